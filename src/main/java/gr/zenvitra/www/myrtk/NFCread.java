/*
 * Reads the text records of NDEF tags and shows them one per line, or writes the typed text to a
 * tag once the write button has set pendingText. Tags reach readTag from the launch intent in
 * onCreate. While the screen is in front, they also arrive through onNewIntent, using the
 * foreground dispatch that onResume enables and onPause disables. readTag chooses writing whenever
 * pendingText is set.
 */
package gr.zenvitra.www.myrtk;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Shows the NDEF text records of a tag held to the phone; after "Write", the typed text is written
 * to the next tag instead.
 */
public class NFCread extends AppCompatActivity {
    NfcAdapter adapter;
    TextView tagText;
    EditText toWrite;
    /**
     * Non-null means write mode; it is cleared only after a successful write, so a failed write
     * stays armed for the next tag.
     */
    String pendingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfcread);
        tagText = findViewById(R.id.tag_text);
        toWrite = findViewById(R.id.text_to_write);
        adapter = NfcAdapter.getDefaultAdapter(this);
        tagText.setText(adapter == null ? "No NFC on this phone" : "Hold a tag to the phone");
        findViewById(R.id.write_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingText = toWrite.getText().toString();
                tagText.setText("Hold a tag to write it");
            }
        });
        readTag(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // SINGLE_TOP delivers the tag to onNewIntent of this instance instead of opening a new
            // one.
            Intent intent = new Intent(this, NFCread.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Mutable so the system can add the tag extras; null filters and tech lists mean every
            // tag is dispatched here.
            adapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
        }
    }

    @Override
    protected void onPause() {
        // Dispatch has to be disabled while the activity is still resumed, hence before
        // super.onPause.
        if (adapter != null) adapter.disableForegroundDispatch(this);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readTag(intent);
    }

    void readTag(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (pendingText != null && tag != null) {
            writeTag(tag);
            return;
        }
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) return;
        StringBuilder text = new StringBuilder();
        for (Parcelable message : messages) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                    // status byte: bit 7 UTF-16, bits 0-5 the length of the language code that follows
                    byte[] payload = record.getPayload();
                    // Example: status 0x02 means UTF-8 and a two-byte language code, so the text
                    // starts at index 3 and is payload.length - 3 bytes long.
                    int langLength = payload[0] & 0x3F;
                    Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
                    text.append(new String(payload, 1 + langLength, payload.length - 1 - langLength, charset)).append('\n');
                }
            }
        }
        // trim drops the last newline; an intent with no NDEF messages returned earlier and leaves
        // the previous text on screen.
        tagText.setText(text.toString().trim());
    }

    void writeTag(Tag tag) {
        try {
            Ndef ndef = Ndef.get(tag);
            ndef.connect();
            ndef.writeNdefMessage(new NdefMessage(NdefRecord.createTextRecord("en", pendingText)));
            ndef.close();
            tagText.setText("Written: " + pendingText);
            pendingText = null;
        } catch (Exception e) {
            // Failures, including a tag that Ndef.get cannot wrap, end here with pendingText kept.
            Toast.makeText(this, "Tag " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
