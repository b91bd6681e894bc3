/*
 * Five vehicle-category tabs sit over a ViewPager2, and TabAdapter builds a fragment for each
 * page. Two listeners keep the tab bar and the pager in step: selecting a tab moves the pager, and
 * swiping the pager selects the tab. The order of the tabs added here must match the positions in
 * createFragment.
 */
package com.dalnoria.seba.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dalnoria.seba.R;
import com.dalnoria.seba.fragments.AmbulanceFragment;
import com.dalnoria.seba.fragments.MicrobusFragment;
import com.dalnoria.seba.fragments.PickupFragment;
import com.dalnoria.seba.fragments.PrivatecarFragment;
import com.dalnoria.seba.fragments.TruckFragment;
import com.google.android.material.tabs.TabLayout;

public class CarActivity extends AppCompatActivity {
    TabLayout carTabLayout;
    ViewPager2 carViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);

        carTabLayout = findViewById(R.id.carTabLayout);
        carViewPager = findViewById(R.id.carViewPager);
        carTabLayout.addTab(carTabLayout.newTab().setText("প্রাইভেট কার"));
        carTabLayout.addTab(carTabLayout.newTab().setText("মাইক্রোবাস"));
        carTabLayout.addTab(carTabLayout.newTab().setText("পিকআপ"));
        carTabLayout.addTab(carTabLayout.newTab().setText("ট্রাক"));
        carTabLayout.addTab(carTabLayout.newTab().setText("অ্যাম্বুলেন্স"));

        carViewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), getLifecycle()));

        carTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // setCurrentItem fires onPageSelected, which selects this same tab again.
                // Selecting an already selected tab goes to onTabReselected, which does nothing,
                // so the two listeners do not loop.
                carViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        carViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                carTabLayout.selectTab(carTabLayout.getTabAt(position));
            }
        });
    }

    /**
     * Static, so it keeps no reference to the activity. FragmentStateAdapter may destroy pages
     * that are off screen and call createFragment again later, so each call returns a new
     * instance.
     */
    static class TabAdapter extends FragmentStateAdapter {
        TabAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public Fragment createFragment(int position) {
            // Position 0 and any position not listed fall to the default, the private car page.
            switch (position) {
                case 1:
                    return new MicrobusFragment();
                case 2:
                    return new PickupFragment();
                case 3:
                    return new TruckFragment();
                case 4:
                    return new AmbulanceFragment();
                default:
                    return new PrivatecarFragment();
            }
        }

        @Override
        public int getItemCount() {
            // This must equal the five tabs added in onCreate so that every page position has a
            // tab to select.
            return 5;
        }
    }
}
