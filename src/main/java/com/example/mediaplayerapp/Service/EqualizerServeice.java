/*
 * Runs as a foreground service driven by start commands. Each command either handles the stop
 * action, which stops the player shared by TestAudioFileActivity, stops this start and dismisses
 * that activity's dialog, or posts a notification whose tap and action both send the stop action
 * back here and then restarts the repeating timer. The static instance is set in onCreate and
 * cleared in onDestroy. onDestroy also pauses the shared player, cancels the timer and releases
 * the service's own MediaPlayer.
 */
package com.example.mediaplayerapp.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.example.mediaplayerapp.MainActivity;
import com.example.mediaplayerapp.R;
import com.example.mediaplayerapp.TestAudioFileActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Foreground service that keeps a stop notification posted; instance is non-null only between
 * onCreate and onDestroy.
 */
public class EqualizerServeice extends Service {
   /**
    * Compared against each incoming intent's action; the notification's PendingIntent carries this
    * same value.
    */
   public static String ACTION_STOP_SERVICE="STOP";
    public static EqualizerServeice instance;
    Timer timer;
    TimerTask timerTask;
    public static EqualizerServeice getInstance() {
        return instance;
    }

    public MediaPlayer audioPlayers;
    /**
     * Counter that the timer thread increments once per tick.
     */
    int i=0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        audioPlayers= new MediaPlayer();
    }

    /**
     * Each call cancels the previous Timer and creates another, whose background thread runs
     * mainMethod after one second, then every second.
     */
    public void startTimer() {
        if (timer != null) timer.cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
              mainMethod();
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    private void mainMethod() {
        i++;
        PreferenceManager.getDefaultSharedPreferences(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {
        notification(startID,intent);
        // A stop command never restarts the timer, so the service does not keep ticking after its
        // stop request.
        if (!ACTION_STOP_SERVICE.equals(intent.getAction())) startTimer();

        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }




    @Override
    public void onDestroy() {
        if (TestAudioFileActivity.mediaPlayer!=null){
            TestAudioFileActivity.mediaPlayer.pause();
        }
        if (timer != null) timer.cancel();
        // The player created in onCreate is released here, so audioPlayers must not be used after
        // destruction.
        audioPlayers.release();
        // Cleared before super.onDestroy so getInstance returns null once the service is going
        // away.
        instance=null;
        super.onDestroy();
    }

    /**
     * On API 26 and later, a notification is shown only if its channel exists, so this runs before
     * the builder. The channel id must match the one passed to the builder.
     */
    public void createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("ForegroundServiceChannel", "Night Video Player", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }
    public void notification(int startID,Intent intent){
            Intent notificationIntent = new Intent(this, MainActivity.class);
        // The stop action from the notification halts playback and ends the service
        if (ACTION_STOP_SERVICE.equals(intent.getAction())){
            if (TestAudioFileActivity.mediaPlayer!=null &&
                    TestAudioFileActivity.mediaPlayer.isPlaying()){
                TestAudioFileActivity.mediaPlayer.stop();
            }
            // Stops the service only if startID is the most recent start; if a newer start command
            // arrived, the service keeps running.
            stopSelfResult(startID);
            if (TestAudioFileActivity.dialogbx!=null && TestAudioFileActivity.dialogbx.isShowing()){
                TestAudioFileActivity.dialogbx.dismiss();
            }
            return;
}
// Targets this service, so tapping the notification or its action delivers ACTION_STOP_SERVICE to
// onStartCommand. Request code 0 makes every call resolve to the same PendingIntent.
Intent notificationIntents =new Intent(getApplicationContext(), EqualizerServeice.class);
notificationIntents.setAction(ACTION_STOP_SERVICE);
PendingIntent pendingIntents;

// From API 31 a PendingIntent must declare mutability explicitly; older versions accept 0.
if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
    pendingIntents = PendingIntent.getService(getApplicationContext(), 0, notificationIntents,
            PendingIntent.FLAG_MUTABLE);
}else{
    pendingIntents = PendingIntent.getService(getApplicationContext(), 0, notificationIntents,
            0);
}

        createNotification();
        Notification notificationCompat = new NotificationCompat.Builder(this, "ForegroundServiceChannel").setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle("Night Video Player")
                .setContentText("Music is playing tap to stop")
                .setContentIntent(pendingIntents)
                .addAction(R.drawable.exo_icon_stop,"Stop playing",pendingIntents)
                .build();
        // Reusing id 1 on every call replaces the existing notification instead of stacking new
        // ones.
        startForeground(1,notificationCompat);

    }
}
