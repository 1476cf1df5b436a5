/*
 * Both buttons call copy with source and target swapped: Backup reads the database file and writes
 * the external copy, Restore does the reverse. The info text then shows either the message passed
 * in or the exception's message.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's database "MyRTK" to <external>/MyRTK/MyRTK (Backup) and back (Restore).
 */
public class BackupDB extends AppCompatActivity {
    TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_db);
        info = findViewById(R.id.backup_info);
        final File database = getDatabasePath("MyRTK");
        // The path is fixed, so each Backup overwrites the previous copy and Restore always reads
        // that same file.
        final File backup = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyRTK/", "MyRTK");
        findViewById(R.id.backup_db).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(database, backup, "Saved to " + backup);
            }
        });
        findViewById(R.id.restore_db).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(backup, database, "Restored from " + backup);
            }
        });
    }

    void copy(File from, File to, String done) {
        // Creates the target's folder first, such as <external>/MyRTK on the first Backup; a
        // folder that cannot be made shows up as the open below failing.
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            info.setText(done);
        } catch (Exception e) {
            info.setText("Failed: " + e.getMessage());
        }
    }
}
