/*
 * Shows a dialog whose seek bar maps one to one onto the volume steps of the music stream. The
 * bar's maximum and start position come from the AudioManager, and the label shows the current
 * level as a rounded-up percentage of the maximum. Each progress change writes the stream volume
 * and then reads it back for the label. The close icon dismisses the dialog.
 */
package com.example.mediaplayerapp.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.example.mediaplayerapp.R;

public class VolumeDialog extends AppCompatDialogFragment {
    ImageView crossimg;
    SeekBar seekBars;
    TextView vol_numb;
    AudioManager audioManagers;



    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View view=getActivity().getLayoutInflater().inflate(R.layout.vol_dialogs_item,null);
        builder.setView(view);

        // Hardware volume keys adjust the music stream while this activity is in front. This is
        // set on the activity, so it stays in effect after the dialog closes.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        crossimg=view.findViewById(R.id.volume_close);
        vol_numb=view.findViewById(R.id.vol_number);
        seekBars=view.findViewById(R.id.vol_seekbar);
        audioManagers=(AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // The bar's steps equal the stream's steps. For example, a maximum of 15 gives the
        // positions 0 to 15.
        seekBars.setMax(audioManagers.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBars.setProgress(audioManagers.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Volume shown as a percentage of the stream's maximum
        double x=Math.ceil(( (double)audioManagers.getStreamVolume(AudioManager.STREAM_MUSIC)/
                audioManagers.getStreamMaxVolume(AudioManager.STREAM_MUSIC))*100);
        // For volume 7 of 15, 7/15*100 is about 46.67, and ceil gives 47.0. Concatenating the
        // double prints it with a trailing .0.
        vol_numb.setText(""+x);

        seekBars.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Flags 0 changes the volume without showing the system volume panel or playing a
                // sound.
                audioManagers.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);

                // The label reads the volume back after the write, so it shows the level the
                // system actually applied.
                double x=Math.ceil(( (double)audioManagers.getStreamVolume(AudioManager.STREAM_MUSIC)/ audioManagers.getStreamMaxVolume(AudioManager.STREAM_MUSIC))*100);
                vol_numb.setText(""+x);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                crossimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dismiss();
                    }
                });
            }
        });
        crossimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return builder.create();

    }


}
