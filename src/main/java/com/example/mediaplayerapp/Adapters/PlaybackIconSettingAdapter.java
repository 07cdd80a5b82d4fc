/*
 * Binds IconModel entries to icon-and-title rows and forwards each row tap, as a position, to an
 * optional listener that is registered after construction.
 */
package com.example.mediaplayerapp.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mediaplayerapp.Models.IconModel;
import com.example.mediaplayerapp.R;

import java.util.ArrayList;

/**
 * The player's settings strip: one icon and title per IconModel; a tap hands its position to the
 * listener.
 */
public class PlaybackIconSettingAdapter extends RecyclerView.Adapter<PlaybackIconSettingAdapter.ViewHolder> {
    /**
     * Given at construction and never replaced, so the strip shows a fixed set of entries.
     */
    private ArrayList<IconModel> iconModelsList;
    private Context context;
    /**
     * Null until setOnItemClickListener is called; taps made before then are dropped.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener. onClick reads this field at tap time, so rows that are
     * already bound use the new listener too.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public PlaybackIconSettingAdapter(ArrayList<IconModel> iconModelsList, Context context) {
        this.iconModelsList = iconModelsList;
        this.context = context;
    }

    @NonNull
    @Override
    public PlaybackIconSettingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.icons_item, parent, false);
        return new PlaybackIconSettingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaybackIconSettingAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // getImageViews must yield a drawable resource id, since it goes straight to
        // setImageResource.
        holder.icon.setImageResource(iconModelsList.get(position).getImageViews());
        holder.iconName.setText(iconModelsList.get(position).getIconTitles());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the position captured when the row was bound. The listener uses it to
                    // pick the matching entry.
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at the size of the constructor's list.
        return iconModelsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView iconName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.playback_icon);
            iconName = itemView.findViewById(R.id.icon_title);
        }
    }
}
