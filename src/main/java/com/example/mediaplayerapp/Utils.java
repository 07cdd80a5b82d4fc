package com.example.mediaplayerapp;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class Utils {

    /**
     * Asks for read and write storage access when AllowAccessingActivity.checkPermission finds
     * either missing; does nothing otherwise.
     */
    public static void checkPermission(Activity activity) {
        if (!AllowAccessingActivity.checkPermission(activity)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    AllowAccessingActivity.STORAGE_PERMISSION);
        }
    }
}
