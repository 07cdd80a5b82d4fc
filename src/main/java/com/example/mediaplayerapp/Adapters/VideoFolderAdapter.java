/*
 * Binds a list of MediaFiles entries to grid cells inflated from folder_grid_videoitem. Each cell
 * shows the entry's video name and how many list entries have a parent directory path ending in
 * that name. The count comes from numbOfFiles, which scans the whole list on every bind. Tapping a
 * cell starts VideoFilesShowActivity from the supplied Activity, passing the name as the
 * "folder_name" extra.
 */
package com.example.mediaplayerapp.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mediaplayerapp.Models.MediaFiles;
import com.example.mediaplayerapp.R;
import com.example.mediaplayerapp.VideoFilesShowActivity;

import java.util.ArrayList;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.ViewHolder> {
    private ArrayList<MediaFiles> mediaFilesList;
    private Activity context;

    public VideoFolderAdapter(ArrayList<MediaFiles> mediaFilesList, Activity context) {
        this.mediaFilesList = mediaFilesList;
        this.context = context;
    }

    @NonNull
    @Override
    public VideoFolderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.folder_grid_videoitem, parent, false);
        return new VideoFolderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoFolderAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MediaFiles mediaFiles = mediaFilesList.get(position);
        // The count is recomputed on every bind, so each bind walks the full list; an entry with a
        // null name gets 0.
        int folderNumb = numbOfFiles(mediaFiles.getVideoName());
        holder.folderName.setText(mediaFiles.getVideoName());
        holder.numOfFiles.setText(folderNumb + " videos");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, VideoFilesShowActivity.class);
                // The name is passed under the key "folder_name", so anything reading the extra
                // needs that exact key.
                intent1.putExtra("folder_name", mediaFiles.getVideoName());
                context.startActivity(intent1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mediaFilesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView folderName;
        TextView numOfFiles;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.video_foldername);
            numOfFiles = itemView.findViewById(R.id.noOfFiles);
        }
    }

    // Counts the files whose parent directory path ends with the given folder name.
    int numbOfFiles(String folder_name) {
        int noOfFiles = 0;
        for (MediaFiles musicFile : mediaFilesList) {
            // Entries with no path are skipped rather than counted.
            if (musicFile.getF_path() != null && folder_name != null) {
                // Drops the file name by cutting at the last slash, then matches by suffix:
                // "/storage/Movies/a.mp4" gives "/storage/Movies", which ends with "Movies" and is
                // counted.
                if (musicFile.getF_path().substring(0, musicFile.getF_path().lastIndexOf("/")).endsWith(folder_name)) {
                    noOfFiles++;
                }
            }
        }
        return noOfFiles;
    }
}
