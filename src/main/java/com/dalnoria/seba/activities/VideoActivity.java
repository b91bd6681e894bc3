/*
 * Shows six labelled tabs above a ViewPager2 whose pages come from VideoTabAdapter, and keeps the
 * two in step by hand. Choosing a tab moves the pager to the same index, and swiping the pager
 * selects the matching tab.
 */
package com.dalnoria.seba.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.VideoTabAdapter;
import com.google.android.material.tabs.TabLayout;

public class VideoActivity extends AppCompatActivity {
    TabLayout videoTabLayout;
    ViewPager2 videoViewPager;
    VideoTabAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        init();

        // Tab positions map straight to page indexes, so this order must match the order of the
        // pages VideoTabAdapter provides.
        videoTabLayout.addTab(videoTabLayout.newTab().setText("তথ্যচিত্র"));
        videoTabLayout.addTab(videoTabLayout.newTab().setText("\u09a6\u09b0\u09cd\u09b6\u09a8\u09c0\u09df \u09b8\u09cd\u09a5\u09be\u09a8"));
        videoTabLayout.addTab(videoTabLayout.newTab().setText("নিমন্ত্রণ"));
        videoTabLayout.addTab(videoTabLayout.newTab().setText("\u09ac\u09bf\u09a8\u09cb\u09a6\u09a8"));
        videoTabLayout.addTab(videoTabLayout.newTab().setText("কৃষি প্রতিবেদন"));
        videoTabLayout.addTab(videoTabLayout.newTab().setText("সমগ্র জেলা"));

        FragmentManager fragmentManager = getSupportFragmentManager();
        adapter = new VideoTabAdapter(fragmentManager, getLifecycle());
        videoViewPager.setAdapter(adapter);

        videoTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                videoViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        videoViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // When a tab tap has moved the pager, this selects the tab that is already
                // selected; that only reaches the empty onTabReselected, so the two listeners do
                // not call each other in a loop.
                videoTabLayout.selectTab(videoTabLayout.getTabAt(position));
            }
        });

    }

    private void init() {
        videoTabLayout = findViewById(R.id.videoTabLayout);
        videoViewPager = findViewById(R.id.videoViewPager);
    }
}
