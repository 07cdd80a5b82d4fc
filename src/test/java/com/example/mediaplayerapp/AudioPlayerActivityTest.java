/*
 * Plays a generated 75-second WAV through AudioPlayerActivity, which is started with the extras
 * "video_title" and "video_path". Each check compares the screen with the MediaPlayer: the title,
 * the mm:ss times, the seek bar counted in seconds, the play/pause toggle, and release when the
 * activity is destroyed.
 */
package com.example.mediaplayerapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String text(AudioPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheGivenTrackShowsItsTitleAndTimesTogglesAndReleasesOnClose() throws Exception {
        File song = MediaFolder.wav(tmp.getRoot(), "song.wav", 75);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class)
                .putExtra("video_title", "song").putExtra("video_path", song.getPath());
        ActivityController<AudioPlayerActivity> controller = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        AudioPlayerActivity activity = controller.get();
        // The activity's own mediaPlayer field; its Robolectric shadow reports the player's state
        // and data source.
        MediaPlayer player = activity.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(player).getDataSource());
        assertEquals("song", text(activity, R.id.audio_title));
        // 75 seconds is 1 minute 15, shown zero-padded as 01:15, and the seek bar maximum is the
        // same length in whole seconds.
        assertEquals("01:15", text(activity, R.id.audio_duration));
        assertEquals(75, ((SeekBar) activity.findViewById(R.id.audio_progress)).getMax());
        // Advancing the main looper clock by 3,500 ms lets work the activity posted to the main
        // thread run. The expected 3 rather than 4 means the fraction of a second is dropped, not
        // rounded.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3_500));
        assertEquals("00:03", text(activity, R.id.audio_position));
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.audio_progress)).getProgress());

        ImageView playPause = activity.findViewById(R.id.audio_play_pause);
        playPause.performClick();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        // getCreatedFromResId names the resource the icon was loaded from: paused shows ic_play
        // and playing shows ic_pause.
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // END is the MediaPlayer state after release(), so the activity has released its player by
        // the time it is destroyed.
        controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(player).getState());
    }
}
