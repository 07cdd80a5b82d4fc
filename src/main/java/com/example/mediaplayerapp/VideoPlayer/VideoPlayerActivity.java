/*
 * Plays a list of videos passed in the launching intent, starting at the entry whose path equals
 * the separate "VIDEO_PATH" extra. The activity registers itself as the video view's play
 * listener, so the view's callbacks arrive through x, r and A. onCreate finds the start index and
 * calls loadCurrentVideo, which builds a source from playlist[currentIndex]. Next and previous
 * actions in A move currentIndex within the list and reload the same view, or finish the activity
 * at either end. The aspect action cycles aspectIndex through six modes that also index
 * aspectIcons.
 */
package com.example.mediaplayerapp.VideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.as.nightplayer.videoplayer.mediaplayer.allformat.R;

import da.e_2;
import da.f_2;
import da.j_2;

import fa.d_2;

import i.n_2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

import org.song.videoplayer.DemoQSVideoView;

import utils.AppUtils;
import videos.VideoItem;

public class VideoPlayerActivity extends n_2 implements e_2 {

    public DemoQSVideoView videoView;
    /**
     * Replaced in onCreate by the "VIDEO_URLs" extra, and onCreate calls size() on it without a
     * null check, so that extra must be present.
     */
    public ArrayList<VideoItem> playlist = new ArrayList<>();
    /**
     * Stays -1 when no playlist entry matches videoPath, and loadCurrentVideo then returns without
     * loading anything.
     */
    public int currentIndex = -1;

    public String videoPath = "";
    /**
     * Indexed by aspectIndex in the aspect branch of A, so the order must match the mode numbers
     * passed to setAspectRatio (0 through 5).
     */
    public final Integer[] aspectIcons = {
            R.drawable.ic_fit,
            R.drawable.ic_fill,
            R.drawable.ic_original,
            R.drawable.ic_stretch,
            R.drawable.ic_sixteen_nine,
            R.drawable.ic_four_three
    };
    /**
     * Cycles 0 to 5 on the aspect action, but r() can store any value the view reports, and the
     * fullscreen branch of A runs only while it equals 100.
     */
    public int aspectIndex = 0;

