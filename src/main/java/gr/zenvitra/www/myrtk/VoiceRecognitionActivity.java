/*
 * Runs one request to the system speech recogniser from onCreate and ends in onActivityResult,
 * which always finishes with RESULT_OK. The caller therefore reads the word from
 * myglobal.text_regogn, not from the result intent.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Listens for one spoken word with the phone's speech recogniser and leaves it, upper-cased, in
 * myglobal.text_regogn ("STORE" and "END" are the words the survey screen acts on), then closes.
 */
public class VoiceRecognitionActivity extends AppCompatActivity {

    static final int VOICE_RECOGNITION = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity, for example after rotation, already has the recogniser open, so it
        // is not started twice.
        if (savedInstanceState != null) return;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "STORE / END");
        try {
            // With no recogniser installed, startActivityForResult throws, and the screen closes
            // at once after a toast.
            startActivityForResult(intent, VOICE_RECOGNITION);
        } catch (Exception e) {
            Toast.makeText(this, "No speech recognition!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VOICE_RECOGNITION && resultCode == RESULT_OK && data != null) {
            ArrayList<String> heard = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (heard != null && !heard.isEmpty()) {
                // Only the first, most likely match is kept; on cancel or no match the global
                // keeps its earlier value. Locale.ROOT keeps the upper-casing independent of the
                // phone's language.
                myglobal.text_regogn = heard.get(0).trim().toUpperCase(Locale.ROOT);
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
