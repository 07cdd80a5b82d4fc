package com.example.mediaplayerapp;

import android.net.Uri;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Test media: real files in a folder, the MediaStore stand-in filled from it, and ShadowMediaPlayer
 * told how long each audio file plays.
 */
public class MediaFolder {

    /** Writes a silent 8 kHz mono WAV of the given length and lets MediaPlayer play it. */
    public static File wav(File dir, String name, int seconds) throws IOException {
        int dataSize = 8000 * 2 * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataSize);
        File file = file(dir, name, 0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[dataSize]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    /** Writes a file of the given size (a video, a recording...) under dir, making its folders. */
    public static File file(File dir, String name, int bytes) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Registers the MediaStore stand-in for the authority "media" and fills it from root. */
    public static MediaProvider scan(File root) {
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
        provider.scan(root);
        return provider;
    }
}
