/*
 * Shows the bearing and 3D distance from the receiver to a job point, once a second while the
 * screen is visible. A button opens MapChoosePoint. When it returns, onActivityResult looks up the
 * chosen index in the current job's point list and keeps that point as target. show then reads the
 * receiver's live position, converts it to grid X, Y, Z and compares the two. The refresh loop
 * starts in onResume and is removed in onPause, so it stops while the screen is hidden.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

/**
 * Direction (bearing from the north) and 3D distance from the receiver's current position to a
 * point of the job picked on the map, refreshed every second.
 */
public class spacecompass extends AppCompatActivity {
    TextView info;
    /**
     * Null until a point is picked, or when the lookup fails; show then asks for a point.
     */
    rtk_points target;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, giving one update per second on the main thread.
     */
    Runnable refresh = new Runnable() {
        @Override
        public void run() {
            show();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spacecompass);
        info = findViewById(R.id.direction_info);
        findViewById(R.id.choose_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getBaseContext(), MapChoosePoint.class), 1);
            }
        });
    }

    /** MapChoosePoint sets myglobal.point_to_stake and finishes without a result code. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        try {
            // myglobal.point_to_stake is an index into the job's point list; an index out of range
            // or a database failure leaves no target.
            target = new my_db_makes(getBaseContext()).point_list_jobs(myglobal.my_current_job_id).get(myglobal.point_to_stake);
        } catch (Exception e) {
            target = null;
        }
        show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    void show() {
        // The receiver's position now, worked out as the survey screen's tick does.
        civil_point here = null;
        if (myglobal.my_receiver != null && myglobal.my_receiver.canGetLocation()) {
            here = new civil_point();
            here.lat = myglobal.my_receiver.d_latitude;
            here.lon = myglobal.my_receiver.d_longitude;
            try {
                // Ground height is the receiver altitude less the antenna height and the receiver
                // offsets; an antenna height that cannot be parsed drops it to 0.
                here.alt = myglobal.my_receiver.d_altitude - Double.parseDouble(myglobal.ant_ht)
                        - myglobal.my_receiver.receiver_ofsset_H - myglobal.my_receiver.receiver_ofsset_HL1;
            } catch (Exception e) {
                here.alt = 0.0;
            }
            here = coord_make.mypoint(here);
        }
        if (target == null || here == null) {
            info.setText(target == null ? "Choose a point" : "No position from the receiver");
            return;
        }
        try {
            double dx = Double.parseDouble(target.Point_x) - here.x;
            double dy = Double.parseDouble(target.Point_y) - here.y;
            double dz = Double.parseDouble(target.Point_z) - here.z;
            // atan2(dx, dy) measures clockwise from grid north: dx 3, dy 4 gives 36.870°. Adding
            // 360 before % 360 turns -90 into 270.
            double bearing = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
            DecimalFormat f = new DecimalFormat("0.000");
            info.setText("Point: " + target.Point_pt + "\nBearing: " + f.format(bearing) + "°\n3D distance: "
                    + f.format(Math.sqrt(dx * dx + dy * dy + dz * dz)) + " m\nDZ: " + f.format(dz) + " m");
        } catch (Exception e) {
            // Reached when a coordinate of the point is missing or not a number.
            info.setText("Point " + target.Point_pt + " has no X, Y, Z");
        }
    }
}
