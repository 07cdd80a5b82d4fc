/*
 * Runs MainActivity against a MediaProvider registered for the media authority and filled by
 * scanning files written to a temporary folder. Each test reads the chosen page's list back as the
 * folder names in its rows. start picks the page and its list, and names, search, tap and
 * addFolderAndSwipe act on that list. The two provider subclasses reshape or record what the app's
 * queries return.
 */
package com.example.mediaplayerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.android.providers.media.MediaProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The three folder pages of MainActivity: videos (page 0), audios (1) and recordings (2). */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    /**
     * The store link the share and rate actions must build; it ends in the app's package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.mediaplayerapp";
    /**
     * List view ids indexed by page number, so start can open only pages 0 to 2.
     */
    private static final int[] LISTS = {R.id.recyclerView, R.id.recyclerViewaudi, R.id.recyclerViewaudio};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MediaProvider provider;
    private MainActivity activity;
    private RecyclerView list;

    /** Also gives one video row with no bucket name, as MediaStore does for files at the storage root. */
    public static class NoBucketProvider extends MediaProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // These column names match the MediaStore constants HomeFragment reads, so its
            // getColumnIndexOrThrow calls find every one of them.
            MatrixCursor noBucket = new MatrixCursor(new String[]{"_id", "title", "_display_name", "_size",
                    "duration", "_data", "date_added", "bucket_display_name"});
            noBucket.addRow(new Object[]{99, "r", "r.mp4", 1, null, "/r.mp4", 0, null});
            // The extra row follows every real row, so it comes last. It is added to every query,
            // whatever the URI or selection.
            return new MergeCursor(new Cursor[]{super.query(uri, projection, selection, args, sortOrder), noBucket});
        }
    }

    /** Keeps every cursor it hands out, so a test can check that the pages close them. */
    public static class KeptCursorsProvider extends MediaProvider {
        /**
         * Every cursor returned by any query, in call order.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, args, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    /**
     * Files are written on every call, but the folder is scanned only when no provider exists yet,
     * so a test that installs its own provider must scan its files first. Permissions are granted
     * before setup so HomeFragment's permission check asks for nothing.
     */
    private void start(int page, String... files) throws Exception {
        for (String file : files) {
            MediaFolder.file(tmp.getRoot(), file, 10);
        }
        if (provider == null) {
            provider = MediaFolder.scan(tmp.getRoot());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(page, false);
        idle();
        list = activity.getSupportFragmentManager().findFragmentByTag("f" + page).requireView().findViewById(LISTS[page]);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> names() {
        // Idles first so adapter changes made by search or refresh are laid out; only attached
        // rows are read.
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(i, R.id.video_foldername));
        }
        return names;
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private List<String> search(String query) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search_folder).getActionView()).setQuery(query, false);
        return names();
    }

    /** Adds a folder, has the stand-in scan only it, and swipes to refresh. */
    private List<String> addFolderAndSwipe(String file) throws Exception {
        // Scanning only the new file's folder adds its rows to the provider without rescanning the
        // rest.
        provider.scan(MediaFolder.file(tmp.getRoot(), file, 10).getParentFile());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        return names();
    }

    private Intent tap(int row) {
        list.getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void checkShareRateAndRefresh() {
        shadowOf(activity).clickMenuItem(R.id.shareApp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the share intent as the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        shadowOf(activity).clickMenuItem(R.id.ratus);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.refreshFolders);
        assertTrue(activity.isFinishing());
        // filterEquals compares action, data, type, component and categories, not extras, so this
        // checks that the same screen is restarted.
        assertTrue(activity.getIntent().filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void videoFoldersShowOneEntryPerBucketAndTapOpensTheFolder() throws Exception {
        start(0, "Camera/c.mp4", "Movies/a.mp4", "Movies/b.mp4", "Music/d.mp3", "Old/Movies/e.mp4");
        // Music/d.mp3 is not a video, and Old/Movies/e.mp4 shares the bucket name Movies, so it
        // adds no third entry.
        assertEquals(Arrays.asList("Camera", "Movies"), names());
        // Row 0 is Camera, which holds one video.
        assertEquals("1 videos", text(0, R.id.noOfFiles));
        Intent open = tap(1);
        assertEquals(VideoFilesShowActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Movies", open.getStringExtra("folder_name"));
    }

    @Test
    public void videoSearchIgnoresCaseAndNeverMatchesAFolderWithoutName() throws Exception {
        MediaFolder.file(tmp.getRoot(), "Camera/c.mp4", 10);
        MediaFolder.file(tmp.getRoot(), "Movies/a.mp4", 10);
        provider = Robolectric.setupContentProvider(NoBucketProvider.class, "media");
        provider.scan(tmp.getRoot());
        start(0);
        // The nameless row shows as an empty string and comes last.
        assertEquals(Arrays.asList("Camera", "Movies", ""), names());
        assertEquals(Arrays.asList("Movies"), search("MOV"));
        // The empty query drops that nameless entry and keeps both named folders.
        assertEquals(Arrays.asList("Camera", "Movies"), search(""));
    }

    @Test
    public void videoSwipeRefreshShowsANewlyScannedFolder() throws Exception {
        start(0, "Movies/a.mp4");
        // The new folder appears after the refresh, without restarting the activity.
        assertEquals(Arrays.asList("Movies", "Clips"), addFolderAndSwipe("Clips/n.mp4"));
    }

    @Test
    public void videoMenuSharesRatesAndRefreshes() throws Exception {
        start(0, "Movies/a.mp4");
        checkShareRateAndRefresh();
    }

    @Test
    public void everyPageClosesItsCursorsAlsoWithNoAudio() throws Exception {
        MediaFolder.file(tmp.getRoot(), "Movies/a.mp4", 10);
        KeptCursorsProvider kept = Robolectric.setupContentProvider(KeptCursorsProvider.class, "media");
        kept.scan(tmp.getRoot());
        provider = kept;
        // There is one video and no audio files, so the other pages' queries can return empty
        // cursors, and those must be closed too.
        start(0);
        for (int page = 1; page < 4; page++) {
            ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(page, false);
            idle();
        }
        // At least one query for each of the four pages.
        assertTrue(kept.cursors.size() >= 4);
        for (Cursor cursor : kept.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void audioFoldersShowOneEntryPerParentFolderAndTapOpensTheFolder() throws Exception {
        start(1, "Movies/a.mp4", "Music/c.mp3", "Music/d.wav", "Old/Music/e.mp3", "Podcasts/p.mp3");
        // Entries are made per parent folder path, not per name. Music/c.mp3 and Music/d.wav share
        // one entry, while Old/Music/e.mp3 gives a second Music. The video is left out.
        assertEquals(Arrays.asList("Music", "Music", "Podcasts"), names());
        // Row 2 is Podcasts, with its single file.
        assertEquals("1 audios", text(2, R.id.noOfFiles));
        Intent open = tap(2);
        assertEquals(TestAudioFileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Podcasts", open.getStringExtra("folder_name"));
    }

    @Test
    public void audioSearchAndSwipeRefresh() throws Exception {
        start(1, "Music/c.mp3", "Podcasts/p.mp3");
        assertEquals(Arrays.asList("Music"), search("mUS"));
        assertEquals(Arrays.asList("Music", "Podcasts"), search(""));
        // Search filters the refreshed list next, so BOO then finds Books.
        assertEquals(Arrays.asList("Music", "Podcasts", "Books"), addFolderAndSwipe("Books/b.mp3"));
        assertEquals(Arrays.asList("Books"), search("BOO"));
    }

    @Test
    public void audioMenuSharesAndRatesWithTheStoreLinkAndRefreshes() throws Exception {
        start(1, "Music/c.mp3");
        checkShareRateAndRefresh();
    }

    @Test
    public void recordingsAreM4aOrAacFilesWithARecordingWordInTheirPath() throws Exception {
        // r.m4a, s.m4a, VOICE_1.aac and w.AAC are kept, which shows the extension check ignores
        // case. b.m4a is left out because its path lacks a recording word, and a.mp3 and
        // record.mp4 are left out by their extensions. Rows are named by the immediate parent, so
        // WhatsApp/Audio shows as Audio.
        start(2, "Call/VOICE_1.aac", "Music/b.m4a", "Recordings/a.mp3", "Recordings/r.m4a",
                "Sounds/s.m4a", "WhatsApp/Audio/w.AAC", "Movies/record.mp4");
        assertEquals(Arrays.asList("Call", "Recordings", "Sounds", "Audio"), names());
        assertEquals(Arrays.asList("Audio"), search("AUD"));
        assertEquals(Arrays.asList("Call", "Recordings", "Sounds", "Audio"), search(""));
    }
}
