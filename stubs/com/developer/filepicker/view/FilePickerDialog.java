// Stand-in for the com.developer.filepicker file picker (not served).
package com.developer.filepicker.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists folders and matching files under the root; a tap on a folder walks into it (".." walks
 * back up), a tap on a file chooses it, and the positive button hands the chosen path on.
 */
public class FilePickerDialog {
    private final Context context;
    private String title;
    private String positiveName = "Select";
    private String negativeName = "Cancel";
    private DialogProperties properties = new DialogProperties();
    private DialogSelectionListener listener;
    private final List<File> entries = new ArrayList<>();
    private File chosen;

    public FilePickerDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveBtnName(String positiveName) {
        this.positiveName = positiveName;
    }

    public void setNegativeBtnName(String negativeName) {
        this.negativeName = negativeName;
    }

    public void setProperties(DialogProperties properties) {
        this.properties = properties;
    }

    /** Read when the positive button is pressed, so it may be set after show(). */
    public void setDialogSelectionListener(DialogSelectionListener listener) {
        this.listener = listener;
    }

    public void show() {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                listFolder(file, list, adapter);
            } else {
                chosen = file;
            }
        });
        listFolder(properties.root, list, adapter);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(list)
                .setPositiveButton(positiveName, (dialog, which) -> {
                    // This stub never reads selection_mode and always hands on at most one path,
                    // unlike the library, whose multiple-selection mode can return several paths
                    // at once.
                    if (chosen != null && listener != null) {
                        listener.onSelectedFilePaths(new String[]{chosen.getAbsolutePath()});
                    }
                })
                .setNegativeButton(negativeName, (dialog, which) -> dialog.cancel())
                .show();
    }

    private void listFolder(File folder, ListView list, ArrayAdapter<String> adapter) {
        chosen = null;
        list.clearChoices();
        entries.clear();
        adapter.clear();
        if (!folder.equals(properties.root)) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] files = folder.listFiles(file -> file.isDirectory() || hasExtension(file.getName()));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparing((File file) -> !file.isDirectory())
                .thenComparing(File::getName, String.CASE_INSENSITIVE_ORDER));
        for (File file : files) {
            entries.add(file);
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
    }

    private boolean hasExtension(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : properties.extensions) {
            if (lower.endsWith(extension.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
