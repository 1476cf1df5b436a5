/*
 * Shows the key already saved, then saves every key pressed except back, so the last key pressed
 * before leaving is the one kept.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Waits for a hardware key and saves its code as the default-prefs int "STOREBUTTON1": the survey
 * screen then stores a point when that key is pressed. Back leaves the screen.
 */
public class ButtonSelect extends AppCompatActivity {
    TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = new TextView(this);
        info.setTextSize(20);
        // -200 is the default when nothing is saved, and only decides whether the "Now:" line is
        // shown.
        int saved = PreferenceManager.getDefaultSharedPreferences(this).getInt("STOREBUTTON1", -200);
        info.setText("Press the key that stores a point" + (saved == -200 ? "" : "\nNow: " + KeyEvent.keyCodeToString(saved)));
        setContentView(info);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is passed on so it still closes the screen; it is never saved as the store key.
            return super.onKeyDown(keyCode, event);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("STOREBUTTON1", keyCode).apply();
        info.setText("Store key: " + KeyEvent.keyCodeToString(keyCode));
        return true;
    }
}
