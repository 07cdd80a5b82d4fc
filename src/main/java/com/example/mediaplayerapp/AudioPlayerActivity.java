/*
 * Plays one audio file through MediaPlayer and keeps a seek bar and two time labels in step with
 * it, using a main-thread Handler loop. onCreate prepares the player synchronously, starts it,
 * posts the update loop, and wires play/pause and seeking. onDestroy stops the loop before it
 * releases the player. The bar counts whole seconds, so milliseconds are divided by 1000 going
 * into it and multiplied by 1000 coming out.
 */
package com.example.mediaplayerapp;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Full-screen audio player: plays "video_path" from its start and shows "video_title", with
 * play/pause and a seek bar counted in seconds.
 */
public class AudioPlayerActivity extends AppCompatActivity {
    /**
     * Created in onCreate and released in onDestroy; it is not used after release.
     */
    MediaPlayer mediaPlayer;
    TextView audioTitle, position, duration;
    SeekBar seekBar;
    ImageView playPause;
    /**
     * Bound to the main looper so the runnable can touch views directly.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Moves the bar and the position label with the player once a second.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Truncates to whole seconds, so 83,500 ms sets progress to 83.
            seekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
            position.setText(convertTimeFormat(mediaPlayer.getCurrentPosition()));
            // Reposts itself each second, so the loop runs until onDestroy removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        audioTitle = findViewById(R.id.audio_title);
        position = findViewById(R.id.audio_position);
        duration = findViewById(R.id.audio_duration);
        seekBar = findViewById(R.id.audio_progress);
        playPause = findViewById(R.id.audio_play_pause);
        audioTitle.setText(getIntent().getStringExtra("video_title"));

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, Uri.parse(getIntent().getStringExtra("video_path")));
            // prepare blocks until the source is ready, which gives getDuration a real value
            // below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Sets the bar's range in seconds: 215,000 ms gives a maximum of 215.
            seekBar.setMax(mediaPlayer.getDuration() / 1000);
            duration.setText(convertTimeFormat(mediaPlayer.getDuration()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A zero delay runs the first update as soon as the main looper gets to it after onCreate.
        mHandler.postDelayed(mRunnable, 0);

        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branches on the player's actual state, so the icon always matches what the
                // player is doing.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPause.setImageResource(R.drawable.ic_play);
                } else {
                    mediaPlayer.start();
                    playPause.setImageResource(R.drawable.ic_pause);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Without this check, each progress change set by the
                // runnable would also seek the player back to a truncated second.
                if (fromUser) {
                    // Turns bar seconds back into milliseconds: progress 30 seeks to 30,000.
                    mediaPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks before release keeps a pending tick from reading the released
        // player.
        mHandler.removeCallbacks(mRunnable);
        mediaPlayer.release();
    }

    @SuppressLint("DefaultLocale")
    private String convertTimeFormat(int milliSeconds) {
        // Same mm:ss rule as the list rows: 215,000 ms gives "03:35", and minutes are not wrapped
        // into hours.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % 60);
    }
}
