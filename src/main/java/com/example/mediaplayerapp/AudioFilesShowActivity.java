/*
 * Lists the device's audio files whose stored path contains a folder name taken from the launching
 * intent, and shows them in a RecyclerView as a single column or a two-column grid. Layout, sort
 * order and the folder name are kept in one private SharedPreferences file, and showAudioFiles
 * rebuilds the list and adapter from them each time it runs: on create, on resume and on swipe
 * refresh. audioDialogPlayer opens a bottom dialog that drives the media player held by
 * EqualizerServeice, while a main-thread handler steps its seek bar once per second. The search
 * box filters the loaded list by title without querying again.
 */
package com.example.mediaplayerapp;

import android.Manifest;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class AudioFilesShowActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    String folders_name;

    /**
     * Static, so it is shared by every instance of this activity; showAudioFiles and the grid
     * toggle replace it, and onQueryTextChange pushes filtered lists into whichever adapter is
     * current.
     */
    static AudioFilesAdapter adapter;
    /**
     * Name of the preferences file; the keys used here are "layout", "sort" and
     * "playListFolderName".
     */
    private static final String MY_PREF = "my Pref";
    RecyclerView.LayoutManager mlayoutManager;
    RecyclerView recyclerViews;
    /**
     * ORDER BY clause for the media query, reassigned on every fetchingMedia call.
     */
    String sortingOrder;
    SwipeRefreshLayout refreshLayouts;
    /**
     * Full, unfiltered result of the last query; search always filters from this list, so each new
     * query text starts from every file again.
     */
    private ArrayList<MediaFiles> videoFilesArrayLists = new ArrayList<>();
    public static Dialog dialogbx;
    /**
     * Bound to the dialog's progress bar by audioDialogPlayer; null until a dialog has been built,
     * which is why mRunnable checks it.
     */
    SeekBar seekBar;

    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Advances the bar by one unit and reposts itself every 1000 ms, so the bar counts elapsed
     * seconds on its own rather than reading the player's position; the loop runs until
     * removeCallbacks is called with this runnable.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                int progress = seekBar.getProgress() + 1;
                seekBar.setProgress(progress);
            }
            mHandler.postDelayed(mRunnable, 1000);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_files_show);
        // A missing extra gives null here, which the string concatenation in fetchingMedia turns
        // into the pattern "%null%".
        folders_name = getIntent().getStringExtra("folder_name");
        getSupportActionBar().setTitle(folders_name);
        AppControllerQ.setBannerAd(this);
        recyclerViews = findViewById(R.id.videos_rv);
        refreshLayouts = findViewById(R.id.swipe_refresh_videos);
        // Persists the current folder name in the shared preferences file so it outlives this
        // activity.
        SharedPreferences.Editor editor = this.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        editor.putString("playListFolderName", folders_name);
        editor.apply();
        mlayoutManager = new LinearLayoutManager(this);
        // onResume also calls showAudioFiles, so on a fresh start the list is queried and its
        // adapter built twice.
        showAudioFiles();
        refreshLayouts.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showAudioFiles();

                // Loading is synchronous, so the spinner can be turned off as soon as
                // showAudioFiles returns.
                refreshLayouts.setRefreshing(false);
            }
        });
    }

    /**
     * Queries again, builds a new adapter over the result and picks the layout manager from the
     * "layout" preference; any stored value other than "grid", including the default, gives a
     * single column.
     */
    private void showAudioFiles() {
        videoFilesArrayLists = fetchingMedia(folders_name);
        adapter = new AudioFilesAdapter(videoFilesArrayLists, AudioFilesShowActivity.this, null);
        SharedPreferences preferences = AudioFilesShowActivity.this.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        String ll = preferences.getString("layout", "linear");
        if (ll.equals("grid"))
            mlayoutManager = new GridLayoutManager(this, 2);
        else
            mlayoutManager = new LinearLayoutManager(this);
        recyclerViews.setLayoutManager(mlayoutManager);
        recyclerViews.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Queries the external audio table for rows whose DATA path matches "%folderName%" with every
     * column returned, maps each row into a MediaFiles and returns them in the order chosen by the
     * "sort" preference.
     */
    private ArrayList<MediaFiles> fetchingMedia(String folderName) {

        SharedPreferences preferences = this.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        // The default "abcd" and the stored "sortLength" match none of the first three branches,
        // so both sort by duration, longest first.
        String sortMethod = preferences.getString("sort", "abcd");

        ArrayList<MediaFiles> audioFilesArrayList = new ArrayList<>();
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;


        if (sortMethod.equals("sortName"))
            sortingOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
        else if (sortMethod.equals("sortSize"))
            sortingOrder = MediaStore.Audio.Media.SIZE + " DESC";
        else if (sortMethod.equals("sortDate"))
            sortingOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        else
            sortingOrder = MediaStore.Audio.Media.DURATION + " DESC";

        // A substring match anywhere in the full path: "Music" also matches ".../MyMusic/a.mp3"
        // and a file named "Music.mp3" in another folder, and any % or _ inside the name acts as a
        // LIKE wildcard.
        String folder = "%" + folderName + "%";
        String[] selectionArgs = new String[]{folder};

        // The "?" placeholder is bound to the pattern from selectionArgs, so the folder name is
        // never spliced into the SQL text.
        Cursor cursor = this.getContentResolver().query(audioUri, null, MediaStore.Audio.Media.DATA + " Like?", selectionArgs, sortingOrder);

        // On a fresh cursor moveToNext moves to the first row; it returns false for an empty
        // result, and the method then returns an empty list.
        if (cursor != null && cursor.moveToNext()) {

            do {
                // Columns are looked up by name and every value is read as a string, so size,
                // duration and date arrive as their text form.
                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));

                // Duration can be null for some rows; substituting "0" keeps MediaFiles from ever
                // receiving a null duration.
                if (duration == null)
                    duration = "0";

                MediaFiles audioFile = new MediaFiles(id, title, displayName, size, duration, path, dateAdded);
                audioFilesArrayList.add(audioFile);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return audioFilesArrayList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds a bottom-anchored, full-width, non-dimming dialog whose buttons control the player
     * held by EqualizerServeice.getInstance(). It uses audioPlayers directly before anything else,
     * so that player must already exist when this is called. listPosition and videoTitle are used
     * only when handing off to AudioPlayerActivity.
     */
    public void audioDialogPlayer(Activity activity, String path, int listPosition, String videoTitle) {

        dialogbx = new Dialog(activity);
        dialogbx.setContentView(R.layout.media_player_dialog);
        dialogbx.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogbx.getWindow().setGravity(Gravity.BOTTOM);
        // Without FLAG_DIM_BEHIND the list behind the dialog stays fully visible.
        dialogbx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogbx.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogbx.setCancelable(true);
        dialogbx.setCanceledOnTouchOutside(true);

        ImageView prev = dialogbx.findViewById(R.id.audio_prev);
        ImageView next = dialogbx.findViewById(R.id.audio_next);
        ImageView play = dialogbx.findViewById(R.id.audio_play);
        ImageView pause = dialogbx.findViewById(R.id.audio_pause);
        ImageView close = dialogbx.findViewById(R.id.close_audio);
        ImageView full = dialogbx.findViewById(R.id.audio_full);
        // Stored in the activity field rather than a local so mRunnable steps this dialog's bar.
        seekBar = dialogbx.findViewById(R.id.audio_progress);
        final TextView textView = dialogbx.findViewById(R.id.audio_position);
        final TextView duration = dialogbx.findViewById(R.id.audio_duration);


        //for Dialog Dismiss
        dialogbx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any way of dismissing the dialog, including touching outside it, stops the
                // player, the seek-bar tick and the service.
                EqualizerServeice.getInstance().audioPlayers.stop();
                mHandler.removeCallbacks(mRunnable);
                Intent intent = new Intent(activity, EqualizerServeice.class);
                activity.stopService(intent);
            }
        });


        try {
            // If the player is already playing it is stopped; otherwise it is prepared and started
            // synchronously on the main thread.
            EqualizerServeice.getInstance().audioPlayers.setDataSource(activity, Uri.parse(path));

            if (EqualizerServeice.getInstance().audioPlayers.isPlaying())
                EqualizerServeice.getInstance().audioPlayers.stop();
            else {
                EqualizerServeice.getInstance().audioPlayers.prepare();
                EqualizerServeice.getInstance().audioPlayers.start();
            }

            // The bar works in whole seconds while the player reports milliseconds: 185000 ms
            // gives a max of 185 and the label "03:05".
            int durationTotal = EqualizerServeice.getInstance().audioPlayers.getDuration();

            // Converting time
            String timeConvert = convertTimeFormat(durationTotal);
            int durationSec = durationTotal / 1000;
            seekBar.setMax(durationSec);
            duration.setText(timeConvert);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Starts the one-second tick at once, in step with the start of playback.
        mHandler.postDelayed(mRunnable, 0);

        //for full screen
        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tick is stopped before leaving; dismissing the dialog also fires the dismiss
                // listener, which stops the player and the service again before the full player
                // screen starts.
                mHandler.removeCallbacks(mRunnable);

                Intent intent = new Intent(activity, AudioPlayerActivity.class);
                EqualizerServeice.getInstance().audioPlayers.stop();
                dialogbx.dismiss();
                intent.putExtra("position", listPosition);
                intent.putExtra("video_title", videoTitle);
                intent.putExtra("video_path", path);
                activity.startActivity(intent);

            }
        });


        //for previous btn

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int getDurationCurrent = EqualizerServeice.getInstance().audioPlayers.getCurrentPosition();

                // Seeks back 5 s only while playing and more than 5 s in; the bar moves back 5
                // either way, and SeekBar clamps it, so progress 3 becomes 0.
                if (EqualizerServeice.getInstance().audioPlayers.isPlaying() && getDurationCurrent > 5000)
                    EqualizerServeice.getInstance().audioPlayers.seekTo(getDurationCurrent - 5000);
                seekBar.setProgress(seekBar.getProgress() - 5);

            }
        });

        //for seek to pos and set pos text
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    // Only drags by the user seek, converting seconds to milliseconds (42 becomes
                    // 42000); changes made by the tick or the buttons only refresh the position
                    // label.
                    EqualizerServeice.getInstance().audioPlayers.seekTo(progress * 1000);
                }
                // The label shows the player's real position, not the bar value, so the two can
                // differ after skips made while paused.
                textView.setText(convertTimeFormat(EqualizerServeice.getInstance().audioPlayers.getCurrentPosition()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //for Completion Listener for audio
        EqualizerServeice.getInstance().audioPlayers.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                pause.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
                EqualizerServeice.getInstance().audioPlayers.seekTo(0);
                seekBar.setProgress(0);
                if (mHandler != null && mRunnable != null)
                    mHandler.removeCallbacks(mRunnable);

                Intent intent = new Intent(activity, EqualizerServeice.class);
                activity.stopService(intent);
            }
        });


        //on next btn

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int getDurationCurrent = EqualizerServeice.getInstance().audioPlayers.getCurrentPosition();
                int totalDuration = EqualizerServeice.getInstance().audioPlayers.getDuration();

                // Advances 5 s only while playing and not exactly at the end; the label is set
                // right away, and the bar gains 5 either way, clamped at its max.
                if (EqualizerServeice.getInstance().audioPlayers.isPlaying() && totalDuration != getDurationCurrent) {
                    getDurationCurrent = getDurationCurrent + 5000;
                    textView.setText(convertTimeFormat(getDurationCurrent));
                    EqualizerServeice.getInstance().audioPlayers.seekTo(getDurationCurrent);
                }
                seekBar.setProgress(seekBar.getProgress() + 5);

            }
        });


        //for pause btn

        pause.setOnClickListener(new View.OnClickListener() {
            // Pausing also stops the tick so the bar freezes, and stops the service if the
            // activity manager reports it running.
            @Override
            public void onClick(View v) {
                play.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);
                EqualizerServeice.getInstance().audioPlayers.pause();

                mHandler.removeCallbacks(mRunnable);

                Intent intent = new Intent(activity, EqualizerServeice.class);
                if (isMyServiceRunning(activity, EqualizerServeice.class)) {
                    if (EqualizerServeice.getInstance().audioPlayers.isPlaying())
                        EqualizerServeice.getInstance().audioPlayers.stop();
                    activity.stopService(intent);
                }

            }
        });


        //for play btn

        play.setOnClickListener(new View.OnClickListener() {
            // Only does work when the service is not running: it starts it, then after 2000 ms on
            // a Timer thread posts the setup to the UI thread. When the service is already
            // running, a tap only swaps the icons.
            @Override
            public void onClick(View v) {
                pause.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);

                Intent intent = new Intent(activity, EqualizerServeice.class);
                if (!isMyServiceRunning(activity, EqualizerServeice.class)) {
                    activity.startService(intent);

                    // Wait 2 seconds so the service has time to start before using its player
                    Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Update the UI on the main thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null player is created through the service's onCreate and
                                    // then loaded and started as when the dialog opened; an
                                    // existing player is toggled between pause and start.
                                    if (EqualizerServeice.getInstance().audioPlayers == null) {
                                        EqualizerServeice.getInstance().onCreate();
                                        try {
                                            EqualizerServeice.getInstance().audioPlayers.setDataSource(activity, Uri.parse(path));

                                            if (EqualizerServeice.getInstance().audioPlayers.isPlaying())
                                                EqualizerServeice.getInstance().audioPlayers.pause();
                                            else {
                                                EqualizerServeice.getInstance().audioPlayers.prepare();
                                                EqualizerServeice.getInstance().audioPlayers.start();
                                            }

                                            int mDuration = EqualizerServeice.getInstance().audioPlayers.getDuration();
                                            String timeTotal = convertTimeFormat(mDuration);
                                            int durationSec = mDuration / 1000;
                                            seekBar.setMax(durationSec);
                                            duration.setText(timeTotal);

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // Restarts the tick, which pause and completion had
                                        // removed.
                                        mHandler.postDelayed(mRunnable, 0);
                                    } else {
                                        if (EqualizerServeice.getInstance().audioPlayers.isPlaying()) {
                                            EqualizerServeice.getInstance().audioPlayers.pause();
                                        } else {
                                            EqualizerServeice.getInstance().audioPlayers.start();
                                            }
                                    }
                                }
                            });
                            // Ends the timer's background thread after its single task; the posted
                            // UI runnable still runs.
                            timer.cancel();
                        }
                    };
                    timer.schedule(timerTask, 2000); // Delay the task by 2 seconds

                }

            }
        });


        //for close btn

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss fires the dismiss listener, which also stops the player and the service.
                dialogbx.dismiss();
                mHandler.removeCallbacks(mRunnable);
            }
        });

        dialogbx.show();

    }

    /**
     * Minutes, then the seconds left after whole minutes: 185000 ms is 3 minutes and 185 - 180 = 5
     * seconds, giving "03:05". Minutes never roll into hours, so 3725000 ms gives "62:05".
     */
    private String convertTimeFormat(int duration) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.videos_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.search_video);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Created up front and shared with the sort dialog below, so a chosen sort key is buffered
        // and written only when OK is pressed.
        SharedPreferences.Editor editor = this.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
        switch (item.getItemId()) {
            case R.id.grid_video: {
                SharedPreferences preferences = this.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
                String layoutValue = preferences.getString("layout", "linear");
                // Flips between "linear" and "grid"; any other stored value leaves both the layout
                // manager and the stored value unchanged.
                if (layoutValue.equals("linear")) {
                    layoutValue = "grid";
                    mlayoutManager = new GridLayoutManager(this, 2);
                } else if (layoutValue.equals("grid")) {
                    layoutValue = "linear";
                    mlayoutManager = new LinearLayoutManager(this);
                }
                recyclerViews.setLayoutManager(mlayoutManager);
                // A new adapter over the full list, so any active search filter is dropped by the
                // toggle.
                adapter = new AudioFilesAdapter(videoFilesArrayLists, AudioFilesShowActivity.this, null);
                recyclerViews.setAdapter(adapter);
                SharedPreferences.Editor editor2 = AudioFilesShowActivity.this.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
                editor2.putString("layout", layoutValue);
                // commit writes the choice synchronously before the handler returns.
                editor2.commit();
                break;
            }

            case R.id.sory_by: {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Sory By");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Applies the buffered sort key, then restarts the activity with its own
                        // intent so onCreate queries again in the new order; pressing OK with no
                        // item picked writes nothing new.
                        editor.apply();
                        finish();
                        startActivity(getIntent());
                        dialog.dismiss();
                    }
                });
                String[] sortingArray = new String[]{"Name (A to Z) ", "Size (Big to Small)","Date (New to Old)", "Length (Long to Short)"};
                // -1 means no item is preselected, whatever sort is stored.
                builder.setSingleChoiceItems(sortingArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:{
                                editor.putString("sort", "sortName");
                                break;

                            }
                            case 1:{
                                editor.putString("sort", "sortSize");
                                break;

                            }
                            case 2:{
                                editor.putString("sort", "sortDate");
                                break;

                            }
                            case 3:{
                                editor.putString("sort", "sortLength");
                                break;
                            }
                        }

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;

            }
            // Restarts the activity with the same intent so the media store is queried again.
            case R.id.refresh_files: {
                finish();
                startActivity(getIntent());

                break;
            }

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Case-insensitive substring match on the title; empty text matches every file and
        // restores the full list.
        String userInput = newText.toLowerCase();
        ArrayList<MediaFiles> myFiles_names = new ArrayList<>();
        for (MediaFiles mediaFiles : videoFilesArrayLists) {
            if (mediaFiles.getF_title().toLowerCase().contains(userInput)) {
                myFiles_names.add(mediaFiles);
            }
        }
        adapter.updateVideoFiles(myFiles_names);
        return true;

    }
/**
 * Reports whether any running service returned by the activity manager has the same class name as
 * serviceClass.
 */
public static boolean isMyServiceRunning(Activity activity, Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.getName().equals(service.service.getClassName())) {
            return true;
        }
    }
    return false;
}

    @Override
    protected void onResume() {
        super.onResume();

        // Below Android 11 storage permission is requested when missing; the list is reloaded on
        // every resume either way, so files added while away appear on return.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!AllowAccessingActivity.checkPermission(this)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AllowAccessingActivity.STORAGE_PERMISSION);

            }
        }
        showAudioFiles();


    }
}
