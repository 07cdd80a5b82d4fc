/*
 * Builds an alert dialog whose only content is the media_player_dialog layout, inflated from the
 * hosting activity. The constructor keeps a media list and a context in fields. onCreateDialog
 * reads neither of them and attaches no listeners to the layout's views.
 */
package com.example.mediaplayerapp.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.example.mediaplayerapp.Models.MediaFiles;
import com.example.mediaplayerapp.R;

import java.util.ArrayList;

public class AudioPlayerDialog extends AppCompatDialogFragment {
    ArrayList<MediaFiles> videosList;
    TextView position,duration;
    SeekBar seekBars;
    Context mcontext;
    ImageView cancel,play,pause,next,prev,swipe;
    public AudioPlayerDialog(ArrayList<MediaFiles> videosList, Context mcontext) {
        this.videosList=videosList;
        this.mcontext=mcontext;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        // Inflating with a null parent leaves the view unattached, and the builder then sets it as
        // the dialog's content.
        builder.setView(requireActivity().getLayoutInflater().inflate(R.layout.media_player_dialog,null));
        // The fragment shows and dismisses the dialog built from the layout.
        return builder.create();
    }
}
