/*
 * Builds a four-page swipe view with tabs labelled from tabTitles, and sends the back key to the
 * exit dialog from AdsUtil instead of closing the screen. Page i shows the i-th fragment added and
 * the tab text tabTitles[i], so the two orders must stay in step.
 */
package com.example.mediaplayerapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.example.mediaplayerapp.Adapters.ViewPagerAdapter;
import com.example.mediaplayerapp.AdsMang.AdsUtil;
import com.example.mediaplayerapp.Fragments.AudioFragment;
import com.example.mediaplayerapp.Fragments.HomeFragment;
import com.example.mediaplayerapp.Fragments.NewRecordFragment;
import com.example.mediaplayerapp.Fragments.PlayListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Hosts the four pages; each fragment sets the action-bar title when it resumes. Back shows the
 * exit dialog.
 */
public class MainActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager2 viewPager;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * The TabLayoutMediator callback indexes this by page position, so it needs one title per
     * added fragment. Without one, a later page would index past the array's end.
     */
    String[] tabTitles = {"Videos", "Audios", "Record", "Recent Play List"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // Add order is page order, and the adapter is attached only after all four are added.
        viewPagerAdapter = new ViewPagerAdapter(this);
        viewPagerAdapter.addFragment(new HomeFragment());
        viewPagerAdapter.addFragment(new AudioFragment());
        viewPagerAdapter.addFragment(new NewRecordFragment());
        viewPagerAdapter.addFragment(new PlayListFragment());
        viewPager.setAdapter(viewPagerAdapter);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles[position])).attach();

        // Runs in onCreate, so the dialog is set up before any back press can reach
        // previewExitDialog.
        AdsUtil.initExitDialog(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back alone never finishes this activity.
        AdsUtil.previewExitDialog(this);
    }
}
