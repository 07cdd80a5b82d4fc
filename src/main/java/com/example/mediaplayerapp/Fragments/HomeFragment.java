/*
 * Shows one grid tile per folder that holds videos on the device. onCreateView checks permissions
 * and calls showvidFolder, which gets rows from fetchvidMedia and installs a fresh
 * VideoFolderAdapter on a two-column grid. Swipe-to-refresh repeats the same load. The options
 * menu adds a search view whose text filter builds a new adapter from the mediaFiles field, so
 * each filter starts from the latest full fetch rather than the previous filtered result. The
 * other menu items restart the host activity, share a text message or open the app's store page.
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

import com.example.mediaplayerapp.Adapters.VideoFolderAdapter;
import com.example.mediaplayerapp.Models.MediaFiles;
import com.example.mediaplayerapp.R;
import com.example.mediaplayerapp.Utils;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    RecyclerView recyclerViews;
    VideoFolderAdapter madapter;

    SwipeRefreshLayout mswipeRefreshLayout;
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchViews = null;

    private ArrayList<MediaFiles> videoFilesArrayList = new ArrayList<>();

    /**
     * Folder entries from the latest fetch. Only showvidFolder replaces this list, and the search
     * filter reads it.
     */
    private ArrayList<MediaFiles> mediaFiles = new ArrayList<>();
    /**
     * Using A list to put unique values in the array....
     */
    private ArrayList<String> allFolderList = new ArrayList<>();


    /**
     * The view lookups must happen before showvidFolder, because it sets the adapter and layout
     * manager on recyclerViews.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.checkPermission(getActivity());

        View view = inflater.inflate(R.layout.fragment_home_fragment, container, false);

        recyclerViews = view.findViewById(R.id.recyclerView);
        mswipeRefreshLayout = view.findViewById(R.id.swiperefreshFolders);

        showvidFolder();

       mswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The query runs synchronously, so the spinner is cleared only after the new list
                // is in place.
                showvidFolder();
                mswipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Videos");
    }

    private void showvidFolder() {
        /*Fetch one media file per folder into mediaFiles and set the adapter for the recycler view*/
        mediaFiles = fetchvidMedia();
        // A new adapter is built on each load instead of updating the old one. This also replaces
        // any filtered adapter left by the search view.
        madapter = new VideoFolderAdapter(mediaFiles,requireActivity());
        recyclerViews.setAdapter(madapter);
        recyclerViews.setLayoutManager   (new GridLayoutManager(getContext(),2));
        madapter.notifyDataSetChanged();
    }

    public ArrayList<MediaFiles> fetchvidMedia(){
        ArrayList<MediaFiles> fetchfolderMedia = new ArrayList<>();
        // A null projection returns every column, and a null selection returns every video. The
        // sort order is left to the provider, so that order decides which file stands for each
        // folder.
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = requireActivity().getContentResolver().query(uri,null,null,null,null);
        // Clearing the seen-folder list lets a refresh rebuild from scratch. Otherwise every
        // folder would look already seen and the result would be empty.
        allFolderList.clear();
        // On a fresh cursor, moveToNext lands on the first row. An empty or null cursor yields an
        // empty list.
        if (cursor!=null && cursor.moveToNext()){
            do {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                String video_title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
                String display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));

                // Only the first row per bucket name is kept, found by a linear scan. For example,
                // rows in buckets Camera, Camera and Movies give two entries: the first Camera row
                // and the Movies row. ArrayList.contains also matches null, so all rows without a
                // bucket collapse into one entry.
                if (!allFolderList.contains(bucketName)) {
                    MediaFiles mediaFiles = new MediaFiles( id, video_title, display_name, size, duration, path, dateAdded,bucketName);
                    allFolderList.add(bucketName);
                    fetchfolderMedia.add(mediaFiles);
                }


            }while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return fetchfolderMedia;
    }



    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.refreshFolders:
                // This refresh finishes the host activity and relaunches it with its own intent,
                // which rebuilds every fragment. Swipe refresh only reloads this list.
                requireActivity().finish();
                startActivity(requireActivity().getIntent());
                break;

            case R.id.shareApp:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text is built from the running app's package name, so it follows the
                // installed package.
                intent.putExtra(Intent.EXTRA_TEXT,"Check this app via \n" + "https://play.google.com/store/apps/details?id=" + requireActivity().getApplication().getPackageName());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent,"Share App via"));

                break;

            case R.id.ratus:
                // Opens the store listing for this package with ACTION_VIEW.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().getApplication().getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;

        }
        // The base Fragment implementation returns false, so other handlers can still see the
        // item.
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
            // Links the search view to the activity's searchable configuration looked up through
            // SearchManager.
            searchViews.setSearchableInfo(search.getSearchableInfo(getActivity().getComponentName()));

            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    return false; // Return false to handle the search in real-time.
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Both sides are lower-cased, so matching ignores case. An empty query matches
                    // every entry because contains("") is true, which restores the full list.
                    String userInput = newText.toLowerCase();
                    ArrayList<MediaFiles> newList = new ArrayList<>();
                    for (MediaFiles folder : mediaFiles) {
                         String name = folder.getVideoName();
                        // Entries whose getVideoName is null are skipped rather than matched.
                        if(name!=null) {
                            if (name.toLowerCase().contains(userInput)) {
                                newList.add(folder);
                            }
                        }
                    }

                    // The filtered list lives only in this new adapter. mediaFiles keeps the full
                    // fetch for the next keystroke.
                    madapter = new VideoFolderAdapter(newList, requireActivity());
                    recyclerViews.setAdapter(madapter);

                    if(recyclerViews.getAdapter() != null) {
                        madapter.notifyDataSetChanged(); // Update your adapter
                    }
                    // Returning true marks the text change as handled.
                    return true;
                }
            };
            searchViews.setOnQueryTextListener(queryTextListener);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
}
