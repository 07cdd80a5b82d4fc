/*
 * Stands in for Android's media provider (authority "media") and its media scanner.
 * Robolectric's own provider for "media" keeps one table for every media type and refuses a
 * given _data, so the app's audio and video queries can't work on it. This one keeps audio and
 * video in two in-memory SQLite tables, fills them by scanning a folder, and runs each query's
 * projection, selection and sort order on them as given.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    private static final String[] TABLES = {"audio", "video"};
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "amr", "opus");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "3gp", "webm", "avi", "mov");

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        matcher.addURI("media", "external/audio/media", 0);
        matcher.addURI("media", "external/video/media", 1);
        db = SQLiteDatabase.create(null);
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT,"
                    + " _size INTEGER, duration INTEGER, _data TEXT, date_added INTEGER, bucket_display_name TEXT)");
        }
        return true;
    }

    /** Walks the folder recursively, in name order, and adds one audio or video row per media file. */
    public void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String table = AUDIO.contains(ext) ? "audio" : VIDEO.contains(ext) ? "video" : null;
            if (table == null) continue;
            ContentValues values = new ContentValues();
            values.put("title", dot < 0 ? name : name.substring(0, dot));
            values.put("_display_name", name);
            values.put("_size", file.length());
            values.put("duration", duration(file));
            values.put("_data", file.getAbsolutePath());
            values.put("date_added", file.lastModified() / 1000);
            values.put("bucket_display_name", file.getParentFile().getName());
            db.insert(table, null, values);
        }
    }

    /** Milliseconds of a RIFF/WAVE file (data chunk size / byte rate); null for anything else. */
    private static Long duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (!tag(in).equals("RIFF")) return null;
            in.skipBytes(4);
            if (!tag(in).equals("WAVE")) return null;
            long byteRate = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                String id = tag(in);
                long size = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
                long next = in.getFilePointer() + size + (size & 1);
                if (id.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xFFFFFFFFL;
                } else if (id.equals("data")) {
                    return byteRate > 0 ? size * 1000 / byteRate : null;
                }
                in.seek(next);
            }
        } catch (IOException e) {
            // An unreadable or short file has no known duration.
        }
        return null;
    }

    private static String tag(RandomAccessFile in) throws IOException {
        byte[] id = new byte[4];
        in.readFully(id);
        return new String(id, StandardCharsets.US_ASCII);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = matcher.match(uri);
        return match < 0 ? null : db.query(TABLES[match], projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
