/*
 * Plays local video files full screen with ExoPlayer. onCreate reads a single path or a list of
 * MediaFiles from the launching intent, wires the views and the settings icon row, and ends in
 * playVideo. playVideo builds a ConcatenatingMediaSource and gives the player to the PlayerView,
 * and playingError then adds an error toast, starts playback and hands the player to Receiver.
 * Touches on the player view pass through a GestureDetectorCompat to onScroll, which seeks, or
 * changes system brightness or music volume. Next, previous and subtitle selection release
 * simpplayer and build a new one, so the lifecycle callbacks always act on whichever player is
 * current.
 */
package com.example.mediaplayerapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogConfigs;
import com.developer.filepicker.model.DialogProperties;
import com.developer.filepicker.view.FilePickerDialog;
import com.example.mediaplayerapp.Adapters.PlaybackIconSettingAdapter;
import com.example.mediaplayerapp.Adapters.VideoFilesAdapter;
import com.example.mediaplayerapp.Dialogs.BrightnessDialog;
import com.example.mediaplayerapp.Dialogs.PlayListDialog;
import com.example.mediaplayerapp.Dialogs.VolumeDialog;
import com.example.mediaplayerapp.Models.IconModel;
import com.example.mediaplayerapp.Models.MediaFiles;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener for the player buttons and its own gesture listener,
 * because onCreate passes this to the GestureDetectorCompat.
 */
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener, GestureDetector.OnGestureListener {
    public static int countClick;
    /**
     * Path of the current video. In play-all mode it is copied from mediasFiles at vidposition,
     * and playVideo only uses it as a null check there.
     */
    String videos_path;
    String folder_name;
    PlayerView playerViews;
    SimpleExoPlayer simpplayer;
    String videosTitle;
    private ControlsMode controlsMode;
    /**
     * The speed chosen last in the speed dialog. playVideo and playVideoSubtitle apply it to each
     * new player, so the speed carries over when the player is rebuilt.
     */
    PlaybackParameters playbackParameters;
    float speed;
    TextView vidtitle;
    ImageView playListBottomSheetdg, scalingbtn, prevVidbtn, nextVidbtn,
            lockbtn, unlockbtn, videobackbtn;

    Button vid_durations;
    /**
     * swipeUpDown and rightleft lock a gesture to one axis. A vertical step sets swipeUpDown,
     * which blocks seeking, and a seek sets rightleft, which blocks brightness and volume until
     * onDown or onFling resets both.
     */
    boolean swipeUpDown = false;
    boolean rightleft = false;

    /**
     * The file picker is created once in onCreate, and its properties and selection listener are
     * set again each time the subtitle icon is tapped.
     */
    DialogProperties dialogProperties;
    FilePickerDialog filePickerDialog;

    RelativeLayout rootlayout;
    AudioManager audioManager;
    /**
     * These two buttons serve as overlay labels that show brightness and volume percentages during
     * a vertical swipe.
     */
    Button brightnessSw, volumeSw;
    GestureDetectorCompat gestureDetectorCompats;
    /**
     * Built in onCreate on API 26 and above, rebuilt on every picture-in-picture mode change, and
     * passed to enterPictureInPictureMode by the last icon.
     */
    PictureInPictureParams pictureinpicture;
    BottomSheetDialog bottomSheetDialog;

    /**
     * Backing list of the icon row: one Settings item when collapsed and ten items when expanded.
     * The click handler's positions 1 to 9 refer to the expanded order.
     */
    private ArrayList<IconModel> iconModelArrayList = new ArrayList<>();
    RecyclerView recyclerViewIcon;
    PlaybackIconSettingAdapter playbackIconSettingAdapter;

    /**
     * mute, dark and expand record the toggle state of the Mute, Night and Settings icons. Each
     * tap flips one of them along with the icon's label.
     */
    boolean mute = false;
    boolean dark = false;
    boolean expand = false;
    /**
     * Index into mediasFiles of the video now playing. playVideoSubtitle also uses it as the
     * window index to seek to.
     */
    int vidposition;
    View nightModeView;
    boolean isPlayAll;
    /**
     * System brightness on its 0 to 255 scale. onScroll reads it again from Settings on every
     * call, so each step starts from the current system value.
     */
    int brightness;
    int newappVolume;
    Uri uriSubtitle;
    public static boolean isShowPip = true;
    RecyclerView recyclerView;
    /**
     * mediaVidFiles comes only from the three-argument constructor and feeds the playlist dialog.
     * mediasFiles is replaced in onCreate by the intent's "videoarraylist" extra.
     */
    ArrayList<MediaFiles> mediaVidFiles, mediasFiles = new ArrayList<>();
    VideoFilesAdapter adapterVid;

    LinearLayoutManager linearLayoutManager;

    /**
     * Clearing both axis flags at the start of every gesture lets each new swipe choose its
     * direction again.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        rightleft = false;
        swipeUpDown = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    // Horizontal swipes seek; vertical swipes change brightness (left half) or volume (right half)
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only the width is used below, to split the screen into a brightness half and a volume
        // half.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;


        brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        // The ratio is cast to int, so it is 1 only when the music stream is at its maximum and 0
        // below that. At the maximum the check below shows 100.
        int appVolume = (int) ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        volumeSw.setText(String.valueOf(appVolume));

        if (appVolume == 1) {
            volumeSw.setText("100");
        }
        // A threshold of zero means any movement at all counts as a step in that direction.
        int center = 0;

        long current = simpplayer.getCurrentPosition();

        try {

            // The forward target is 5 s ahead. The backward branch subtracts 10 s from it, giving
            // 5 s behind: at 12000 ms a right swipe seeks to 17000 and a left swipe to 7000.
            int skipfrwd = (int) current + 5 * 1000;
            float diffy = e2.getY() - e1.getY();
            float xdiff = e2.getX() - e1.getX();
            // A horizontal swipe seeks only when no vertical gesture has started; swipeUpDown and
            // rightleft are reset when a gesture starts (onDown) and in onFling.
            if (!swipeUpDown && Math.abs(xdiff) > Math.abs(diffy) && Math.abs(xdiff) > center && Math.abs(distanceX) > 1) {
                if (xdiff > 0) {
                    swipeUpDown = false;
                    rightleft = true;

                    // onScroll fires many times during one swipe, and each call seeks another 5 s
                    // from the position at that moment.
                    simpplayer.seekTo(skipfrwd);

                    volumeSw.setVisibility(View.GONE);
                    brightnessSw.setVisibility(View.GONE);

                    vid_durations.setVisibility(View.VISIBLE);

                    vid_durations.setText(convertTimeFormat(skipfrwd));

                    playerViews.showController();

                } else {
                    swipeUpDown = false;
                    rightleft = true;

                    // Worked example: at 3000 ms, 8000 - 10000 gives -2000, so the branch below
                    // clamps the seek to 0 and shows 00:00.
                    skipfrwd = skipfrwd - 10 * 1000;
                    simpplayer.seekTo(skipfrwd);

                    volumeSw.setVisibility(View.GONE);
                    brightnessSw.setVisibility(View.GONE);
                    vid_durations.setVisibility(View.VISIBLE);
                    playerViews.showController();
                    if (skipfrwd < 0) {
                        vid_durations.setText("00:00");
                        simpplayer.seekTo(0);
                    } else {
                        vid_durations.setText(convertTimeFormat(skipfrwd));
                    }


                }

                // Every seek posts its own 3-second hide of the time label, and none of the
                // earlier ones is cancelled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vid_durations.setVisibility(View.GONE);
                    }
                }, 3000);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The vertical branch runs only when this gesture has not been claimed by a seek and this
        // step moved more vertically than horizontally.
        if (!rightleft && Math.abs(distanceY) > Math.abs(distanceX)) {
            brightnessSw.setTextColor(Color.WHITE);
            volumeSw.setTextColor(Color.WHITE);
            vid_durations.setVisibility(View.GONE);


            // The side comes from e1, where the finger first went down, so the whole swipe stays
            // on brightness or on volume even if the finger crosses the middle.
            if (e1.getX() < width / 2) {
                brightnessSw.setVisibility(View.VISIBLE);
                volumeSw.setVisibility(View.GONE);

                // GestureDetector reports distanceY as the previous Y minus the current Y, so a
                // positive value means the finger moved up.
                if (distanceY > center) {
                    swipeUpDown = true;
                    rightleft = false;

                    // A step of 17 spans the 0 to 255 range in exactly 15 steps.
                    brightness = brightness + 17;

                    // Only values in range are written to the system. Above 255 the system level
                    // is left as it is, but the label still updates.
                    if (brightness <= 255) {
                        screenBrightness(brightness);

                    }

                    // Dividing by 2.5 maps 0 to 255 onto 0 to 102: 170 shows 68, and 255 gives
                    // 102, which is shown as 100.
                    int per = (int) (brightness / 2.5);

                    if (per > 100) {
                        brightnessSw.setText("100");

                    } else {
                        brightnessSw.setText(String.valueOf(per));

                    }
                    new Handler().postDelayed(() -> brightnessSw.setVisibility(View.GONE), 3000);

                } else if (distanceY < center) {
                    swipeUpDown = true;
                    rightleft = false;

                    brightness = brightness - 17;
                    if (brightness >= 0) {
                        screenBrightness(brightness);

                    }

                    // Example: from 10, one step down gives -7, which is not written; the label
                    // value -2 is shown as 0.
                    int per = (int) (brightness / 2.5);

                    if (per < 0) {
                        brightnessSw.setText("0");

                    } else {
                        brightnessSw.setText(String.valueOf(per));

                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            brightnessSw.setVisibility(View.GONE);
                        }
                    }, 3000);

                }
            } else {
                brightnessSw.setVisibility(View.GONE);
                volumeSw.setVisibility(View.VISIBLE);
                // Volume steps are raw music-stream units, not percent. Raising stops once the
                // stream reaches 15, and setAppVolume turns the result into a percentage label.
                if (distanceY > center) {
                    int currval = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    newappVolume = currval;

                    if (currval < 15) {
                        newappVolume = currval + 1;
                        setAppVolume(newappVolume);

                    } else {
                        if (currval == 100) {
                            volumeSw.setText("100");

                        } else if (currval < 1) {
                            volumeSw.setText(0);
                        }
                    }

                } else {
                    int currval = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    newappVolume = currval;

                    // Lowering stops at 0, so the stream never gets a negative index.
                    if (currval > 0) {
                        newappVolume = currval - 1;
                        setAppVolume(newappVolume);
                    }

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        volumeSw.setVisibility(View.GONE);
                    }
                }, 3000);

            }

        }
        // The value returned here is ignored, because the touch listener discards the detector's
        // result.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A fling ends a fast swipe, so both axis flags are cleared here as well as in onDown.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        rightleft = false;
        swipeUpDown = false;
        return true;
    }

    /**
     * Values stored in controlsMode by the lock and unlock clicks.
     */
    public enum ControlsMode {
        LOCK,
        FULLSCREEN
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature inside setFullScreens has to run before setContentView, or Android
        // throws.
        setFullScreens();
        setContentView(R.layout.activity_video_play);
        vidposition = getIntent().getIntExtra("position", 0);
        // mediasFiles can be null if the extra is missing, which is why the play-all branch below
        // checks it.
        mediasFiles = getIntent().getExtras().getParcelableArrayList("videoarraylist");
        isPlayAll = getIntent().getBooleanExtra("isPlayAll", false);

        // In play-all mode the title and path come from the list entry at the given position.
        // Otherwise they come from the separate title and path extras.
        if (isPlayAll && mediasFiles != null) {

            videosTitle = mediasFiles.get(vidposition).getF_displayName();
            videos_path = mediasFiles.get(vidposition).getF_path();
        } else {
            videosTitle = getIntent().getStringExtra("video_title");
            videos_path = getIntent().getStringExtra("video_path");
        }

        brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);

        getSupportActionBar().hide();
        gestureDetectorCompats = new GestureDetectorCompat(this, this);

        brightnessSw = findViewById(R.id.swipe_brite);
        volumeSw = findViewById(R.id.swipe_audio);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        vid_durations = findViewById(R.id.vid_duration);
        playListBottomSheetdg = findViewById(R.id.vid_list);

        recyclerViewIcon = findViewById(R.id.recycler_icons);

        vidtitle = findViewById(R.id.video_title);

        nextVidbtn = findViewById(R.id.exo_next);
        prevVidbtn = findViewById(R.id.exo_prev);
        videobackbtn = findViewById(R.id.video_back);

        lockbtn = findViewById(R.id.lock);
        unlockbtn = findViewById(R.id.unlock);
        scalingbtn = findViewById(R.id.scaling);
        rootlayout = findViewById(R.id.root_layout);
        nightModeView = findViewById(R.id.night_mode);

        nextVidbtn.setOnClickListener(this);
        prevVidbtn.setOnClickListener(this);
        videobackbtn.setOnClickListener(this);
        lockbtn.setOnClickListener(this);
        unlockbtn.setOnClickListener(this);
        // The scaling button starts with firstListener, and each of the three listeners installs
        // the next one when clicked.
        scalingbtn.setOnClickListener(firstListener);

        dialogProperties = new DialogProperties();

        filePickerDialog = new FilePickerDialog(VideoPlayActivity.this);

        filePickerDialog.setTitle("Select a subtitle file");
        filePickerDialog.setPositiveBtnName("Ok");
        filePickerDialog.setNegativeBtnName("Cancel");

        playerViews = findViewById(R.id.exo_player_view);


        playListBottomSheetdg.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // mediaVidFiles and adapterVid are assigned only by the three-argument
                // constructor.
                PlayListDialog playListDialog = new PlayListDialog(mediaVidFiles, adapterVid);
                playListDialog.show(getSupportFragmentManager(), playListDialog.getTag());
            }
        });


        // Every touch goes to the gesture detector. Returning false leaves the event to
        // PlayerView, which keeps its own tap handling for the controller.
        playerViews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetectorCompats.onTouchEvent(event);
                return false;

            }

        });
        // Runs before playVideo, so the requested orientation is set from the first frame before
        // playback starts.
        screenOrientations();

        vidtitle.setText(videosTitle);


        // PictureInPictureParams exists only from API 26. This builds a square window with a
        // single replay action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            pictureinpicture = new PictureInPictureParams.Builder()
                    .setAspectRatio(new Rational(1, 1))
                    .setActions(playerActions())
                    .build();
        }


        // The row starts collapsed, with only the Settings icon.
        iconModelArrayList.add(new IconModel(R.drawable.ic_right, "Settings"));

        playbackIconSettingAdapter = new PlaybackIconSettingAdapter(iconModelArrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewIcon.setLayoutManager(linearLayoutManager);
        recyclerViewIcon.setAdapter(playbackIconSettingAdapter);
        playbackIconSettingAdapter.notifyDataSetChanged();

        // Position 0 expands or collapses the row. In the expanded list, 1 to 9 are Night, Mute,
        // Rotate, volume, brightness, Equalizer, speed, subtitle and picture-in-picture.
        playbackIconSettingAdapter.setOnItemClickListener(new PlaybackIconSettingAdapter.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onItemClick(int position) {
                if (position == 0) {

                    // Collapsing rebuilds the one-item list, so changed Night or Mute labels
                    // revert on the next expand, while the dark and mute flags keep their values.
                    if (expand) {
                        iconModelArrayList.clear();
                        iconModelArrayList.add(new IconModel(R.drawable.ic_right, "Settings"));
                        playbackIconSettingAdapter.notifyDataSetChanged();
                        expand = false;
                    } else {
                        // The size check keeps a second set of icons from being appended if the
                        // list already holds more than the Settings item.
                        if (iconModelArrayList.size() == 1) {
                            iconModelArrayList.add(new IconModel(R.drawable.ic_nightmode, "Night"));
                            iconModelArrayList.add(new IconModel(R.drawable.ic_volumeoff, "Mute"));
                            iconModelArrayList.add(new IconModel(R.drawable.ic_rotated, "Rotate"));
                            iconModelArrayList.add(new IconModel(R.drawable.ic_volume, "volume"));
                            iconModelArrayList.add(new IconModel(R.drawable.ic_brightness, "brightness"));
                            iconModelArrayList.add(new IconModel(R.drawable.ic_equalizer, "Equalizer"));
                            iconModelArrayList.add(new IconModel(R.drawable.ic_speed, "speed"));
                            iconModelArrayList.add(new IconModel(R.drawable.ic_subtitle, "subtitle"));
                            iconModelArrayList.add(new IconModel(R.drawable.ic_pip_mode, "Picture in Picture"));
                        }
                        // Index 0 becomes the left-arrow icon with no label, which marks the
                        // expanded state.
                        iconModelArrayList.set(position, new IconModel(R.drawable.ic_left, ""));
                        playbackIconSettingAdapter.notifyDataSetChanged();
                        expand = true;
                    }
                } else if (position == 1) {

                    // Night mode only shows or hides the night_mode overlay view. The label
                    // switches to Day while the overlay is visible.
                    if (dark) {
                        nightModeView.setVisibility(View.GONE);
                        iconModelArrayList.set(position, new IconModel(R.drawable.ic_nightmode, "Night"));
                        playbackIconSettingAdapter.notifyDataSetChanged();
                        dark = false;


                    } else {

                        nightModeView.setVisibility(View.VISIBLE);
                        iconModelArrayList.set(position, new IconModel(R.drawable.ic_nightmode, "Day"));
                        playbackIconSettingAdapter.notifyDataSetChanged();
                        dark = true;
                    }

                } else if (position == 2) {

                    // Mute changes the player's own volume, not the system music stream, so the
                    // volume swipe and VolumeDialog work independently of it.
                    if (mute) {
                        simpplayer.setVolume(100f);
                        iconModelArrayList.set(position, new IconModel(R.drawable.ic_mute, "Mute"));
                        playbackIconSettingAdapter.notifyDataSetChanged();
                        mute = false;
                    } else {
                        simpplayer.setVolume(0f);
                        iconModelArrayList.set(position, new IconModel(R.drawable.ic_volume, "Unmute"));
                        playbackIconSettingAdapter.notifyDataSetChanged();
                        mute = true;
                    }

                } else if (position == 3) {

                    // Rotation flips the requested orientation from the current configuration, and
                    // it stays locked there until changed again.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        playbackIconSettingAdapter.notifyDataSetChanged();
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        playbackIconSettingAdapter.notifyDataSetChanged();
                    }
                }

                if (position == 4) {
                    VolumeDialog volumeDialog = new VolumeDialog();
                    volumeDialog.show(getSupportFragmentManager(), "dialog");
                    playbackIconSettingAdapter.notifyDataSetChanged();

                }
                if (position == 5) {
                    BrightnessDialog brightnessDialog = new BrightnessDialog();
                    brightnessDialog.show(getSupportFragmentManager(), "dialog");
                    playbackIconSettingAdapter.notifyDataSetChanged();

                }
                if (position == 6) {
                    // resolveActivity checks first that some app handles the equalizer intent, so
                    // startActivityForResult is never called without a target.
                    Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                    if ((intent.resolveActivity(getPackageManager()) != null)) {
                        startActivityForResult(intent, 123);

                    } else {
                        Toast.makeText(getApplicationContext(), "No equalizer found", Toast.LENGTH_SHORT).show();
                    }

                    playbackIconSettingAdapter.notifyDataSetChanged();

                }
                if (position == 7) {
                    AlertDialog.Builder build = new AlertDialog.Builder(VideoPlayActivity.this);
                    build.setTitle("Select Playback Speed")
                            .setPositiveButton("OK", null);

                    // The choice applies as soon as an item is tapped, and OK only dismisses the
                    // dialog. The -1 preselects no item, and index 3, for example, sets 1.5f.
                    String[] items = {"0.5x", "1x Normal Speed", "1.25x", "1.5x", "2x"};
                    build.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    speed = 0.5f;
                                    playbackParameters = new PlaybackParameters(speed);
                                    simpplayer.setPlaybackParameters(playbackParameters);
                                    break;
                                case 1:
                                    speed = 1f;
                                    playbackParameters = new PlaybackParameters(speed);
                                    simpplayer.setPlaybackParameters(playbackParameters);
                                    break;
                                case 2:
                                    speed = 1.25f;
                                    playbackParameters = new PlaybackParameters(speed);
                                    simpplayer.setPlaybackParameters(playbackParameters);
                                    break;
                                case 3:
                                    speed = 1.5f;
                                    playbackParameters = new PlaybackParameters(speed);
                                    simpplayer.setPlaybackParameters(playbackParameters);
                                    break;
                                case 4:
                                    speed = 2.0f;
                                    playbackParameters = new PlaybackParameters(speed);
                                    simpplayer.setPlaybackParameters(playbackParameters);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    AlertDialog dialog = build.create();
                    dialog.show();

                }
                if (position == 8) {
                    // The picker allows one .srt file at a time and starts browsing at
                    // /storage/emulated/0.
                    dialogProperties.selection_mode = DialogConfigs.SINGLE_MODE;
                    dialogProperties.extensions = new String[]{".srt"};
                    dialogProperties.root = new File("/storage/emulated/0");


                    filePickerDialog.setProperties(dialogProperties);
                    filePickerDialog.show();

                    // A new selection listener is set on each tap and replaces the previous one.
                    // For each chosen path, the last one ends up in uriSubtitle.
                    filePickerDialog.setDialogSelectionListener(new DialogSelectionListener() {
                        @Override
                        public void onSelectedFilePaths(String[] files) {
                            for (String path : files) {
                                File file = new File(path);
                                uriSubtitle = Uri.parse(file.getAbsolutePath());
                            }
                            playVideoSubtitle(uriSubtitle);
                        }
                    });

                }
                if (position == 9) {
                    // Entering picture-in-picture needs API 26. On older versions the tap has no
                    // visible effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        enterPictureInPictureMode(pictureinpicture);
                    } else {
                        Log.d("", "");
                    }

                }
            }
        });

        playVideo();
    }


    /**
     * Rebuilt on every call to playVideo or playVideoSubtitle. It holds the items of the current
     * player's playlist.
     */
    ConcatenatingMediaSource concatenatingMediaSources;

    /**
     * Each call builds a new player. Next and previous release the old one first, and onCreate
     * calls this once with no earlier player.
     */
    private void playVideo() {

        simpplayer = new SimpleExoPlayer.Builder(VideoPlayActivity.this).build();

        DataSource.Factory datasourcefactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "app"));

        concatenatingMediaSources = new ConcatenatingMediaSource();

        // The play-all queue starts at vidposition. With five files and vidposition 2, the
        // player's windows 0, 1 and 2 are files 2, 3 and 4.
        if (isPlayAll) {
            if (videos_path != null) {
                for (int i = vidposition; i < mediasFiles.size(); i++) {
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(datasourcefactory)
                            .createMediaSource(Uri.parse(mediasFiles.get(i).getF_path()));

                    concatenatingMediaSources.addMediaSource(mediaSource);
                    playerViews.setPlayer(simpplayer);
                    playerViews.setKeepScreenOn(true);

                    simpplayer.stop();
                }


            }
        } else {
            // A single path gives a one-item queue.
            if (videos_path != null) {
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(datasourcefactory)
                        .createMediaSource(Uri.parse(videos_path));

                concatenatingMediaSources.addMediaSource(mediaSource);
                playerViews.setPlayer(simpplayer);
                playerViews.setKeepScreenOn(true);
            }
        }
        // When the queue ends, moveTaskToBack(false) sends the task to the background, but only if
        // this activity is the root of its task. The activity is not finished.
        simpplayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    moveTaskToBack(false);
                }

                Player.Listener.super.onPlaybackStateChanged(state);
            }
        });

        // The current speed is carried over to the new player.
        simpplayer.setPlaybackParameters(playbackParameters);

        // Preparing starts loading the concatenated sources. Playback begins only when
        // playingError sets playWhenReady.
        simpplayer.prepare(concatenatingMediaSources);

        // A newly built player is at position 0, so this passes -1. PlayerView treats a
        // non-positive timeout as keeping the controller visible until it is hidden.
        playerViews.setControllerShowTimeoutMs((int) (simpplayer.getCurrentPosition() - 1));
        playingError();

    }


    /**
     * Rebuilds the player so that every video in mediasFiles, starting from index 0, is merged
     * with the same subtitle file. It then resumes at vidposition, at the time reached before the
     * rebuild.
     */
    private void playVideoSubtitle(Uri subtitleUri) {

        // Read before release(), because the position is needed to resume after rebuilding.
        long currentPosition = simpplayer.getCurrentPosition();

        simpplayer.release();

        simpplayer = new SimpleExoPlayer.Builder(VideoPlayActivity.this).build();

        DataSource.Factory datasourcefactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "app"));
        concatenatingMediaSources = new ConcatenatingMediaSource();
        for (int i = 0; i < mediasFiles.size(); i++) {

            //media source
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(datasourcefactory)
                    .createMediaSource(Uri.parse(mediasFiles.get(i).getF_path()));

            //Subtitle source
            Format subformat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, -1, "app");
            // With load errors treated as end of stream, a subtitle that fails to load ends only
            // the text track instead of raising a player error. C.TIME_UNSET leaves the subtitle's
            // duration unknown.
            MediaSource singleSample = new SingleSampleMediaSource.Factory(datasourcefactory)
                    .setTreatLoadErrorsAsEndOfStream(true)
                    .createMediaSource(Uri.parse(String.valueOf(subtitleUri)), subformat, C.TIME_UNSET);

            // Merging plays the video and the subtitle as tracks of one item, so the subtitle is
            // available for every queued video.
            MergingMediaSource mergingMediaSource = new MergingMediaSource(mediaSource, singleSample);
            concatenatingMediaSources.addMediaSource(mergingMediaSource);

        }

        playerViews.setPlayer(simpplayer);
        playerViews.setKeepScreenOn(true);
        simpplayer.setPlaybackParameters(playbackParameters);
        simpplayer.prepare(concatenatingMediaSources);
        // The queue starts at index 0 here, so window vidposition is the same file that was
        // playing before the rebuild.
        simpplayer.seekTo(vidposition, currentPosition);

        playingError();

    }

    /**
     * Called once for each newly built player, after prepare, so every player gets exactly one
     * error listener and starts playing as soon as it is ready.
     */
    private void playingError() {
        simpplayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(@NonNull ExoPlaybackException error) {
                Toast.makeText(getApplicationContext(), "Video Playing error..." + error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
        simpplayer.setPlayWhenReady(true);
        // The picture-in-picture replay action goes to Receiver, which replays this player.
        Receiver.player = simpplayer;
    }


    /**
     * Decodes a frame of mediasFiles at vidposition, even outside play-all mode. A 1920x1080 frame
     * requests landscape, and a square or tall frame requests portrait. Any exception, such as a
     * null list or no frame, is swallowed and leaves the orientation unchanged.
     */
    private void screenOrientations() {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.parse(mediasFiles.get(vidposition).getF_path()));
            Bitmap bitmap = retriever.getFrameAtTime();
            retriever.release();
            if (bitmap.getWidth() > bitmap.getHeight()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
        }
    }

    /**
     * super finishes the activity first, and the player is only stopped here. onDestroy releases
     * it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (simpplayer.isPlaying()) {
            simpplayer.stop();
        }

    }

    /**
     * Outside picture-in-picture, playback pauses with the activity. In picture-in-picture the
     * activity is paused but still visible, so playback continues.
     */
    @Override
    protected void onPause() {
        super.onPause();
        simpplayer.setPlayWhenReady(false);
        simpplayer.getPlaybackState();

        if (isInPictureInPictureMode()) {
            simpplayer.setPlayWhenReady(true);
        } else {

            simpplayer.setPlayWhenReady(false);
            simpplayer.getPlaybackState();
        }

    }

    /**
     * Below API 30, storage permission is requested again on every resume until granted. Playback
     * resumes either way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && !AllowAccessingActivity.checkPermission(VideoPlayActivity.this)) {
            ActivityCompat.requestPermissions(VideoPlayActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    AllowAccessingActivity.STORAGE_PERMISSION);
        }

        simpplayer.setPlayWhenReady(true);
        simpplayer.getPlaybackState();

    }

    /**
     * Returning from the stopped state resumes playback and sets the static isShowPip flag to
     * false.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        simpplayer.setPlayWhenReady(true);
        simpplayer.getPlaybackState();

        isShowPip = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        simpplayer.release();
    }

    /**
     * Removes the title bar and sets the window to full screen. It has to run before any content
     * is set.
     */
    private void setFullScreens() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exo_next:
                // Plays the neighbouring video of the list; past either end the lookup throws, and
                // the exception shows a toast and closes the player.
                try {
                    simpplayer.release();
                    // The index is moved before the lookup. Past the last file the lookup throws
                    // after the old player has already been released, so the handler closes the
                    // activity.
                    vidposition++;
                    videos_path = mediasFiles.get(vidposition).getF_path();
                    vidtitle.setText(mediasFiles.get(vidposition).getF_displayName());
                    playVideo();
                    System.out.println("pasdfaksdjflkad=>" + vidposition);

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "No more video files", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case R.id.exo_prev:
                try {
                    simpplayer.release();
                    // At index 0 the decrement gives -1, the lookup throws, and the activity shows
                    // a toast and finishes.
                    vidposition--;
                    videos_path = mediasFiles.get(vidposition).getF_path();
                    vidtitle.setText(mediasFiles.get(vidposition).getF_displayName());
                    playVideo();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "This is the first video", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case R.id.video_back:
                if (simpplayer != null) {
                    simpplayer.release();
                }
                finish();
                break;
            // The unlock view's click sets LOCK and hides root_layout, and the lock view's click
            // sets FULLSCREEN and shows it again. Only one view stays tappable while locked.
            case R.id.unlock:
                controlsMode = VideoPlayActivity.ControlsMode.LOCK;
                rootlayout.setVisibility(View.INVISIBLE);
                lockbtn.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Locked", Toast.LENGTH_SHORT).show();
                break;
            case R.id.lock:
                controlsMode = VideoPlayActivity.ControlsMode.FULLSCREEN;
                rootlayout.setVisibility(View.VISIBLE);
                lockbtn.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Unlocked", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Writing system brightness needs the WRITE_SETTINGS grant. Without it, the settings page for
     * this package opens instead. With it, manual mode is set first so automatic brightness does
     * not override the level.
     */
    public void screenBrightness(int brightness) {

        if (Settings.System.canWrite(getApplicationContext())) {
            // Brightness mode is set to manual before writing the level, so automatic
            // brightness does not override it.
            if (brightness >= 0) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Enable write settings for brightness control", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Flag 0 changes the stream without showing the system volume UI. The level is then read back
     * and shown as a rounded-up percentage: 7 of 15 gives ceil(46.67) = 47.
     */
    public void setAppVolume(int appVolume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, appVolume, 0);

        int mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int appVol = (int) Math.ceil((double) mediaVolume / maxVolume * 100);
        System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa" + appVol + " media vol " + mediaVolume + " max vol " + maxVolume + " appvolume " + appVol);
        volumeSw.setText("" + appVol);
        System.out.println("sdsssssssssssssssss" + appVol);

    }

    /**
     * Cancelling after 1.5 s makes this toast shorter than a plain LENGTH_SHORT toast.
     */
    public void showToast(String message) {

        final Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);

        new Handler().postDelayed(() -> {
            if (toast != null) toast.cancel();
        }, 1500);

        if (toast != null) toast.show();
    }

    /**
     * Mirrors the picture-in-picture state. If the activity stops while in that mode, for example
     * when the small window is closed, onStop releases the player and finishes.
     */
    boolean isInPip;

    @Override
    protected void onStop() {
        super.onStop();
        if (isInPip) {
            simpplayer.release();
            finish();
        }

    }

    /**
     * Prints whole minutes and the remaining seconds: 125000 ms gives 2 minutes and 125 - 120 = 5
     * seconds, so "02:05". Hours are not split out, so 3600000 ms gives "60:00".
     */
    @SuppressLint("DefaultLocale")
    private String convertTimeFormat(int i) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(i),
                TimeUnit.MILLISECONDS.toSeconds(i) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(i))
        );
    }

    /**
     * Only forwards to super, so leaving the app does not enter picture-in-picture on its own.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

    }


    /**
     * Builds the single replay action that broadcasts to Receiver with request code 1. From API 31
     * a mutability flag is required, so FLAG_IMMUTABLE is added. Below that, FLAG_ONE_SHOT lets
     * the intent be sent only once.
     */
    private List<RemoteAction> playerActions() {

        Intent intent = new Intent(VideoPlayActivity.this, Receiver.class);
        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent intent1 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent1 = PendingIntent.getBroadcast(VideoPlayActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            intent1 = PendingIntent.getBroadcast(VideoPlayActivity.this, 1, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        RemoteAction replayAction = new RemoteAction(Icon.createWithResource(getApplicationContext(), R.drawable.ic_replay), "dsf", "sd", intent1);

        List<RemoteAction> list = new ArrayList<>();
        list.add(replayAction);

        return list;
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {


        // Records the mode for onStop and builds a fresh params object each time the mode changes.
        isInPip = isInPictureInPictureMode;

        pictureinpicture = new PictureInPictureParams.Builder()
                .setAspectRatio(new Rational(1, 1))
                .setActions(playerActions())
                .build();


        // The controller is hidden both when entering and when leaving picture-in-picture.
        if (isInPictureInPictureMode) {
            playerViews.hideController();
        } else {
            playerViews.hideController();

        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }


    // The scaling button cycles fill -> zoom -> fit
    View.OnClickListener firstListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playerViews.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            simpplayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            scalingbtn.setImageResource(R.drawable.ic_fit);
            Toast.makeText(getApplicationContext(), "Full Screen", Toast.LENGTH_SHORT).show();
            scalingbtn.setOnClickListener(secondListener);
        }
    };

    View.OnClickListener secondListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playerViews.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            simpplayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            scalingbtn.setImageResource(R.drawable.ic_zoom);
            Toast.makeText(getApplicationContext(), "Zoom", Toast.LENGTH_SHORT).show();
            scalingbtn.setOnClickListener(thirdListener);
        }
    };


    View.OnClickListener thirdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playerViews.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            simpplayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            scalingbtn.setImageResource(R.drawable.ic_fit);
            Toast.makeText(getApplicationContext(), "Fit", Toast.LENGTH_SHORT).show();
            scalingbtn.setOnClickListener(firstListener);
        }
    };

    /**
     * Android creates activities through the no-argument constructor, so this one runs only when
     * code constructs the activity directly. It passes the layout id to AppCompatActivity and
     * stores the playlist list and adapter used by the playlist dialog.
     */
    public VideoPlayActivity(int contentLayoutId, ArrayList<MediaFiles> mediaVidFiles, VideoFilesAdapter adapterVid) {
        super(contentLayoutId);
        this.mediaVidFiles = mediaVidFiles;
        this.adapterVid = adapterVid;
    }

    /**
     * The no-argument constructor used when the system launches the activity, which leaves
     * mediaVidFiles and adapterVid null.
     */
    public VideoPlayActivity() {
    }
}
