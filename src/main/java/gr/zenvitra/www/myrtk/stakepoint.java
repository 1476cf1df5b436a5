/*
 * A fragment that starts with a single button. Picking a point through MapChoosePoint stores it in
 * myglobal.the_current_stake and, the first time, adds StakeView below the button to show how far
 * the receiver is from it. While the fragment is resumed, a 500 ms loop keeps
 * myglobal.receiver_status in step with the receiver's solution code for StakeView to print.
 */
package gr.zenvitra.www.myrtk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Stake-out of a point: the point is picked on the map (MapChoosePoint), then StakeView shows the
 * offsets and distance from the receiver's position to it.
 */
public class stakepoint extends Fragment {
    LinearLayout rootView;
    StakeView stake_view;
    final Handler status_handler = new Handler(Looper.getMainLooper());
    // StakeView prints myglobal.receiver_status: keep it as the survey screen shows the solution.
    final Runnable show_status = new Runnable() {
        @Override
        public void run() {
            if (myglobal.my_receiver != null)
                myglobal.receiver_status = solution_status(myglobal.my_receiver.solution);
            status_handler.postDelayed(this, 500);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new LinearLayout(inflater.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        Button select_point = new Button(inflater.getContext());
        select_point.setText("Select point");
        select_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 11230 lets onActivityResult ignore results meant for other
                // requests.
                startActivityForResult(new Intent(getActivity(), MapChoosePoint.class), 11230);
            }
        });
        rootView.addView(select_point);
        return rootView;
    }

    // MapChoosePoint sets no result: as its other callers do, read myglobal.point_to_stake.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 11230 || resultCode != Activity.RESULT_OK) return;
        try {
            // point_to_stake indexes this list; an index out of range throws and lands in the
            // Toast below.
            List<rtk_points> my_job_points = new my_db_makes(getContext()).point_list_jobs(myglobal.my_current_job_id);
            // set before StakeView exists: it reads the stake on every draw
            myglobal.the_current_stake = my_job_points.get(myglobal.point_to_stake);
            // StakeView is added only once; later picks just replace the stake it draws. Height 0
            // with weight 1 gives it all the height left under the button.
            if (stake_view == null) {
                stake_view = new StakeView(getContext());
                rootView.addView(stake_view, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Select point :" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on resume and removed on pause, so the loop runs only while the fragment is
        // shown.
        status_handler.post(show_status);
    }

    @Override
    public void onPause() {
        status_handler.removeCallbacks(show_status);
        super.onPause();
    }

    /** The solution code's name as storepoints shows it. */
    static String solution_status(String solution) {
        // Example: "4" gives "FIX" and "3" gives "DGPS"; any other code, such as "6", falls to
        // "Auto". Also used by stakeoutline.
        switch (solution) {
            case "4": return "FIX";
            case "5": return "FLOAT";
            case "1": return "AUTO";
            case "0": return "SINGLE";
            case "2": case "3": return "DGPS";
            default: return "Auto";
        }
    }
}
