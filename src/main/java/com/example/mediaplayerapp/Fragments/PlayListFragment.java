/*
 * Lists the audio files whose path contains a folder name stored in shared preferences, shown as a
 * list or a two-column grid according to a stored layout preference. onCreateView reads both
 * preferences and calls updateRecentList. That method gets rows from fetchingMedia and installs a
 * new AudioFilesAdapter with the chosen layout manager. Swipe-to-refresh and onResume re-read the
 * folder name, but not the layout, before rebuilding, so a changed folder appears on return or
 * refresh.
 */
package com.example.mediaplayerapp.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.mediaplayerapp.Adapters.AudioFilesAdapter;
import com.example.mediaplayerapp.Models.MediaFiles;
import com.example.mediaplayerapp.R;

import java.util.ArrayList;

public class PlayListFragment extends Fragment {
    /**
     * Name of the private shared-preferences file that both keys are read from.
     */
    private static final String MY_PREF = "my Pref";
    LinearLayoutManager mlinearLayoutManager;
    Context mcontext;
    RecyclerView recyclerViews;
    AudioFilesAdapter adapter;

    SwipeRefreshLayout swipeRefreshLayout;

    SharedPreferences preferences;
    String folders_name;// folder name used to show the recent playlist
    String layoutValue; // layout type read from shared preferences

    ArrayList<MediaFiles> mediaVidFiles;

    /**
     * The given list and adapter are replaced by the first updateRecentList call, which fetches
     * again.
     */
    public PlayListFragment(ArrayList<MediaFiles> mediafiles, AudioFilesAdapter adapter) {
        this.mediaVidFiles = mediafiles;
        this.adapter = adapter;
    }


    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public PlayListFragment() {
    }



    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_play_lists, container, false);
         recyclerViews = view.findViewById(R.id.playlist_rv);
         swipeRefreshLayout = view.findViewById(R.id.swiperefreshFolder);
         preferences = getContext().getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
         // If the key is missing, the default string becomes the path fragment to search for.
         folders_name = preferences.getString("playListFolderName", "abc");
         // Only the value "grid" selects a grid. Any other value gives a linear list.
         layoutValue = preferences.getString("layout", "linear");
        updateRecentList(layoutValue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the folder name is re-read here. The layout keeps the value read when the
                // view was created.
                folders_name = preferences.getString("playListFolderName", "abc");
                updateRecentList(layoutValue);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle("Recent Play List");

        // If the layout has not been read yet, this only loads the preferences without building
        // the list. Otherwise it re-reads the folder name and rebuilds the list.
        if(layoutValue==null){
            SharedPreferences preferences = getContext().getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
            folders_name = preferences.getString("playListFolderName", "abc");
            layoutValue = preferences.getString("layout", "linear");
        }else{
            // Reload the list with the current playlist folder
            if(adapter != null) {
                preferences = getContext().getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
                folders_name = preferences.getString("playListFolderName", "abc");
                updateRecentList(layoutValue);
            }
        }
    }


    private ArrayList<MediaFiles> fetchingMedia(String folderName){
        ArrayList<MediaFiles> mediaFilesArrayList = new ArrayList<>();
        Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A LIKE match with wildcards on both sides matches the name anywhere in the path. For
        // example, "Music" becomes "%Music%", which matches "/storage/emulated/0/Music/a.mp3" and
        // also "/Download/MusicBox/b.mp3". A % or _ inside the name acts as a wildcard.
        String selection = MediaStore.Audio.Media.DATA + " Like?";
        String[] selectionArg = {"%"+folderName+"%"}; // paths containing the folder name
        // The pattern is passed as a bound argument, not written into the selection text.
        Cursor cursor = getContext().getContentResolver().query(media,null,selection,selectionArg,null);
        if (cursor != null && cursor.moveToNext()){
            do {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                String video_title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
                String display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));

                // This uses the constructor without a bucket name, since entries here are files
                // rather than folders.
                MediaFiles  mediaFiles = new MediaFiles( id, video_title, display_name, size, duration, path,dateAdded);
                mediaFilesArrayList.add(mediaFiles);

            }while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return mediaFilesArrayList;
    }

    public void updateRecentList(String layoutValue) {
        mediaVidFiles = fetchingMedia(folders_name);
         adapter = new AudioFilesAdapter(mediaVidFiles, requireActivity(),null);
        // GridLayoutManager extends LinearLayoutManager, which is why one field can hold either
        // choice.
        if(layoutValue.equals("grid")){
             mlinearLayoutManager = new GridLayoutManager(mcontext, 2);
        }else{
            mlinearLayoutManager = new LinearLayoutManager(mcontext);
        }
        recyclerViews.setLayoutManager(mlinearLayoutManager);
        recyclerViews.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


}
