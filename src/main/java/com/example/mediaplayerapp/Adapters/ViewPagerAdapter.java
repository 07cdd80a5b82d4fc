package com.example.mediaplayerapp.Adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> nFragmentList = new ArrayList<>();

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Add order sets page positions. This does not notify, so add before attaching the adapter.
     */
    public void addFragment(Fragment fragment) {
        nFragmentList.add(fragment);
    }

    /**
     * Out-of-range positions throw, as List.get does.
     */
    public Fragment getFragment(int position) {
        return nFragmentList.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return nFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return nFragmentList.size();
    }
}
