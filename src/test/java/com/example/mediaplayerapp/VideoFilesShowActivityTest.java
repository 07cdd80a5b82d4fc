package com.example.mediaplayerapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mediaplayerapp.Models.MediaFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoFilesShowActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderListsItsVideosAndRowTapOpensThePlayer() throws Exception {
        File root = tmp.getRoot();
        File a = MediaFolder.file(root, "Movies/a.mp4", 100);
        // A WAV body under a video name: the MediaStore stand-in reads its 65 s from the header.
        File b = MediaFolder.wav(root, "Movies/b.avi", 65);
        MediaFolder.file(root, "Other/c.mp4", 100);
        MediaFolder.scan(root);

        VideoFilesShowActivity folder = Robolectric.buildActivity(VideoFilesShowActivity.class,
                new Intent().putExtra("folder_name", "Movies")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Movies", folder.getSupportActionBar().getTitle());
        assertEquals("Movies", folder.getSharedPreferences("my Pref", Context.MODE_PRIVATE).getString("videoFolderName", null));
        RecyclerView rows = folder.findViewById(R.id.videos_rv);
        assertEquals(2, rows.getChildCount());
        assertRow(rows.getChildAt(0), "a.mp4", "00:00");
        assertRow(rows.getChildAt(1), "b.avi", "01:05");

        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(folder).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("b.avi", intent.getStringExtra("video_title"));
        assertEquals(b.getAbsolutePath(), intent.getStringExtra("video_path"));
        ArrayList<MediaFiles> list = intent.getParcelableArrayListExtra("videoarraylist");
        assertEquals(2, list.size());
        assertEquals(a.getAbsolutePath(), list.get(0).getF_path());
        assertEquals(b.getAbsolutePath(), list.get(1).getF_path());
    }

    private static void assertRow(View row, String name, String duration) {
        assertEquals(name, ((TextView) row.findViewById(R.id.video_name)).getText().toString());
        assertEquals(duration, ((TextView) row.findViewById(R.id.video_duration)).getText().toString());
    }
}
