/*
 * Reuses VideoFolderAdapter's folder rows and counting, then relabels each row's count and
 * replaces its click target after the parent has bound it.
 */
package com.example.mediaplayerapp.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.example.mediaplayerapp.Models.MediaFiles;
import com.example.mediaplayerapp.TestAudioFileActivity;

import java.util.ArrayList;

/**
 * The audio twin of VideoFolderAdapter: the same folder rows, counted as audios, and a tap opens
 * the folder's tracks in TestAudioFileActivity.
 */
public class AudioFolderAdapter extends VideoFolderAdapter {
    /**
     * Holds the same list reference the parent received, because the parent's own field is private
     * and not visible here.
     */
    private ArrayList<MediaFiles> mediaFilesList;
    private Activity context;

    public AudioFolderAdapter(ArrayList<MediaFiles> mediaFilesList, Activity context) {
        super(mediaFilesList, context);
        this.mediaFilesList = mediaFilesList;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoFolderAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The parent binds first and sets the name, count and listener. The two steps below then
        // overwrite the count text and replace the parent's click listener.
        super.onBindViewHolder(holder, position);
        MediaFiles mediaFiles = mediaFilesList.get(position);
        // numbOfFiles is package-private in the parent and is reachable because both adapters
        // share a package.
        holder.numOfFiles.setText(numbOfFiles(mediaFiles.getVideoName()) + " audios");
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, TestAudioFileActivity.class);
            intent.putExtra("folder_name", mediaFiles.getVideoName());
            context.startActivity(intent);
        });
    }
}
