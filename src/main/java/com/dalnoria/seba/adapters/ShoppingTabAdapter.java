/*
 * Supplies the two pages of a ViewPager2 tab view. Position 1 builds a ProductoldFragment, and
 * every other position builds a ProductnewFragment. The fragment manager and lifecycle are passed
 * straight to FragmentStateAdapter, which creates, keeps and restores the pages.
 */
package com.dalnoria.seba.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalnoria.seba.fragments.ProductnewFragment;
import com.dalnoria.seba.fragments.ProductoldFragment;

public class ShoppingTabAdapter extends FragmentStateAdapter {
    public ShoppingTabAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // Only position 1 is tested. Position 0, and any other value, falls through to
        // ProductnewFragment.
        if (position == 1) {
            return new ProductoldFragment();
        }
        return new ProductnewFragment();
    }

    @Override
    public int getItemCount() {
        // This count is fixed. A third tab needs a higher count and a new branch in
        // createFragment, or position 2 would also get a ProductnewFragment.
        return 2;
    }
}
