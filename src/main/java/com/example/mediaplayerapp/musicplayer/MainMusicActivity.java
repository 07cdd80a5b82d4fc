/*
 * Hosts the music library tabs and a mini player bar that is driven by a bound playback service.
 * onCreate applies a theme, builds the view pager (which also creates the ServiceConnector) and
 * requests media permissions. It then wires the bar's buttons and installs a blur controller over
 * the player view. After onServiceBound stores playbackService, the listener callbacks refresh the
 * title, artwork, play button and progress. playSongs and enqueueSongs start or extend the service
 * queue, and onDestroy unbinds the service and dismisses any open dialog.
 */
package com.example.mediaplayerapp.musicplayer;

import android.Manifest;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.media.session.l_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.z0_2;
import androidx.viewpager.widget.ViewPager;

import adapters.MusicPagerAdapter;

import callbacks.PermissionCallback;

import com.as.nightplayer.videoplayer.mediaplayer.allformat.R;
import com.bumptech.glide.b_2;
import com.example.mediaplayerapp.AdsMang.AppControllerQ;
import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import connection.ServiceConnector;

import dialogs.MusicDialog;
import dialogs.NowPlayingDialog;

import eightbitlab.com.blurview.BlurView;

import i.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import listeners.PlayerProgressListener;
import listeners.PlayerSongListener;
import listeners.PlayerStateListener;

import m3.m_2;

import musicui.MusicHelper;
import musicui.PageChangeListener;
import musicui.PermissionDialogListener;

import player.PlayQueue;
import player.PlaybackManager;
import player.PlayerCallback;

import q6.s4_2;

import songs.Song;

import tasks.ActionRunnable;

import utils.AppUtils;

import viewmodels.MusicViewModel;

import w9.s_2;

import x7.i_2;

public class MainMusicActivity extends n_2 implements PlayerStateListener, PlayerCallback, View.OnClickListener, PlayerSongListener, PlayerProgressListener {

    public static c0_2 sharedViewModelStore = null;
    public MusicViewModel viewModel;
    public ServiceConnector playbackConnection;

    /**
     * Null until onServiceBound runs. onClick and playSongs use it without a check, so they depend
     * on the binding having completed.
     */
    public PlaybackManager playbackService;

    public ViewGroup playerView;
    public TextView titleView;
    public TextView detailsView;
    public ImageView albumArt;
    public ImageButton playPauseButton;
    public LinearProgressIndicator progressBar;

    public ArrayList<Song> pendingSongs;

    public NowPlayingDialog queueDialog;
    public MusicDialog otherDialog;

    public static CountDownTimer countDownTimer;
    public static boolean sessionActive = false;
    /**
     * Set once in onCreate, and updateSongInfo loads album artwork only while it is true.
     */
    public boolean blurEnabled;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = AppUtils.resolveTheme(v4_2.h(this));

        setTheme(theme);
        setContentView(R.layout.activity_main_music);


        // A static reference that is overwritten on every onCreate, so it always points at the
        // most recently created instance.
        MusicHelper.activity = this;


        viewModel = (MusicViewModel) new l_2((z0_2) this).p(MusicViewModel.class);


        setupViewPager();


