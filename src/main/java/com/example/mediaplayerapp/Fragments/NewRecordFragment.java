/*
 * Shows one grid tile per folder that holds audio recordings. fetchRecMedia scans every MediaStore
 * audio row. It keeps a row only if its lower-cased path contains one of several keywords and ends
 * in .m4a or .aac, and only the first such row per parent directory. showRecFolder installs the
 * result in a new AudioFolderAdapter on a two-column grid, and swipe-to-refresh repeats this. The
 * search view filters videosFilesArrayList by getVideoName into a new adapter. Folders are told
 * apart by full directory path, so two folders with the same name in different places each get a
 * tile.
 */
package com.example.mediaplayerapp.Fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class NewRecordFragment extends Fragment {
    AudioFolderAdapter adapter;

    RecyclerView recyclerViews;
    SwipeRefreshLayout mswipeRefreshLayout;

   /**
    * Entries from the latest fetch. showRecFolder replaces this list, and the search filter reads
    * it.
    */
   private ArrayList<MediaFiles> videosFilesArrayList = new ArrayList<>();

    /**
     * Parent directory paths already seen during the current fetch. This is what keeps one entry
     * per folder.
     */
    private ArrayList<String> mallFolderList = new ArrayList<>();
    private SearchView searchViews = null;
    private SearchView.OnQueryTextListener queryTextListeners;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This adapter wraps the initial empty list. showRecFolder replaces it before the view is
        // returned.
        adapter = new AudioFolderAdapter(videosFilesArrayList,getActivity());
        Utils.checkPermission(getActivity());

        View view = inflater.inflate(R.layout.fragment_new_record, container, false);

        recyclerViews = view.findViewById(R.id.recyclerViewaudio);
        mswipeRefreshLayout = view.findViewById(R.id.swiperefreshFolder);

        showRecFolder();
        mswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The load is synchronous, so the spinner stops only after the new adapter is set.
                showRecFolder();
                mswipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the menu and search callbacks below to be invoked.
        setHasOptionsMenu(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Record");

    }

    private void showRecFolder() {
        videosFilesArrayList = fetchRecMedia();
        // A fresh adapter per load, which also drops any filtered adapter the search view
        // installed.
        adapter = new AudioFolderAdapter(videosFilesArrayList, requireActivity());
        recyclerViews.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViews.setLayoutManager(gridLayoutManager);
        adapter.notifyDataSetChanged();
    }

    public ArrayList<MediaFiles> fetchRecMedia() {
        ArrayList<MediaFiles> fetchfolderMedia = new ArrayList<>();
        Cursor cursor = null;
        // Any exception while querying or reading rows is printed, and whatever rows were
        // collected so far are returned. The finally block closes the cursor on both paths.
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = requireActivity().getContentResolver().query(uri, null, null, null, null);
            // Reset so a refresh does not treat earlier folders as already seen.
            mallFolderList.clear();
            if (cursor != null && cursor.moveToNext()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    String video_title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
                    String display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                    String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                    // Used only to take the parent directory's last name segment for display.
                    File rootfile = new File(path);
                    boolean isAudio = path.toLowerCase().endsWith(".m4a");
                    // Example: "/storage/emulated/0/Recordings/Voice/memo.m4a" contains "voice"
                    // and "record" and ends in .m4a, so it is kept. "/Music/song.m4a" has no
                    // keyword and is dropped. An .mp3 file in a Recordings folder is dropped by
                    // the extension check.
                    boolean isDirectAudio = (path.toLowerCase().contains("voice") ||
                            path.toLowerCase().contains("audio") ||
                            path.toLowerCase().contains("sound") ||
                            path.toLowerCase().contains("sound") ||
                            path.toLowerCase().contains("record"));
                    if (isDirectAudio && (isAudio || path.toLowerCase().endsWith(".aac"))) {
                        // Everything before the last slash. A path with no slash makes substring
                        // throw, which ends the scan through the catch block.
                        String parentDir = path.substring(0, path.lastIndexOf("/"));
                        String bucketName = rootfile.getParentFile().getName();
                        MediaFiles mediaFiles = new MediaFiles(id, video_title, display_name, size, duration, path, dateAdded, bucketName);
                        // Deduplication uses the full directory path. The display name in
                        // bucketName is not used for this check.
                        if (!mallFolderList.contains(parentDir)) {
                            mallFolderList.add(parentDir);
                            fetchfolderMedia.add(mediaFiles);
                        }
                    }

                } while (cursor.moveToNext());
            }
        }catch (Exception e ){
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return fetchfolderMedia;
    }



    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            // Restarts the host activity with its launch intent, which reloads every fragment.
            case R.id.refreshFolders:
                requireActivity().finish();
                startActivity(requireActivity().getIntent());
                break;

            case R.id.shareApp:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The share text carries the running app's package name.
                intent.putExtra(Intent.EXTRA_TEXT,"Check this app via \n" + "https://play.google.com/store/apps/details?id=" + requireActivity().getApplication().getPackageName());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent,"Share App via"));

                break;

            case R.id.ratus:
                // Opens the store page for this package.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().getApplication().getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                break;

        }
        // This re-attaches the listener built in onCreateOptionsMenu after any item is handled. It
        // relies on that method having already set searchViews.
        searchViews.setOnQueryTextListener(queryTextListeners); // set custom query text listener
        return super.onOptionsItemSelected(item);
    }

    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.folders_menu, menu);

        MenuItem item = menu.findItem(R.id.search_folder);
        SearchManager search = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (item != null) {
            searchViews = (SearchView) item.getActionView();
        }
        if (searchViews != null) {
            searchViews.setSearchableInfo(search.getSearchableInfo(getActivity().getComponentName()));

            queryTextListeners = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {


                    // Returning true consumes the submit, so the SearchView does not fire its own
                    // search intent. Filtering happens on each text change instead.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Lower-casing both sides makes the match case-insensitive. An empty query
                    // matches every entry.
                    String userInput = newText.toLowerCase();
                    ArrayList<MediaFiles> newList = new ArrayList<>();

                    // The filter always starts from the full fetch, so deleting characters widens
                    // the result again. Each entry's getVideoName must be non-null here.
                    for (MediaFiles folder : videosFilesArrayList) {
                        if (folder.getVideoName().toLowerCase().contains(userInput)) {
                            newList.add(folder);
                            }
                        }


                    // The filtered entries live only in this adapter. videosFilesArrayList is left
                    // untouched.
                    adapter = new AudioFolderAdapter(newList, requireActivity());
                    recyclerViews.setAdapter(adapter);

                    if(recyclerViews.getAdapter() != null) {
                        adapter.notifyDataSetChanged(); // Update your adapter
                    }
                    return true;
                }
            };
            searchViews.setOnQueryTextListener(queryTextListeners);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
}
