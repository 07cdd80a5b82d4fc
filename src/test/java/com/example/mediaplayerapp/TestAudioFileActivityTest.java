/*
 * Robolectric tests cover TestAudioFileActivity, the folder screen opened with the extra
 * folder_name, along with the dialog player, the row play icon and the EqualizerServeice
 * notification it drives. Setup writes Music/a.wav (1 s), Music/b.wav (20 s), Music/c.mp3 (400,000
 * bytes with no registered length) and Other/d.wav. It sets modification times and scans the root
 * so that every sort key yields a different order. The activity keeps its MediaPlayer and dialog
 * in static fields and the service in EqualizerServeice.instance. Tests read these to reach state
 * no view exposes, and @After nulls them. Preferences in "my Pref" carry folder, sort and layout
 * across activity starts.
 */
package com.example.mediaplayerapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mediaplayerapp.Dialogs.AudioPlayerDialog;
import com.example.mediaplayerapp.Service.EqualizerServeice;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TestAudioFileActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File song;

    @Before
    public void makeMusicFolder() throws Exception {
        // Name a<b<c, size c>b>a, date c>a>b, length b>a>c: each sort order differs.
        File music = tmp.newFolder("Music");
        // Sizes are 44-byte header plus 8000*2*seconds: a is 16,044 bytes, b is 320,044, and c is
        // written at 400,000. That gives a size order of c>b>a.
        File a = MediaFolder.wav(music, "a.wav", 1);
        song = MediaFolder.wav(music, "b.wav", 20);
        File c = MediaFolder.file(music, "c.mp3", 400_000);
        // d.wav never appears in any Music list, which shows the folder filter excludes Other.
        MediaFolder.wav(tmp.newFolder("Other"), "d.wav", 2);
        // Times are in milliseconds and must be set before the scan so the provider records them.
        // This gives a date order of c (3e9) > a (2e9) > b (1e9).
        a.setLastModified(2_000_000_000L);
        song.setLastModified(1_000_000_000L);
        c.setLastModified(3_000_000_000L);
        MediaFolder.scan(tmp.getRoot());
    }

    @After
    public void resetStatics() {
        TestAudioFileActivity.mediaPlayer = null;
        TestAudioFileActivity.dialogbx = null;
        EqualizerServeice.instance = null;
    }

    private Intent folder() {
        return new Intent(app, TestAudioFileActivity.class).putExtra("folder_name", "Music");
    }

    /**
     * setup() runs the full lifecycle, and the idle lets posted list loading finish before the
     * caller reads rows.
     */
    private static TestAudioFileActivity open(Intent intent) {
        TestAudioFileActivity activity = Robolectric.buildActivity(TestAudioFileActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(TestAudioFileActivity activity) {
        return activity.findViewById(R.id.videos_rv);
    }

    /**
     * Idles first so a filter, sort or layout change just made is laid out. Only attached rows are
     * read, which covers all three here.
     */
    private static List<String> rows(TestAudioFileActivity activity, int textId) {
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = list(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("my Pref", 0);
    }

    /** Taps the first row (b.wav, 20 s) and returns the dialog player it opens. */
    private Dialog tapSong(TestAudioFileActivity activity) {
        // Under the default order b comes first, so child 0 is the 20-second track.
        list(activity).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        return TestAudioFileActivity.dialogbx;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void folderListsItsTracksUnderItsNameAndIsRemembered() {
        TestAudioFileActivity activity = open(folder());
        // The default order b, a, c matches length descending, and titles drop their extensions.
        assertEquals(Arrays.asList("b", "a", "c"), rows(activity, R.id.audio_title));
        // Durations come from the registered player lengths as mm:ss: 20,000 ms gives 00:20. c.mp3
        // has no registered length, so it shows 00:00.
        assertEquals(Arrays.asList("00:20", "00:01", "00:00"), rows(activity, R.id.audio_duration));
        assertEquals("Music", activity.getSupportActionBar().getTitle());
        // Opening a folder records its name for the recent play list page to read.
        assertEquals("Music", prefs().getString("playListFolderName", null));
    }

    @Test
    public void sortDialogChoiceIsSavedAndRestartShowsThatOrder() {
        String[] keys = {"sortName", "sortSize", "sortDate", "sortLength"};
        // orders[i] pairs with dialog item i and keys[i]. For example, item 1 (size) gives c, b, a
        // from the byte sizes above, and item 2 (date) gives c, a, b.
        String[][] orders = {{"a", "b", "c"}, {"c", "b", "a"}, {"c", "a", "b"}, {"b", "a", "c"}};
        for (int i = 0; i < keys.length; i++) {
            TestAudioFileActivity activity = open(folder());
            shadowOf(activity).clickMenuItem(R.id.sory_by);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Selects the single-choice item i; the positive button then applies it.
            dialog.getListView().performItemClick(null, i, i);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(keys[i], prefs().getString("sort", null));
            // Applying a sort saves it, finishes the activity and starts a replacement. The new
            // order is read from that restarted activity.
            assertTrue(activity.isFinishing());
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertEquals(Arrays.asList(orders[i]), rows(open(restart), R.id.audio_title));
        }
    }

    @Test
    public void gridToggleSwitchesLayoutAndNextOpeningKeepsIt() {
        TestAudioFileActivity activity = open(folder());
        assertFalse(list(activity).getLayoutManager() instanceof GridLayoutManager);
        shadowOf(activity).clickMenuItem(R.id.grid_video);
        // Grid mode uses two columns and still binds all three tracks.
        assertEquals(2, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        assertEquals(3, rows(activity, R.id.audio_title).size());

        TestAudioFileActivity again = open(folder());
        // The new activity opens in grid because the toggle saved "grid"; toggling back then saves
        // "linear".
        assertTrue(list(again).getLayoutManager() instanceof GridLayoutManager);
        shadowOf(again).clickMenuItem(R.id.grid_video);
        assertFalse(list(again).getLayoutManager() instanceof GridLayoutManager);
        assertEquals("linear", prefs().getString("layout", null));
    }

    @Test
    public void searchMatchesTitlesIgnoringCaseAndEmptyQueryRestoresAll() {
        TestAudioFileActivity activity = open(folder());
        // "B" matches "b" regardless of case, while "a" and "c" contain no b.
        activity.onQueryTextChange("B");
        assertEquals(Arrays.asList("b"), rows(activity, R.id.audio_title));
        // An empty query brings back every track in the original order, not just the last matches.
        activity.onQueryTextChange("");
        assertEquals(Arrays.asList("b", "a", "c"), rows(activity, R.id.audio_title));
    }

    @Test
    public void refreshFinishesAndRestartsOnTheSameFolder() {
        TestAudioFileActivity activity = open(folder());
        shadowOf(activity).clickMenuItem(R.id.refresh_files);
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart must target the same folder, or the list would reload empty or wrong.
        assertEquals(TestAudioFileActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("Music", restart.getStringExtra("folder_name"));
    }

    @Test
    public void rowTapOpensDialogPlayerPlayingTheTrack() {
        Dialog dialog = tapSong(open(folder()));
        assertSame(ShadowDialog.getLatestDialog(), dialog);
        assertTrue(dialog.isShowing());
        assertEquals("00:20", ((TextView) dialog.findViewById(R.id.audio_duration)).getText().toString());
        // The bar works in seconds: 20,000 ms / 1000 = 20.
        assertEquals(20, ((SeekBar) dialog.findViewById(R.id.audio_progress)).getMax());
        MediaPlayer player = TestAudioFileActivity.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(player).getDataSource());
    }

    @Test
    public void dialogSkipButtonsMoveFiveSecondsAndSkippingPastTheEndFinishesTheTrack() {
        Dialog dialog = tapSong(open(folder()));
        MediaPlayer player = TestAudioFileActivity.mediaPlayer;
        SeekBar bar = dialog.findViewById(R.id.audio_progress);
        int[] ids = {R.id.audio_prev, R.id.audio_next, R.id.audio_next, R.id.audio_prev};
        // Each skip moves 5 s and does not go below 0. Prev at 0 stays at 0, then next gives 5,
        // next gives 10, and prev gives 5.
        int[] seconds = {0, 5, 10, 5};
        for (int i = 0; i < ids.length; i++) {
            click(dialog, ids[i]);
            // Position is in milliseconds, so it is divided by 1000 to compare with the bar's
            // progress in seconds.
            assertEquals(seconds[i], player.getCurrentPosition() / 1000);
            assertEquals(seconds[i], bar.getProgress());
        }
        click(dialog, R.id.audio_next); // 10 s
        click(dialog, R.id.audio_next); // 15 s
        click(dialog, R.id.audio_next); // past the 20 s end
        // Seeking past the 20 s length completes playback. Completion resets the bar to 0, shows
        // Play again and stops the service.
        assertEquals(State.PLAYBACK_COMPLETED, shadowOf(player).getState());
        assertEquals(0, bar.getProgress());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.audio_play).getVisibility());
        assertEquals(EqualizerServeice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void dialogPauseStopsPlaybackAndPlayStartsServiceAndResumes() throws Exception {
        Dialog dialog = tapSong(open(folder()));
        MediaPlayer player = TestAudioFileActivity.mediaPlayer;
        click(dialog, R.id.audio_pause);
        assertEquals(State.PAUSED, shadowOf(player).getState());
        // Pausing swaps the Play button back into view.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.audio_play).getVisibility());
        click(dialog, R.id.audio_play);
        assertEquals(EqualizerServeice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The Play button hands over to the main thread through a 100 ms java.util.Timer.
        for (int i = 0; i < 100 && !player.isPlaying(); i++) {
            // Up to 100 polls of 20 ms, about 2 s, give the Timer thread time to fire. Each idle
            // runs what it posted to the main thread, and the bound keeps the test from hanging.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(player.isPlaying());
        // Resuming must reuse the paused player rather than create another.
        assertSame(player, TestAudioFileActivity.mediaPlayer);
    }

    @Test
    public void dialogCloseDismissesStopsMusicAndService() {
        Dialog dialog = tapSong(open(folder()));
        click(dialog, R.id.close_audio);
        assertFalse(dialog.isShowing());
        // Close stops the player without clearing the static field, so its state stays readable.
        assertEquals(State.STOPPED, shadowOf(TestAudioFileActivity.mediaPlayer).getState());
        assertEquals(EqualizerServeice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void dialogFullScreenOpensAudioPlayerOnTheTrack() {
        TestAudioFileActivity activity = open(folder());
        Dialog dialog = tapSong(activity);
        click(dialog, R.id.audio_full);
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Position 0 is b's row index under the default order.
        assertEquals(0, intent.getIntExtra("position", -1));
        assertEquals("b", intent.getStringExtra("video_title"));
        assertEquals(song.getPath(), intent.getStringExtra("video_path"));
    }

    @Test
    public void rowPlayIconPlaysThenPausesThenResumesTheSamePlayer() {
        TestAudioFileActivity activity = open(folder());
        ImageView icon = list(activity).getChildAt(0).findViewById(R.id.audio_play_pause);
        icon.performClick();
        shadowOf(getMainLooper()).idle();
        MediaPlayer player = TestAudioFileActivity.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(player).getDataSource());
        // The icon is checked by the resource it was created from: pause while playing, play while
        // paused.
        assertEquals(R.drawable.ic_pause, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertSame(player, TestAudioFileActivity.mediaPlayer);
        assertEquals(State.PAUSED, shadowOf(player).getState());
        assertEquals(R.drawable.ic_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertSame(player, TestAudioFileActivity.mediaPlayer);
        assertTrue(player.isPlaying());
    }

    @Test
    public void notificationStopActionEndsMusicAndClosesDialogPlayerAndItsTick() {
        TestAudioFileActivity activity = open(folder());
        Dialog dialog = tapSong(activity);
        // Creating and starting the service once makes it post its foreground notification, which
        // carries the Stop action.
        EqualizerServeice service = Robolectric.buildService(EqualizerServeice.class,
                new Intent(app, EqualizerServeice.class)).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Stop playing", notification.actions[0].title.toString());
        // What the Stop action sends back to the service.
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(EqualizerServeice.ACTION_STOP_SERVICE, stop.getAction());
        // Delivered as a second start command, the same way the Stop action would reach the
        // service.
        service.onStartCommand(stop, 0, 2);
        shadowOf(getMainLooper()).idle();
        assertFalse(TestAudioFileActivity.mediaPlayer.isPlaying());
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The next dialog's bar moves one step a second, not two.
        SeekBar bar = tapSong(activity).findViewById(R.id.audio_progress);
        int start = bar.getProgress();
        // Advancing the clock by one second shows that only one once-a-second tick is active. Two
        // ticks would move the bar by 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(start + 1, bar.getProgress());
    }

    @Test
    public void audioPlayerDialogFragmentShowsOnlyItsPlayerLayout() {
        TestAudioFileActivity activity = open(folder());
        // Given an empty track list, the fragment must add only its own dialog, so exactly one
        // dialog is shown.
        new AudioPlayerDialog(new ArrayList<>(), activity).show(activity.getSupportFragmentManager(), "player");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.audio_progress));
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number, so only threads with that prefix
     * are collected.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) threads.add(thread);
        }
        return threads;
    }

    @Test
    public void serviceStartedTwiceEndsEveryTimerThreadWhenDestroyed() throws Exception {
        // A snapshot is taken first so timer threads left by earlier work are not counted.
        Set<Thread> before = timerThreads();
        ServiceController<EqualizerServeice> service = Robolectric.buildService(EqualizerServeice.class,
                new Intent(app, EqualizerServeice.class)).create().startCommand(0, 1).startCommand(0, 2);
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        // Two start commands must have created at least one new timer thread.
        assertFalse(started.isEmpty());
        service.destroy();
        for (Thread thread : started) {
            // Waits up to 2 s per thread, because a cancelled Timer's thread ends on its own
            // schedule rather than immediately.
            thread.join(2000);
            assertFalse(thread.isAlive());
        }
    }
}