        // On Android 13 and later, the video, audio and notification permissions are requested
        // together, with PermissionCallback(1, this) handling the result. The read-storage check
        // below still runs on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new s4_2(this)
                    .h(Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.POST_NOTIFICATIONS)
                    .e(new PermissionCallback(1,this));
        }

            // With read-storage already granted, the delayed setup is posted, the pager and
            // connector are built again and AppControllerQ is initialised.
            if (f0.e_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                scheduleDelayedSetup();
                setupViewPager();
                AppControllerQ.init(this);
            }
            else if (f0.e_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            }
            else {
                // TextUtils.equals compares two different literals and is always false, so the
                // first clause is always true. The choice therefore rests on the SDK level and
                // f0.b_2.c: the dialog is shown when both hold, and otherwise the system request
                // uses code 1009.
                if ((s_2.n() || !TextUtils.equals("android.permission.POST_NOTIFICATIONS",
                            "android.permission.READ_EXTERNAL_STORAGE")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && f0.b_2.c(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    i7.b_2 builder = new i7.b_2(this);
                    builder.I();
                    builder.G();
                    builder.H(new PermissionDialogListener(this,this));
                    builder.v();
                }else
                {
                    f0.e_2.d(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1009);

                }
            }


        blurEnabled = v4_2.f(this);

        MaterialCardView root = findViewById(R.id.player_layout);
        albumArt = findViewById(R.id.albumArt);
        progressBar = findViewById(R.id.song_progress);


        playerView = findViewById(R.id.player_view);
        titleView = findViewById(R.id.song_title);
        detailsView = findViewById(R.id.song_details);
        playPauseButton = findViewById(R.id.control_play_pause);
        ImageButton queueButton = findViewById(R.id.control_queue);

        playPauseButton.setOnClickListener(this);
        // The card and both buttons share onClick, which dispatches on the view id.
        root.setOnClickListener(this);
        queueButton.setOnClickListener(this);


        // Blur the player view background with a radius of 20
        BlurView blurView = findViewById(R.id.blurView);
        e9.a_2 algorithm =createBlurAlgorithm(this);
        ViewGroup rootGroup = this.playerView;
        // The old controller in r is destroyed before it is replaced by one that uses playerView
        // as its root and the version-specific algorithm.
        blurView.r.destroy();
        e9.d_2 blurController = new e9.d_2(blurView, rootGroup, blurView.s, algorithm);
        blurView.r = blurController;
        blurController.r = 20.0F;


    }

    public final void setupViewPager() {

        // This activity is passed to the connector as its callback, and playbackService is
        // assigned only in onServiceBound.
        playbackConnection = new ServiceConnector(this, this);


        MusicPagerAdapter pagerAdapter = new MusicPagerAdapter(H(), this);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one attached, so switching between
        // nearby tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Tab i takes its icon from MusicHelper.tabIcons[i], so that array needs at least as many
        // entries as the adapter has pages.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            x7.f_2 tab = tabLayout.e(i);
            if (tab != null) {
                int icon = MusicHelper.tabIcons[i];
                TabLayout parent = tab.f;
                if (parent == null) {
                    throw new IllegalArgumentException("Tab not attached to a TabLayout");
                }
                tab.a = g6.a_2.w(parent.getContext(), icon);
                if (parent.Q == 1 || parent.T == 2) {
                    parent.k(true);
                }
                i_2 tabView = tab.g;
                if (tabView != null) {
                    tabView.e();
                }
            }
        }
    }

    @Override
    public final void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The service is unbound only when a service reference exists. stopForeground(false) takes
        // the host out of the foreground but keeps its notification.
        if (playbackConnection != null) {
            PlaybackManager boundService = (PlaybackManager) playbackConnection.service;
            if (boundService != null) {
                boundService.hostService.stopForeground(false);
                ((Context) playbackConnection.context).unbindService((ServiceConnection) playbackConnection.connection);
            }
        }
        if (queueDialog != null) queueDialog.dismiss();
        if (otherDialog != null) otherDialog.dismiss();
    }




    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.control_play_pause) {
            playbackService.togglePlayback();
        } else if (view.getId() == R.id.control_queue) {

        } else if (view.getId() == R.id.player_layout) {
            queueDialog = new NowPlayingDialog(this, playbackService, this);
            queueDialog.show();
        }
    }

    public static e9.a_2 createBlurAlgorithm(Context context) {
        // Android 12 (S) and later use e9.f_2; earlier versions use b0.g_2, which is built from
        // the context.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new e9.f_2() : new b0.g_2(context);
    }

    public final void playSongs(List<Song> songs, boolean shuffle) {
        // Shuffles the caller's list in place. An empty list is still shuffled, but nothing is
        // started.
        if (shuffle) Collections.shuffle(songs);
        if (songs.size() > 0) {
            playbackService.startQueue(songs);
            updatePlayerVisibility();
        }
    }

    public final void enqueueSongs(List<Song> songs) {
        if (songs.size() > 0) {
            if (playbackService != null && playbackService.isActive()) {
                ArrayList<Song> added = new ArrayList<>(songs);
                PlayQueue queue = playbackService.queue;
                // New songs go to the end of the queue and the position then resets. With shuffle
                // on it is a random index over the enlarged queue (3 queued plus 2 added gives
                // 0..4); otherwise it is 0. play() runs only if the player is idle.
                queue.songs.addAll(added);
                queue.position = queue.shuffle ? queue.random.nextInt(queue.songs.size()) : 0;
                if (!playbackService.player.isPlaying()) {
                    playbackService.play();
                }
            } else {
                // An inactive but bound service starts a fresh queue. With no service the songs
                // are dropped, and updatePlayerVisibility then does nothing.
                if (playbackService != null) {
                    playbackService.startQueue(songs);

                }
            }
            updatePlayerVisibility();
        }
    }

    @Override
    public final void onServiceBound() {
        playbackService = (PlaybackManager) playbackConnection.service;
        updatePlayerVisibility();
    }

    @Override
    public final void onPlaybackCleared() {

    }

    public final void updatePlayerVisibility() {
        // Shows the bar only for an active service. Hiding it is left to hidePlayer.
        if (playbackService != null && playbackService.isActive()) {
            playerView.setVisibility(View.VISIBLE);
            updateSongInfo(playbackService.queue.current());
        }
    }

    @Override
    public final void updateSongInfo(Song song) {
        titleView.setText(song.title);
        // Joins the artist and album with a bullet, for example "Artist • Album".
        detailsView.setText(String.format(Locale.getDefault(), "%s \u2022 %s", song.artist, song.album));
        playerView.setVisibility(View.VISIBLE);
        if (blurEnabled) {
            s3.a_2 request = b_2.e(getApplicationContext()).m(song.artwork);
            m_2 option = m3.n_2.a;
            ((com.bumptech.glide.m_2) request.t(new m3.h_2())).z(albumArt);
        }

        // Shows the pause icon while the service is active and the play icon otherwise, including
        // before binding.
        playPauseButton.setImageResource(playbackService != null && playbackService.isActive() ? R.drawable.ic_controls_pause : R.drawable.ic_controls_play);
    }

    @Override
    public final void hidePlayer() {
        playerView.setVisibility(View.GONE);
    }

    @Override
    public final void updatePlayButton(int action) {
        // Action 0 shows the pause icon, and any other value shows the play icon.
        playPauseButton.setImageResource(action == 0 ? R.drawable.ic_controls_pause : R.drawable.ic_controls_play);
    }

    public final void scheduleDelayedSetup() {
        // A Handler created on the main thread defers ActionRunnable(7) to a later turn of the
        // looper, so it runs after onCreate returns.
        new Handler().post(new ActionRunnable(7, this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and requestCode is ignored, so any request whose first
        // permission is granted triggers AppUtils.onPermissionsGranted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AppUtils.onPermissionsGranted(this);
        }
    }
}