    /**
     * Flipped by the mute action, together with the a0 icon and the argument passed to k().
     */
    public boolean muted = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_video_player);

        videoView = findViewById(R.id.qs);
        videoView.c();

        videoView.O = true;
        videoView.setUp();
        videoView.setPlayListener(this);

        Intent intent = getIntent();
        playlist = intent.getParcelableArrayListExtra("VIDEO_URLs");
        videoPath = intent.getStringExtra("VIDEO_PATH");

        // Exact string match where the first hit wins, so duplicate paths always start at the
        // earlier entry.
        for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).path.equals(videoPath)) {
                currentIndex = i;
                break;
            }
        }

        loadCurrentVideo();
    }

    public final void loadCurrentVideo() {
        if (currentIndex < 0) return;

        VideoItem item = playlist.get(currentIndex);
        String path = item.path;

        videoView.i();
        videoView.setDecodeMedia(d_2.class);

        // Only the path and title are filled in, and the other source fields are set to null
        // explicitly.
        f_2 source = new f_2();
        source.a = path;
        source.b = item.title;
        source.c = null;
        source.d = null;
        source.e = null;
        source.f = null;

        videoView.setUp(source);
        // onPause tests the same field the other way round, so this call and the one there apply
        // to opposite values of C.
        if (videoView.C != 2) {
            videoView.b();
        }

    }

    @Override
    public final void onBackPressed() {
        // When d() is true the task goes to the background and the activity stays alive; otherwise
        // it leaves the view's set, calls i() and finishes.
        if (videoView.d()) {
            moveTaskToBack(true);
        } else {
            // Takes this activity out of the set held by the view before finishing, so that set no
            // longer refers to it.
            HashSet<?> listeners = videoView.t.s;
            if (listeners != null) {
                listeners.remove(this);
            }
            videoView.i();
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (videoView != null && videoView.C == 2) {
            videoView.b();
        }

        // Walk the context chain to find the hosting activity
        ArrayList<Context> visited = new ArrayList<>();
        Context context = this;
        Activity activity = null;
        // The loop stops at the first Activity, at a context that is not a ContextWrapper, or when
        // a base context repeats. Because this is itself an Activity, it ends on the first pass
        // with activity == this.
        do {
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            Activity decorActivity = null;
            // DecorContext is matched by class name and its mActivityContext weak reference is
            // read through reflection. Any exception, or a cleared reference that yields null,
            // falls through to the next base context.
            if (context.getClass().getName().equals("com.android.internal.policy.DecorContext")) {
                try {
                    Field field = context.getClass().getDeclaredField("mActivityContext");
                    field.setAccessible(true);
                    decorActivity = (Activity) ((WeakReference<?>) field.get(context)).get();
                } catch (Exception e) {
                    decorActivity = null;
                }
            }
            if (decorActivity != null) {
                activity = decorActivity;
                break;
            }
            visited.add(context);
            context = ((ContextWrapper) context).getBaseContext();
        } while (context != null && !visited.contains(context));
        // Receives null if the walk found no activity.
        AppUtils.onActivityPaused(activity);
    }

    @Override
    public final void onResume() {
        super.onResume();
        View decorView = getWindow().getDecorView();
        int uiOptions = j_2.N0;
        // Immersive sticky fullscreen with hidden navigation
        decorView.setSystemUiVisibility(5894);
    }

    @Override
    public final void x(int state) {

        if (state == 5) {
            videoView.e0.performClick();
        }
        if (state == 16) {
            videoView.Q0.setVisibility(View.VISIBLE);
            videoView.P0.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void r(int ratioIndex) {
        aspectIndex = ratioIndex;
    }

    @Override
    public final void A(int actionType, Integer... args) {
        // Action 1001 switches fullscreen using args[0]: 0 clears the window's fullscreen flag,
        // and any other value goes through AppUtils.setFullScreen.
        if (actionType == 1001 && aspectIndex == 100) {
            if (args[0] == 0) {
                AppUtils.findActivity(this).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                AppUtils.setFullScreen(this);
            }
        } else if (actionType == 1005 && args[0] == R.id.help_next) {
            videoView.q();
            // With 5 entries and currentIndex 4, the test 4 < 4 fails, so the end-of-list branch
            // runs instead of advancing.
            if (currentIndex < playlist.size() - 1) {
                currentIndex++;
                loadCurrentVideo();
            }
            else if (videoView.d()) {
                videoView.v0.setImageResource(R.drawable.ic_refresh_black_24dp);
            } else {
                videoView.i();
                videoView=null;
                finish();
            }
        } else if (actionType == 1005 && args[0] == R.id.help_mute) {
            videoView.q();
            // Icon, flag and k() argument change together, so the icon always shows the state that
            // the next tap will leave.
            if (muted) {
                videoView.a0.setImageResource(R.drawable.round_volume_up_24);
                muted = false;
                videoView.k(false);
            } else {
                videoView.a0.setImageResource(R.drawable.round_volume_off_24);
                muted = true;
                videoView.k(true);
            }
        } else if (actionType == 1005 && args[0] == R.id.help_previous) {
            videoView.q();
            // Mirrors the next action: at index 0 it takes the same end-of-list branch instead of
            // stepping back.
            if (currentIndex > 0) {
                currentIndex--;
                loadCurrentVideo();
            }
            else if (videoView.d()) {
                videoView.v0.setImageResource(R.drawable.ic_refresh_black_24dp);
            } else {
                videoView.i();
                videoView=null;
                finish();
            }
        } else if (actionType == 1005 && args[0] == R.id.help_aspect_ratio) {
            videoView.q();
            // Wraps 5 → 6 → 0. A value of 100 stored by r() also becomes 101 and then 0, so
            // aspectIcons is always indexed in range.
            aspectIndex++;
            if (aspectIndex > 5) aspectIndex = 0;
            videoView.setAspectRatio(aspectIndex);
            videoView.l0.setImageResource(aspectIcons[aspectIndex]);
        }
    }


}
