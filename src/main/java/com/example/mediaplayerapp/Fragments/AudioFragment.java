/*
 * Shows audio folders as a two-column grid, using one representative file for each distinct parent
 * directory found in MediaStore. showFolders calls fetchingMedia, stores the result in
 * videosFilesArrayList and binds it to a new AudioFolderAdapter; pull-to-refresh reruns it. The
 * options menu adds a search view that filters that stored list on each keystroke. It also adds
 * items that restart the activity, share a store link, or open the store page. fetchingMedia
 * relies on allFolderList to remember which directories it has already seen during one scan.
 */
package com.example.mediaplayerapp.Fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.mediaplayerapp.Adapters.AudioFolderAdapter;
import com.example.mediaplayerapp.Models.MediaFiles;
import com.example.mediaplayerapp.R;
import com.example.mediaplayerapp.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioFragment extends Fragment {

    private List<String> fileLists=new ArrayList<>();
    AudioFolderAdapter adapter;

    /**
     * Stays null until onCreateOptionsMenu finds a search action view.
     */
    private SearchView searchViews = null;
    private SearchView.OnQueryTextListener queryTextListener;

    /**
     * This holds the last list shown by showFolders, and search filters this list in memory
     * without querying again.
     */
    private ArrayList<MediaFiles> videosFilesArrayList=new ArrayList<>();
    /**
     * Holds the directory paths already represented in the current scan. It is cleared at the
     * start of every scan.
     */
    private ArrayList<String> allFolderList=new ArrayList<>();

    FrameLayout mframeLayout;
    RecyclerView recyclerViews;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view;

        adapter=new AudioFolderAdapter(videosFilesArrayList,getActivity());
        // The permission check runs only on Android 10 (Q) and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            Utils.checkPermission(getActivity());
        }
        view=inflater.inflate(R.layout.fragments_audio,container,false);
        recyclerViews=view.findViewById(R.id.recyclerViewaudi);
        swipeRefreshLayout=view.findViewById(R.id.swiperefreshFolder);
        mframeLayout=view.findViewById(R.id.frameback);
        // This must come after the views are found, because showFolders uses recyclerViews.
        showFolders();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showFolders();

                // The reload runs on this thread and has finished by this point, so the refresh
                // spinner can be stopped at once.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework does not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onResume() {
        super.onResume();

        // The title is set again on each resume, so it is restored when returning from another
        // screen.
        getActivity().setTitle("Audios");
    }

    private void showFolders() {
        // Replacing the field means later searches filter the newly fetched folders.
        videosFilesArrayList=fetchingMedia();
        adapter=new AudioFolderAdapter(videosFilesArrayList,requireActivity());
        recyclerViews.setAdapter(adapter);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        recyclerViews.setLayoutManager(gridLayoutManager);

        adapter.notifyDataSetChanged();
    }
    // Returns one audio file per distinct parent folder
    public ArrayList<MediaFiles> fetchingMedia()
    {
        ArrayList<MediaFiles> videosFilesArrayList=new ArrayList<>();
        Cursor cursor=null;
        // Any exception inside ends the scan. The folders gathered so far are returned.
        try {
            Uri uri= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor=requireActivity().getContentResolver().query(uri,null,null,null,null);
            // Clearing here lets a refresh find every folder again, instead of skipping those seen
            // in an earlier scan.
            allFolderList.clear();
            if(cursor!=null && cursor.moveToNext())
            {
                do {
                    String id=cursor.getString(cursor.getColumnIndexOrThrow((MediaStore.Audio.Media._ID)));
                    String title=cursor.getString(cursor.getColumnIndexOrThrow((MediaStore.Audio.Media.TITLE)));
                    String display_name=cursor.getString(cursor.getColumnIndexOrThrow((MediaStore.Audio.Media.DISPLAY_NAME)));
                    String size=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                    String duration=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    String path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    String dateadded=cursor.getString(cursor.getColumnIndexOrThrow((MediaStore.Audio.Media.DATE_ADDED)));

                    File file=new File(path);
                    // str is the parent directory path; for example,
                    // /storage/emulated/0/Music/a.mp3 gives /storage/emulated/0/Music. A path with
                    // no slash makes lastIndexOf return -1, substring then throws, and the catch
                    // below ends the scan.
                    String str=path.substring(0,path.lastIndexOf("/"));
                    // Only the last path segment is kept as the folder name, so /a/Music and
                    // /b/Music stay separate entries that both show the name Music.
                    String Foldername=file.getParentFile().getName();
                    MediaFiles mediaFiles=new MediaFiles(id,title,display_name,size,duration,path,dateadded,Foldername);

                    // The full directory path, not the short name, is the key, so the first file
                    // the cursor yields in each directory becomes that folder's entry.
                    if(!allFolderList.contains(str))
                    {
                        allFolderList.add(str);
                        videosFilesArrayList.add(mediaFiles);

                    }

                }while (cursor.moveToNext());
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            if(cursor!=null) cursor.close();
        }
        return videosFilesArrayList;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.refreshFolders:
                // Refresh restarts the whole activity by finishing it and relaunching its own
                // intent.
                requireActivity().finish();
                startActivity(requireActivity().getIntent());
                break;
            case R.id.shareApp:
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text is a store listing URL built from this app's package name.
                String body="Check this app via \n"+"https://play.google.com/store/apps/details?id="+requireActivity().getApplication().getPackageName();
                intent.putExtra(Intent.EXTRA_TEXT,body);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent,"Share App via"));
                break;
            case R.id.ratus:
                Uri uri=Uri.parse("https://play.google.com/store/apps/details?id="+requireActivity().getApplication().getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
                break;
        }
        // This reattaches the same query listener after any menu action.
        searchViews.setOnQueryTextListener(queryTextListener);
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        inflater.inflate(R.menu.folders_menu,menu);

        MenuItem menuItem=menu.findItem(R.id.search_folder);
        SearchManager searchManager =(SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        if (menuItem != null) {
            searchViews = (SearchView) menuItem.getActionView();
        }
        if (searchViews != null) {
            // This ties the search view to the activity's searchable configuration from the
            // SearchManager.
            searchViews.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning true marks the submit as handled, since filtering already happens
                    // as the text changes.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Both sides are lowercased, so matching ignores case. An empty query matches
                    // every entry, because contains("") is true, so clearing the box restores the
                    // full list.
                    String userinput=s.toLowerCase();
                    ArrayList<MediaFiles> myfiles=new ArrayList<>();

                    for (MediaFiles files:videosFilesArrayList) {
                        if (files.getVideoName().toLowerCase().contains(userinput)) {
                            myfiles.add(files);
                        }
                    }
                    // Each keystroke builds a new adapter from the filtered list, and the adapter
                    // field now refers to it.
                    adapter=new AudioFolderAdapter(myfiles,requireActivity());
                    recyclerViews.setAdapter(adapter);
                    if (recyclerViews.getAdapter()!=null)
                        adapter.notifyDataSetChanged();
                    return true;
                }
            };
            searchViews.setOnQueryTextListener(queryTextListener);

        }
        super.onCreateOptionsMenu(menu,inflater);
    }


}
