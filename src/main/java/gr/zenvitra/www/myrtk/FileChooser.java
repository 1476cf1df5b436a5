/*
 * fill builds shown and the row labels together, so a tapped position indexes the matching File in
 * shown. A folder tap refills both in place; a file tap returns its path and closes. wanted
 * applies the extension filter to files only, so folders are always listed.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders and the files whose names end with one of the extensions of the extra
 * "filterFileExtension", starting in the extra "the_path" (external storage when it is not given).
 * A folder (".." is the parent) opens on a tap; a file returns RESULT_OK with its absolute path in
 * the extra "fileSelected". Back finishes without a result, so the caller gets RESULT_CANCELED.
 */
public class FileChooser extends AppCompatActivity {
    ListView file_list;
    ArrayList<String> extensions;
    /**
     * Parallel to the row labels: entry i is the File behind row i, so both must be rebuilt
     * together.
     */
    List<File> shown = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extensions = getIntent().getStringArrayListExtra("filterFileExtension");
        String the_path = getIntent().getStringExtra("the_path");
        file_list = new ListView(this);
        setContentView(file_list);
        file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File chosen = shown.get(position);
                if (chosen.isDirectory()) {
                    fill(chosen);
                } else {
                    Intent result = new Intent();
                    result.putExtra("fileSelected", chosen.getAbsolutePath());
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
        // Without "the_path", the listing starts at the root of external storage.
        fill(the_path != null ? new File(the_path) : Environment.getExternalStorageDirectory());
    }

    /**
     * Shows ".." first, then the subfolders, then the matching files, each group by name.
     */
    void fill(File folder) {
        setTitle(folder.getAbsolutePath());
        shown.clear();
        List<String> names = new ArrayList<String>();
        // At the filesystem root getParentFile is null, so no ".." row is added.
        if (folder.getParentFile() != null) {
            shown.add(folder.getParentFile());
            names.add("..");
        }
        File[] files = folder.listFiles();
        // listFiles returns null for a folder that cannot be read; the list then shows only "..".
        if (files != null) {
            // Sorted once by path, which within one folder orders by name; both passes below keep
            // that order.
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    shown.add(f);
                    // Only the label gets the trailing "/"; the File in shown is unchanged.
                    names.add(f.getName() + "/");
                }
            }
            for (File f : files) {
                if (f.isFile() && wanted(f.getName())) {
                    shown.add(f);
                    names.add(f.getName());
                }
            }
        }
        file_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    boolean wanted(String name) {
        // With no filter extra, every file is shown.
        if (extensions == null) {
            return true;
        }
        for (String extension : extensions) {
            // A plain case-sensitive suffix test: ".csv" matches "pts.csv" but not "pts.CSV".
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
