/*
 * Lists the audio files whose storage path contains a folder name passed in the launching intent,
 * and plays them either from a bottom-sheet dialog with a seek bar or by toggling play and pause
 * on list rows. fetchingMedia queries MediaStore using a sort order taken from shared preferences,
 * and showAudioFiles binds the result to a RecyclerView whose linear or grid layout is also read
 * from preferences. The options menu writes those two preferences and either rebinds the list or
 * restarts the activity so the list is queried again. A single static MediaPlayer is shared by the
 * dialog player and the row controls, and each new track releases it and replaces it. A
 * main-thread Handler advances the dialog's seek bar once per second until pause, completion or
 * dismissal removes it, and the play and pause buttons start or stop the equalizer service
 * alongside playback.
 */
package com.example.mediaplayerapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.mediaplayerapp.Adapters.AudioFilesAdapter;
import com.example.mediaplayerapp.AdsMang.AppControllerQ;
import com.example.mediaplayerapp.Models.MediaFiles;
import com.example.mediaplayerapp.Service.EqualizerServeice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Also acts as the search box's query listener, so typing filters the list, and as the completion
 * listener for players created by playSound.
 */
public class TestAudioFileActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, MediaPlayer.OnCompletionListener {
    RecyclerView recyclerViews;
    SwipeRefreshLayout refreshLayouts;
    /**
     * Replaced on every showAudioFiles call and on each layout toggle, and onQueryTextChange only
     * filters whichever instance is current.
     */
    static AudioFilesAdapter adapter;
    RecyclerView.LayoutManager mlayoutManager;
    private static final String MY_PREF = "my Pref";
    private ArrayList<MediaFiles> videoFilesArrayLists = new ArrayList<>();
    /**
     * The only player in use: both the dialog and the row controls release it and assign a new
     * one. Being public and static, it stays reachable through the class name.
     */
    public static MediaPlayer mediaPlayer;
    String sortingOrder;
    public static Dialog dialogbx;
    /**
     * Assigned only when audioDialogPlayer runs, so it is null before the first dialog opens, and
     * mRunnable checks for that. Its progress counts seconds, not milliseconds.
     */
    SeekBar seekBar;
    String folders_name;
    /**
     * -1 means no row has been played yet. playSound copies selectedIndex into currentPosition,
     * and pausePlayListener compares that value with the tapped row to choose between a new track
     * and a resume.
     */
    int selectedIndex = -1, currentPosition = -1;
    /**
     * Toggled on each call to pausePlayListener. The dialog player neither reads nor changes it.
     */
    boolean isAudioPlaying = false;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_audio_file);

        // The folder name is used as a substring match on file paths, so it also decides which
        // rows fetchingMedia returns. The same value is saved under playListFolderName below.
        folders_name = getIntent().getStringExtra("folder_name");
        getSupportActionBar().setTitle(folders_name);
        AppControllerQ.setBannerAd(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerViews = findViewById(R.id.videos_rv);
        refreshLayouts = findViewById(R.id.swipe_refresh_videos);
        // Creates a player up front so audioDialogPlayer can release it unconditionally the first
        // time it runs.
        mediaPlayer = new MediaPlayer();
        SharedPreferences prefspath = getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorpath = prefspath.edit();
        editorpath.putString("playListFolderName", folders_name);
        editorpath.apply();

        mlayoutManager = new LinearLayoutManager(this);
        showAudioFiles();
        // A pull to refresh runs the query again synchronously and then clears the spinner
        // straight away.
        refreshLayouts.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showAudioFiles();
                refreshLayouts.setRefreshing(false);
            }
        });
    }

    private void showAudioFiles() {
        // Each call runs a new MediaStore query, so the current sort preference and any files
        // added since the last load are picked up.
        videoFilesArrayLists = fetchingMedia(folders_name);
        adapter = new AudioFilesAdapter(videoFilesArrayLists, this, null);
        SharedPreferences sharedPreferences = getSharedPreferences(MY_PREF, MODE_PRIVATE);
        // Any stored value other than "grid", including the default "linear", gives a
        // single-column list.
        String value1 = sharedPreferences.getString("layout", "linear");
        if (value1.equals("grid")) {
            mlayoutManager = new GridLayoutManager(this, 2);
        } else {
            mlayoutManager = new LinearLayoutManager(this);
        }

        recyclerViews.setLayoutManager(mlayoutManager);
        recyclerViews.setAdapter(adapter);
        // The adapter was created with the list just fetched, so this only prompts a redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    //                    creating fun to place the audio in array...........
    @SuppressLint("Recycle")
    private ArrayList<MediaFiles> fetchingMedia(String folderName) {
        // The sort preference defaults to "abcd", which matches none of the named keys and falls
        // through to length order, the same order that "sortLength" selects.
        SharedPreferences prefsorts = getSharedPreferences(MY_PREF, MODE_PRIVATE);
        String storedData = prefsorts.getString("sort", "abcd");
        ArrayList<MediaFiles> tempAudioList = new ArrayList<>();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        if (storedData.equals("sortName")) {
            sortingOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
        } else if (storedData.equals("sortSize")) {
            sortingOrder = MediaStore.Audio.Media.SIZE + " DESC";
        } else if (storedData.equals("sortDate")) {
            sortingOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        } else {
            sortingOrder = MediaStore.Audio.Media.DURATION + " DESC";
        }
        // The LIKE pattern wraps the folder name in % on both sides. A folder named Music
        // therefore matches a path such as /storage/emulated/0/Music/a.mp3, and also one inside a
        // folder named MyMusicBackup. A null name becomes the pattern %null% through string
        // concatenation.
        String selection = MediaStore.Audio.Media.DATA + " Like?";
        String[] selectionArgs = {"%" + folderName + "%"};
        Cursor cursor = getContentResolver().query(uri, null, selection, selectionArgs, sortingOrder);
        // If the query returns no cursor, the method returns an empty list rather than null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));

                // A missing duration is stored as "0", so later code that parses or formats the
                // duration gets a number.
                if (duration == null) {
                    duration = "0";
                }

                MediaFiles files = new MediaFiles(id, title, displayName, size, duration, path, dateAdded);
                tempAudioList.add(files);
            }
            cursor.close();
        }
        return tempAudioList;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // creating fun for dialog audio player
    public void audioDialogPlayer(Activity activity, String path, int adpposition, String audiotitle) {
        // Builds a bottom-anchored, full-width dialog with a transparent background and no
        // dimming, so the list stays visible and usable behind it.
        dialogbx = new Dialog(activity);
        dialogbx.setContentView(R.layout.media_player_dialog);
        dialogbx.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogbx.getWindow().setGravity(Gravity.BOTTOM);
        dialogbx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogbx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogbx.setCancelable(true);
        dialogbx.setCanceledOnTouchOutside(true);
        //creating element at dialog
        ImageView audioPrevBtn = dialogbx.findViewById(R.id.audio_prev);
        ImageView audioNextBtn = dialogbx.findViewById(R.id.audio_next);
        ImageView audioPlayBtn = dialogbx.findViewById(R.id.audio_play);
        ImageView audioPauseBtn = dialogbx.findViewById(R.id.audio_pause);
        ImageView audioCloseBtn = dialogbx.findViewById(R.id.close_audio);
        ImageView audioFullScrBtn = dialogbx.findViewById(R.id.audio_full);
        seekBar = dialogbx.findViewById(R.id.audio_progress);
        TextView position = dialogbx.findViewById(R.id.audio_position);
        TextView duration = dialogbx.findViewById(R.id.audio_duration);

        dialogbx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal passes through here, whether by the close button, the
                // full-screen button, back, an outside touch or the notification's Stop. Each one
                // stops playback, the seek-bar tick and the equalizer service.
                mediaPlayer.stop();
                mHandler.removeCallbacks(mRunnable);
                Intent serviceIntent1 = new Intent(activity, EqualizerServeice.class);
                activity.stopService(serviceIntent1);
            }
        });
        try {
            // Releases whatever track was already loaded, whether it came from an earlier dialog
            // or from a list row, before the new path is loaded.
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(activity, Uri.parse(path));
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            } else {
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
            // The duration is split into two units: the label shows minutes and seconds, and the
            // seek bar maximum is whole seconds. For 185000 ms the label reads 03:05 and the
            // maximum is 185.
            int totalDuration = mediaPlayer.getDuration();
            String timeDuration = convertTimeFormat(totalDuration);
            int maximum = totalDuration / 1000;
            seekBar.setMax(maximum);
            //set the duration sedd bar...
            duration.setText(timeDuration);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Starts the one-second tick that moves the seek bar forward by one each time.
        mHandler.postDelayed(mRunnable, 0); // start the handler call to mRunnable
        // Stops this playback and dismisses the dialog, which also runs the dismiss listener, then
        // hands position, title, path and duration to the full-screen player.
        audioFullScrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeCallbacks(mRunnable); // stop the handler call to mRunnable
                Intent intent = new Intent(activity, AudioPlayerActivity.class);
                mediaPlayer.stop();
                dialogbx.dismiss();
                intent.putExtra("position", adpposition);
                intent.putExtra("video_title", audiotitle);
                intent.putExtra("video_path", path);
                intent.putExtra("duration", mediaPlayer.getDuration());
                activity.startActivity(intent);
            }
        });

        audioPrevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is moved back 5000 ms only while it is playing and more than 5 s in.
                // The bar always moves back 5 steps, and SeekBar clamps it at 0. For example, at
                // 3200 ms the player stays where it is and the bar drops by 5.
                int current_position = mediaPlayer.getCurrentPosition();
                // rewind 5 seconds
                if (mediaPlayer.isPlaying() && current_position > 5000) {
                    mediaPlayer.seekTo(current_position - 5000);
                }
                seekBar.setProgress(seekBar.getProgress() - 5);
            }
        });
        //setting up listener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player, converting seconds to milliseconds, so progress
                // 42 seeks to 42000 ms. Ticks from mRunnable and button presses move only the bar.
                if (fromUser) {
                    mediaPlayer.seekTo(progress * 1000);
                }
                // Runs on every progress change, including each tick, so the position label
                // follows the player's real position even when the bar's count differs from it.
                position.setText(convertTimeFormat(mediaPlayer.getCurrentPosition()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Covers only the player created just above. Players created later by playSound get the
        // activity's own onCompletion instead.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                audioPauseBtn.setVisibility(View.GONE);
                audioPlayBtn.setVisibility(View.VISIBLE);
                // Rewinds the player and the bar together and stops the tick, so pressing play
                // afterwards starts from the beginning.
                mediaPlayer.seekTo(0);
                seekBar.setProgress(0);
                if (mHandler != null && mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                Intent serviceIntent = new Intent(activity, EqualizerServeice.class);
                activity.stopService(serviceIntent);
            }
        });
        audioNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While playing, the player is moved forward 5000 ms unless it reports a position
                // equal to the duration. At 60000 ms the label shows 01:05 and the player seeks to
                // 65000 ms. The bar always moves forward 5 steps, clamped at its maximum.
                int current_position = mediaPlayer.getCurrentPosition();
                int total_duration = mediaPlayer.getDuration();
                // skip forward 5 seconds
                if (mediaPlayer.isPlaying() && total_duration != current_position) {
                    current_position = current_position + 5000;
                    position.setText(convertTimeFormat(current_position));
                    mediaPlayer.seekTo(current_position);
                }
                seekBar.setProgress(seekBar.getProgress() + 5);
            }
        });

        audioPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPlayBtn.setVisibility(View.VISIBLE);
                audioPauseBtn.setVisibility(View.GONE);
                // Stops the tick along with playback, so the bar stays frozen while paused.
                mediaPlayer.pause();
                mHandler.removeCallbacks(mRunnable); // stop the handler call to mRunnable
                Intent serviceIntent = new Intent(activity, EqualizerServeice.class);
                // The equalizer service is stopped only when the running-service check finds it.
                if (isMyServiceRunning(activity, EqualizerServeice.class)) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    activity.stopService(serviceIntent);
                }
            }
        });
        audioPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioPauseBtn.setVisibility(View.VISIBLE);
                audioPlayBtn.setVisibility(View.GONE);
                Intent serviceIntent = new Intent(activity, EqualizerServeice.class);
                // All the playback work sits inside this check, so if the equalizer service is
                // already running, a tap only swaps the button icons.
                if (!isMyServiceRunning(activity, EqualizerServeice.class)) {
                    activity.startService(serviceIntent);
                    // The one-shot Timer waits 100 ms after starting the service. It then moves
                    // back to the UI thread, because the player, the seek bar and the labels are
                    // changed there, and cancels itself after that single run.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This code will be executed in the UI thread
                                    if (mediaPlayer == null) {
                                        mediaPlayer = new MediaPlayer();
                                        try {
                                            mediaPlayer.setDataSource(activity, Uri.parse(path));
                                            if (mediaPlayer.isPlaying()) {
                                                mediaPlayer.pause();
                                            } else {
                                                mediaPlayer.prepare();
                                                mediaPlayer.start();
                                            }
                                            int totalDuration = mediaPlayer.getDuration();
                                            String timeDuration = convertTimeFormat(totalDuration);
                                            int maximum = totalDuration / 1000;
                                            seekBar.setMax(maximum);
                                            //set the duration sedd bar...
                                            duration.setText(timeDuration);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                    } else {
                                        mediaPlayer.start();
                                    }
                                    // The tick is restarted in each of the three cases.
                                    mHandler.postDelayed(mRunnable, 0); // start the handler call to mRunnable
                                }
                            });
                            timer.cancel();
                        }
                    }, 100);
                }
            }
        });
        audioCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener already stops the player, the tick and the service, so this
                // button only needs to dismiss the dialog.
                dialogbx.dismiss();
                mHandler.removeCallbacks(mRunnable); // stop the handler call to mRunnable
            }
        });
        dialogbx.show();
    }

    //code for handler for set the seek bar to call the song duration.
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The bar moves forward by counting one step per second rather than by reading the player's
     * position. The runnable posts itself again every 1000 ms until removeCallbacks removes every
     * pending post of it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                int mPosition = seekBar.getProgress();
                // Update the seek bar every second
                seekBar.setProgress(mPosition + 1);
            }
            mHandler.postDelayed(this, 1000); // call this runnable every 1000 milliseconds (1 second)
        }
    };

    /**
     * Releases any previous player before loading the new path. It then records selectedIndex
     * as currentPosition, which pausePlayListener compares to tell a new track from a resume.
     */
    void playSound(final String path) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(TestAudioFileActivity.this, Uri.parse(path));
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Full volume on both channels, and no looping, so the track ends instead of
            // repeating.
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(this);
        currentPosition = selectedIndex;
    }

    /**
     * Each tap on a row toggles playback. Starting fresh: tapping row 3 finds currentPosition -1,
     * which differs from 3, so row 3 is loaded and currentPosition becomes 3. A second tap pauses
     * it, and a third tap on row 3 resumes it without reloading. A tap on row 5 while row 3 is
     * playing only pauses, and the next tap on row 5 loads it.
     */
    public void pausePlayListener(ImageView playPause, final String path, int position) {
        if (!isAudioPlaying) {
            if (currentPosition != position) {
                selectedIndex = position;
                playSound(path);
            } else {
                mediaPlayer.start();
            }
            isAudioPlaying = true;
            playPause.setImageResource(R.drawable.ic_pause);
        } else {
            pauseSound();
            isAudioPlaying = false;
            playPause.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * Checks for null, so a pause before any player exists does nothing.
     */
    void pauseSound() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Runs when a track started by playSound finishes. The body is empty, so isAudioPlaying and
     * the row icon keep their playing state.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    //creating to convert time format
    @SuppressLint("DefaultLocale")
    private String convertTimeFormat(int milliSeconds) {
        // Minutes are not wrapped into hours. For example, 185000 ms gives 3 minutes and 185 - 180
        // = 5 seconds, which formats as "03:05", and 3723000 ms formats as "62:03".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }

    //code for menu options

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.videos_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.search_video);
        SearchView searchView = (SearchView) menuItem.getActionView();
        // Connects the menu's search view to onQueryTextChange, which filters the list as the user
        // types.
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The sort dialog's choices are staged in this editor, and it is applied only when Ok is
        // pressed, so closing the dialog any other way leaves the stored sort unchanged.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREF, MODE_PRIVATE).edit();
        switch (item.getItemId()) {
            case R.id.grid_video:
                SharedPreferences sharedPreferences = getSharedPreferences(MY_PREF, MODE_PRIVATE);
                String value1 = sharedPreferences.getString("layout", "linear");
                // Flips between the two layouts. Any stored value other than these two leaves the
                // layout manager unchanged and is written back as it was.
                if (value1.equals("linear")) {
                    mlayoutManager = new GridLayoutManager(this, 2);
                    value1 = "grid";
                } else if (value1.equals("grid")) {
                    mlayoutManager = new LinearLayoutManager(this);
                    value1 = "linear";
                }
                recyclerViews.setLayoutManager(mlayoutManager);
                // Rebinding from the full list drops any search filter that is active.
                adapter = new AudioFilesAdapter(videoFilesArrayLists, this, null);
                recyclerViews.setAdapter(adapter);
                SharedPreferences prefs = getSharedPreferences(MY_PREF, MODE_PRIVATE);
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putString("layout", value1);
                // commit() writes synchronously, so the next showAudioFiles reads the new layout.
                editor1.commit();
                break;
            case R.id.refresh_files:
                // Restarts the activity with the same intent, so the folder name carries over and
                // the list is queried again.
                finish();
                startActivity(getIntent());
                break;
            case R.id.sory_by:
                AlertDialog.Builder dialogs = new AlertDialog.Builder(this);
                dialogs.setTitle("Sory By");
                dialogs.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the staged sort and restarts the activity, so fetchingMedia builds
                        // the new ORDER BY on the next load.
                        editor.apply();
                        finish();
                        startActivity(getIntent());
                        dialog.dismiss();
                    }
                });
                String[] sortsName = {"Name (A to Z) ", "Size (Big to Small)", "Date (New to Old)", "Length (Long to Short)"};

                // The dialog opens with no item preselected, and choosing one only stages its key
                // until Ok is pressed.
                dialogs.setSingleChoiceItems(sortsName, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                editor.putString("sort", "sortName");
                                break;
                            case 1:
                                editor.putString("sort", "sortSize");
                                break;
                            case 2:
                                editor.putString("sort", "sortDate");
                                break;
                            case 3:
                                // "sortLength" matches no named branch in fetchingMedia and falls
                                // through to duration descending.
                                editor.putString("sort", "sortLength");
                                break;
                        }
                    }

                });
                dialogs.create().show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the search view's default handling, since filtering
        // already happens on each keystroke.
        return false;
    }

    // creating fun for search view
    @Override
    public boolean onQueryTextChange(String newText) {
        // The match is a case-insensitive substring test on the title, and empty text matches
        // every row.
        String userText = newText.toLowerCase();
        ArrayList<MediaFiles> myfiles = new ArrayList<>();
        for (MediaFiles files : videoFilesArrayLists) {
            if (files.getF_title().toLowerCase().contains(userText)) {
                myfiles.add(files);
            }
        }
        // Only the adapter's list is replaced and videoFilesArrayLists keeps every file, so
        // clearing the search brings all files back.
        adapter.updateVideoFiles(myfiles);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 30 the storage permission is requested under STORAGE_PERMISSION when
        // AllowAccessingActivity.checkPermission fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!AllowAccessingActivity.checkPermission(this)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AllowAccessingActivity.STORAGE_PERMISSION);
            }
        }

        // The list is reloaded on every resume. This replaces the adapter and drops any active search
        // filter. On first start it runs after the query already made in onCreate.
        showAudioFiles();
    }

    // creating fun for the checking the service
    public static boolean isMyServiceRunning(Activity activity, Class<?> serviceClass) {
        // Scans running services and compares each service's class name with serviceClass's fully
        // qualified name. The check stops at the first match and returns false when none matches.
        ActivityManager manager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
