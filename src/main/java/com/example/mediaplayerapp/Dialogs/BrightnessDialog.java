/*
 * Shows a dialog with a seek bar that starts at the system screen brightness and writes each
 * dragged value back to the system settings. When the app may not write system settings, the first
 * progress change of a drag opens the system permission screen for this package instead. The asked
 * flag is shared between the listener callbacks: onStartTrackingTouch clears it and
 * onProgressChanged sets it when it sends the request. The close icon dismisses the dialog.
 */
package com.example.mediaplayerapp.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.example.mediaplayerapp.R;

public class BrightnessDialog extends AppCompatDialogFragment {
    TextView bright_numb;
    ImageView cross;
    SeekBar seekBar;
    /**
     * True once the permission screen has been opened during the current drag, which stops a new
     * screen from opening on every later progress step of that drag.
     */
    boolean asked;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View view=getActivity().getLayoutInflater().inflate(R.layout.brigt_dialog_item,null);
        builder.setView(view);
        cross=view.findViewById(R.id.brt_close);
        bright_numb=view.findViewById(R.id.brt_number);
        seekBar=view.findViewById(R.id.brt_seekbar);
        // Falls back to 0 if the setting cannot be read, and the same value sets both the label
        // and the starting bar position.
        final int brightness= Settings.System.getInt(getContext().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,0);
        bright_numb.setText(""+brightness);
        seekBar.setProgress(brightness);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The application context is used for the permission check and for both writes, so
                // the check and the writes apply to the same package.
                Context mp=getContext().getApplicationContext();
          if (Settings.System.canWrite(mp))
          {
              bright_numb.setText(""+progress);
              // Manual mode is written before the level so that automatic brightness does not
              // adjust the level written on the next line.
              Settings.System.putInt(mp.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
              Settings.System.putInt(mp.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,progress);
          }
          else if (!asked)
          {
              // Ask the user to grant the write-settings permission, once for each drag
              asked=true;
              Toast.makeText(getActivity(),"Enable write settings for brightness control",Toast.LENGTH_SHORT).show();
              Intent intent=new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
              // The package: scheme with this app's name opens the settings entry for this app
              // rather than a general list.
              intent.setData(Uri.parse("package:"+mp.getPackageName()));
              startActivityForResult(intent ,0);

          }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                asked=false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The dialog has no buttons of its own, so this icon is the in-layout way to close it.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return builder.create();
    }
}
