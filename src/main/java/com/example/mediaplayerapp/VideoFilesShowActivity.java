/*
 * Shows the videos of one folder as a vertical list. onCreate reads the folder name, stores it in
 * private preferences, queries MediaStore for video rows whose file path contains that name, and
 * hands them to VideoFilesAdapter. The query runs once, on the main thread, when the activity is
 * created.
 */
package com.example.mediaplayerapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mediaplayerapp.Adapters.VideoFilesAdapter;
import com.example.mediaplayerapp.Models.MediaFiles;

import java.util.ArrayList;

/**
 * Lists the videos whose path contains the folder name from the "folder_name" extra, and saves
 * that folder as "videoFolderName" for the player's playlist sheet.
 */
public class VideoFilesShowActivity extends AppCompatActivity {
    /**
     * Name of the preferences file; code that reads "videoFolderName" must open this same name to
     * see the value.
     */
    private static final String MY_PREF = "my Pref";
    RecyclerView recyclerViews;
    VideoFilesAdapter videoFilesAdapter;
    String folders_name;
    private ArrayList<MediaFiles> videoFilesArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_files_show);
        folders_name = getIntent().getStringExtra("folder_name");
        getSupportActionBar().setTitle(folders_name);

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a screen opened next already reads the new folder.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putString("videoFolderName", folders_name);
        editor.apply();

        recyclerViews = findViewById(R.id.videos_rv);
        videoFilesArrayList = fetchMedia(folders_name);
        videoFilesAdapter = new VideoFilesAdapter(videoFilesArrayList, this, 0, false);
        recyclerViews.setLayoutManager(new LinearLayoutManager(this));
        recyclerViews.setAdapter(videoFilesAdapter);
        videoFilesAdapter.notifyDataSetChanged();
    }

    /**
     * Returns one MediaFiles per matching row, in the provider's default order, or an empty list
     * when the cursor is null or has no rows. No bucket name is read here, so the seven-argument
     * MediaFiles constructor is used.
     */
    private ArrayList<MediaFiles> fetchMedia(String folders_name) {
        ArrayList<MediaFiles> videosFilesArrayList = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // This is a substring match on the full path. For "Movies" the argument is "%Movies%",
        // which matches /x/Movies/a.mp4 and also /x/Old/Movies/e.mp4. The name is passed as a
        // bound argument, not written into the SQL text.
        String selection = MediaStore.Video.Media.DATA + " Like?";
        String[] selectionArgs = {"%" + folders_name + "%"};
        Cursor cursor = getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToNext()) {
            do {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String dateadded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                videosFilesArrayList.add(new MediaFiles(id, title, display_name, size, duration, path, dateadded));
            } while (cursor.moveToNext());
        }
        return videosFilesArrayList;
    }
}
