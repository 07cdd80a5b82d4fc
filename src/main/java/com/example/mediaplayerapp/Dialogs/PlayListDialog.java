/*
 * Shows a bottom sheet listing every video in MediaStore whose file path contains a folder name
 * saved in the "my Pref" shared preferences. onCreateDialog inflates the sheet, expands it in
 * landscape, reads the saved name into the title, calls fetchMedia, and binds the result to a new
 * VideoFilesAdapter in a vertical list. fetchMedia runs the query on the calling thread and
 * returns a new list each time. Any list or adapter passed to the constructor is replaced in
 * onCreateDialog by the fresh query and a new adapter.
 */
package com.example.mediaplayerapp.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mediaplayerapp.Adapters.VideoFilesAdapter;
import com.example.mediaplayerapp.Models.MediaFiles;
import com.example.mediaplayerapp.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class PlayListDialog extends BottomSheetDialogFragment {
    BottomSheetDialog bottomSheetDialog;
    String folders_name;
    ArrayList<MediaFiles> mediaFilesList=new ArrayList<>();
    RecyclerView recyclerView;
    VideoFilesAdapter vidadapter;
    TextView FolderName;
    /**
     * Whatever is passed here is overwritten when onCreateDialog runs.
     */
    public PlayListDialog(ArrayList<MediaFiles> mediaFilesList, VideoFilesAdapter vidadapter) {
        this.mediaFilesList=mediaFilesList;
        this.vidadapter=vidadapter;
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment, for example after
     * a configuration change.
     */
    public PlayListDialog() {
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog, which
        // exposes getBehavior for the state change below.
        bottomSheetDialog=(BottomSheetDialog)super.onCreateDialog(savedInstanceState);
        View view= LayoutInflater.from(getContext()).inflate(R.layout.play_list_bottomsheet_bx,null);
        bottomSheetDialog.setContentView(view);
        int orientation=getResources().getConfiguration().orientation;
        // In landscape the sheet is set to the fully expanded state rather than left in the
        // behavior's default state.
        if (orientation==Configuration.ORIENTATION_LANDSCAPE)
        {
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        recyclerView=view.findViewById(R.id.recyclerView2);
        FolderName=view.findViewById(R.id.textView23);
         // If no folder name has been saved, "abc" is used both as the title and as the path
         // filter.
         folders_name=getContext().getSharedPreferences("my Pref",Context.MODE_PRIVATE).getString("videoFolderName","abc");
        FolderName.setText(folders_name);
        mediaFilesList=fetchMedia(folders_name);
        vidadapter=new VideoFilesAdapter(mediaFilesList,requireActivity(),1,true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(requireActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(vidadapter);
        vidadapter.notifyDataSetChanged();
        return bottomSheetDialog;
    }
    private ArrayList<MediaFiles> fetchMedia(String folders_name) {
        getContext().getSharedPreferences("my Pref",Context.MODE_PRIVATE).getString("sort","abcd");

        ArrayList<MediaFiles> videosFilesArrayList=new ArrayList<>();
        Uri uri= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The selection uses a bound ? argument, so the folder name is never spliced into the SQL
        // text itself.
        String selection= MediaStore.Video.Media.DATA+" Like?";
        // Percent signs on both sides match the name anywhere in the path. For example, Movies
        // matches /storage/emulated/0/Movies/a.mp4 and also /sdcard/OldMovies/b.mp4.
        String[] selectionArgs={
                "%"+folders_name+"%"
        };
        // A null projection returns every column, and a null sort order leaves rows in the
        // provider's default order.
        Cursor cursor=getContext().getContentResolver().query(uri,null,selection,selectionArgs,null);
        // On a new cursor moveToNext moves to the first row, and it returns false on an empty
        // result, so the list comes back empty.
        if(cursor!=null && cursor.moveToNext())
        {
            do {
                String id=cursor.getString(cursor.getColumnIndexOrThrow((MediaStore.Video.Media._ID)));
                String title=cursor.getString(cursor.getColumnIndexOrThrow((MediaStore.Video.Media.TITLE)));
                String display_name=cursor.getString(cursor.getColumnIndexOrThrow((MediaStore.Video.Media.DISPLAY_NAME)));
                String size=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                String duration=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                String path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String dateadded=cursor.getString(cursor.getColumnIndexOrThrow((MediaStore.Video.Media.DATE_ADDED)));
                // Every column is read as a string, including the numeric size, duration and date,
                // and all of them are passed as strings.
                MediaFiles mediaFiles=new MediaFiles(id,title,display_name,size,duration,path,dateadded);
                videosFilesArrayList.add(mediaFiles);

            }while (cursor.moveToNext());
        }
        // The cursor is closed on both the empty and non-empty paths before the list is returned.
        if (cursor!=null) cursor.close();
        return videosFilesArrayList;
    }
}
