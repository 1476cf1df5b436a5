/*
 * Speaks one text and closes itself. The engine starts in onCreate. onInit either finishes at once
 * on failure, or sets a listener and queues the text. The listener finishes the screen when speech
 * ends or fails.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Speaks myglobal.text_to_speak with the phone's text-to-speech engine and closes when done. The
 * screens start it with no extras, often from a worker thread, after setting the text.
 */
public class speak_it extends AppCompatActivity implements TextToSpeech.OnInitListener {

    TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tts = new TextToSpeech(this, this);
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            finish();
            return;
        }
        // The listener must be in place before speak, so the finish call is ready when the
        // utterance ends.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                finish();
            }

            @Override
            public void onError(String utteranceId) {
                finish();
            }
        });
        // QUEUE_FLUSH drops anything still queued on this engine before speaking.
        tts.speak(myglobal.text_to_speak, TextToSpeech.QUEUE_FLUSH, null, "speak_it");
    }

    @Override
    protected void onDestroy() {
        tts.shutdown();
        super.onDestroy();
    }
}
