/*
 * Hosts stakelineview as the whole screen. Every half second while the screen is visible, it turns
 * the receiver's solution code into the status text that view prints. The loop starts in onResume
 * and is removed in onPause.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stake-out of the line myglobal.point_1 - point_2 chosen in SplitLine: stakelineview shows the
 * offsets from the receiver's position to the foot of the perpendicular on the line.
 */
public class stakeoutline extends AppCompatActivity {
    stakelineview line_view;
    final Handler status_handler = new Handler(Looper.getMainLooper());
    // stakelineview prints myglobal.receiver_status: keep it as the survey screen shows it.
    final Runnable show_status = new Runnable() {
        @Override
        public void run() {
            // Without a receiver, the last status is left as it was.
            if (myglobal.my_receiver != null)
                myglobal.receiver_status = stakepoint.solution_status(myglobal.my_receiver.solution);
            // Reposting itself keeps the 500 ms cycle going until onPause removes it.
            status_handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        line_view = new stakelineview(this);
        setContentView(line_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        status_handler.post(show_status);
    }

    @Override
    protected void onPause() {
        status_handler.removeCallbacks(show_status);
        super.onPause();
    }
}
