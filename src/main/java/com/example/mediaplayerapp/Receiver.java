package com.example.mediaplayerapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Receives the picture-in-picture window's replay action and plays the current video again from
 * its start.
 */
public class Receiver extends BroadcastReceiver {
    /**
     * The player VideoPlayActivity plays on; it sets this each time it builds one.
     */
    static SimpleExoPlayer player;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (player != null) {
            player.seekTo(0);
            player.setPlayWhenReady(true);
        }
    }
}
