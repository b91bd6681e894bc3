/*
 * Supplies a fixed set of four fragments to a paged view and creates a new one whenever the pager
 * asks for a position. The host's fragment manager and lifecycle go straight to the base adapter,
 * which keeps the created fragments.
 */
package com.dalnoria.seba.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalnoria.seba.fragments.CoachingFragment;
import com.dalnoria.seba.fragments.CollegeFragment;
import com.dalnoria.seba.fragments.MadrasaFragment;
import com.dalnoria.seba.fragments.SchoolFragment;

public class EducationTabAdapter extends FragmentStateAdapter {
    public EducationTabAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // Position 0, and any position outside 1 to 3, falls to the default branch and gets a
        // SchoolFragment.
        switch (position) {
            case 1:
                return new CollegeFragment();
            case 2:
                return new MadrasaFragment();
            case 3:
                return new CoachingFragment();
            default:
                return new SchoolFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Must match the switch above, which covers positions 0 through 3.
        return 4;
    }
}
