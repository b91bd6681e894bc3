/*
 * Supplies ViewPager2 with six video-category pages, building a fresh fragment whenever the pager
 * asks for a position. Positions 1 to 5 map to fixed fragments, and position 0, like any unlisted
 * value, falls to TutorialFragment, so getItemCount must match the positions the switch covers.
 */
package com.dalnoria.seba.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalnoria.seba.fragments.EducationalFragment;
import com.dalnoria.seba.fragments.FilmFragment;
import com.dalnoria.seba.fragments.FunnyvideoFragment;
import com.dalnoria.seba.fragments.GhazalFragment;
import com.dalnoria.seba.fragments.NatokFragment;
import com.dalnoria.seba.fragments.TutorialFragment;

public class VideoTabAdapter extends FragmentStateAdapter {
    /**
     * Both arguments go to FragmentStateAdapter, which uses them to add, remove and save page
     * fragments along with the host.
     */
    public VideoTabAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);

    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new EducationalFragment();
            case 2:
                return new FunnyvideoFragment();
            case 3:
                return new NatokFragment();
            case 4:
                return new GhazalFragment();
            case 5:
                return new FilmFragment();
            default:
                return new TutorialFragment();
        }

    }

    @Override
    public int getItemCount() {
        // Six pages at positions 0 to 5; raising this without adding cases would show
        // TutorialFragment at the new positions.
        return 6;
    }
}
