/*
 * Binds MediaFiles to video rows showing each display name and an mm:ss duration. A row tap starts
 * VideoPlayActivity with the tapped position, the name, the path and the whole list. When the
 * adapter serves the player's playlist, the tap also finishes the current activity, so the newly
 * started player takes its place instead of stacking on top.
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
import com.example.mediaplayerapp.VideoPlayActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoFilesAdapter extends RecyclerView.Adapter<VideoFilesAdapter.ViewHolder> {
    /**
     * Sent whole in every tap's intent, so the player receives the same list that the position
     * indexes.
     */
    private ArrayList<MediaFiles> videoList;
    private Activity context;
    /**
     * Fixed at construction; it only decides whether a tap finishes the hosting activity.
     */
    private boolean isPlayList;

    /**
     * viewType names the list the rows belong to (0 a folder's videos, 1 the player's playlist
     * sheet); both show the same row. With isPlayList, a tap also closes the player that is
     * showing, so the chosen video plays in its place.
     */
    public VideoFilesAdapter(ArrayList<MediaFiles> videoList, Activity context, int viewType, boolean isPlayList) {
        this.videoList = videoList;
        this.context = context;
        this.isPlayList = isPlayList;
    }

    @NonNull
    @Override
    public VideoFilesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout; attachToRoot is false because the
        // RecyclerView adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.video_files_item, parent, false);
        return new VideoFilesAdapter.ViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull VideoFilesAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MediaFiles mediaFiles = videoList.get(position);
        // Rows show the display name, and the tap sends that same name as the title extra.
        holder.videoName.setText(mediaFiles.getF_displayName());
        // The provider leaves the duration empty where the file's header does not give it.
        long milliSeconds = mediaFiles.getF_duration() == null ? 0 : Long.parseLong(mediaFiles.getF_duration());
        // For 125,000 ms this gives 2 minutes and 125 % 60 = 5 seconds, so "02:05". Minutes run
        // past 59 without rolling into hours.
        holder.videoDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % 60));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("video_title", mediaFiles.getF_displayName());
                intent.putExtra("video_path", mediaFiles.getF_path());
                // The list is sent as a parcelable ArrayList, so MediaFiles must be Parcelable for
                // this call to compile.
                intent.putParcelableArrayListExtra("videoarraylist", videoList);
                context.startActivity(intent);
                // Finishing comes after startActivity, so the new player is already launched when
                // this one closes.
                if (isPlayList) {
                    context.finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the size of the list given at construction.
        return videoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView videoName;
        TextView videoDuration;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            videoName = itemView.findViewById(R.id.video_name);
            videoDuration = itemView.findViewById(R.id.video_duration);
        }
    }
}
