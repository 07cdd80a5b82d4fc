/*
 * Binds a list of MediaFiles to audio rows showing each title and an mm:ss duration, and routes
 * taps according to the hosting activity. Inside TestAudioFileActivity, both a row tap and an icon
 * tap call back into that activity, which does the playing. On any other host a row tap starts
 * AudioPlayerActivity with the track's title and path as extras. updateVideoFiles swaps in a new
 * list, and getItemCount and onBindViewHolder then read that list.
 */
package com.example.mediaplayerapp.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mediaplayerapp.AudioPlayerActivity;
import com.example.mediaplayerapp.Dialogs.AudioPlayerDialog;
import com.example.mediaplayerapp.Models.MediaFiles;
import com.example.mediaplayerapp.R;
import com.example.mediaplayerapp.TestAudioFileActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioFilesAdapter extends RecyclerView.Adapter<AudioFilesAdapter.ViewHolder> {
    /**
     * Held by reference and replaced wholesale by updateVideoFiles, so the row count and each bind
     * always follow the list most recently given.
     */
    private ArrayList<MediaFiles> audioList;
    /**
     * Kept as an Activity so the bind can test its type and start activities from it.
     */
    private Activity context;

    /**
     * Every caller passes null for the dialog; a tap plays through the hosting screen instead.
     */
    public AudioFilesAdapter(ArrayList<MediaFiles> audioList, Activity context, AudioPlayerDialog audioPlayerDialog) {
        this.audioList = audioList;
        this.context = context;
    }

    @NonNull
    @Override
    public AudioFilesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.audio_files_item, parent, false);
        return new AudioFilesAdapter.ViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull AudioFilesAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MediaFiles mediaFiles = audioList.get(position);
        holder.audioTitle.setText(mediaFiles.getF_title());
        // A null duration shows as 00:00. For "125000", toMinutes gives 2 and 125 % 60 gives 5, so
        // the row reads "02:05". Minutes are not wrapped at 60, so 3,600,000 shows "60:00".
        long milliSeconds = mediaFiles.getF_duration() == null ? 0 : Long.parseLong(mediaFiles.getF_duration());
        holder.audioDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % 60));

        // In the folder's track list a row opens the dialog player and its icon plays inline;
        // elsewhere a row opens the full-screen player.
        if (context instanceof TestAudioFileActivity) {
            // The cast only runs after the instanceof check, and it gives the listeners access to
            // the activity's own playback methods.
            TestAudioFileActivity audioActivity = (TestAudioFileActivity) context;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the path, position and title to the activity. The adapter itself holds
                    // no player or playback state.
                    audioActivity.audioDialogPlayer(context, mediaFiles.getF_path(), position, mediaFiles.getF_title());
                }
            });
            holder.playPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon view is passed along with the path and position, so the activity
                    // can update that icon.
                    audioActivity.pausePlayListener(holder.playPause, mediaFiles.getF_path(), position);
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AudioPlayerActivity reads the "video_title" and "video_path" extras set
                    // below, so these keys must match its getStringExtra calls.
                    Intent intent = new Intent(context, AudioPlayerActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("video_title", mediaFiles.getF_title());
                    intent.putExtra("video_path", mediaFiles.getF_path());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, including one set through updateVideoFiles.
        return audioList.size();
    }

    /**
     * Shows the given list in place of the current one, as the search does on each keystroke.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateVideoFiles(ArrayList<MediaFiles> files) {
        audioList = files;
        // No per-item change is computed, so every visible row is rebound against the new list.
        notifyDataSetChanged();
    }

    /**
     * Looks up the title, duration and play/pause views once per holder, and every later bind
     * reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView audioTitle;
        TextView audioDuration;
        ImageView playPause;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            audioTitle = itemView.findViewById(R.id.audio_title);
            audioDuration = itemView.findViewById(R.id.audio_duration);
            playPause = itemView.findViewById(R.id.audio_play_pause);
        }
    }
}
