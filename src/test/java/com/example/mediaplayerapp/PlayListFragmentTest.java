/*
 * A single Robolectric test covers MainActivity's fourth page, the recent play list. It seeds
 * Music with a 1 s and a 2 s WAV and Other with a 3 s WAV, scans them, and grants storage
 * permissions. It then writes the "my Pref" keys playListFolderName and layout, which the page
 * reads when built. It checks that only the named folder's tracks appear, in the saved layout, and
 * that tapping a row starts AudioPlayerActivity with that track's title and path. Changed
 * preferences must take effect on a newly built MainActivity.
 */
package com.example.mediaplayerapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayListFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens MainActivity on its fourth page, the recent play list, and returns that page's list. */
    private RecyclerView recentPage(ActivityController<MainActivity> controller) {
        ViewPager2 pager = controller.get().findViewById(R.id.viewPager);
        // Index 3 is the fourth page. Idling lets the page's fragment create its RecyclerView
        // before the lookup, which would otherwise find nothing.
        pager.setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        return controller.get().findViewById(R.id.playlist_rv);
    }

    /**
     * Reads only attached child views, so the list must be short enough for every row to be laid
     * out. That holds here with one to two rows.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.audio_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void recentListShowsTheLastFolderInTheSavedLayoutAndRowOpensThePlayer() throws Exception {
        File music = tmp.newFolder("Music");
        MediaFolder.wav(music, "a.wav", 1);
        File b = MediaFolder.wav(music, "b.wav", 2);
        MediaFolder.wav(tmp.newFolder("Other"), "c.wav", 3);
        MediaFolder.scan(tmp.getRoot());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit() writes synchronously, so both keys are stored before the activity is built and
        // reads them.
        app.getSharedPreferences("my Pref", 0).edit()
                .putString("playListFolderName", "Music").putString("layout", "grid").commit();

        ActivityController<MainActivity> grid = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = recentPage(grid);
        assertEquals("Recent Play List", grid.get().getTitle().toString());
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Titles are shown without the ".wav" extension, and c.wav is absent because it lives in
        // Other rather than Music.
        assertEquals(Arrays.asList("a", "b"), titles(list));
        // Child 1 is the second row, b. The intent extras must carry b's title and its full file
        // path.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(grid.get()).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("b", intent.getStringExtra("video_title"));
        assertEquals(b.getPath(), intent.getStringExtra("video_path"));

        // Another folder opened since, and the list layout: shown on the next MainActivity.
        app.getSharedPreferences("my Pref", 0).edit()
                .putString("playListFolderName", "Other").putString("layout", "linear").commit();
        // A new MainActivity is built so the page is created again and reads the updated "Other"
        // folder and linear layout.
        list = recentPage(Robolectric.buildActivity(MainActivity.class).setup());
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Arrays.asList("c"), titles(list));
    }
}
