/*
 * Shows four education categories as tabs (school, college, madrasa, coaching centre), with a
 * swipeable ViewPager2 underneath whose pages come from EducationTabAdapter. Two listeners keep
 * the tab strip and the pager in step, whichever one the user touches.
 */
package com.dalnoria.seba.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.EducationTabAdapter;
import com.google.android.material.tabs.TabLayout;

public class EducationActivity extends AppCompatActivity {
    TabLayout educationTabLayout;
    ViewPager2 educationViewPager;
    EducationTabAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);

        // Must run before the tabs are added, because it assigns the tab layout and pager fields
        // that the next lines use.
        init();
        // Tabs are added by hand, so their order must match the page order of EducationTabAdapter:
        // tab index i is passed straight through as page index i.
        educationTabLayout.addTab(educationTabLayout.newTab().setText("স্কুল"));
        educationTabLayout.addTab(educationTabLayout.newTab().setText("কলেজ"));
        educationTabLayout.addTab(educationTabLayout.newTab().setText("মাদ্রাসা"));
        educationTabLayout.addTab(educationTabLayout.newTab().setText("কোচিং সেন্টার"));

        FragmentManager fm = getSupportFragmentManager();
        adapter = new EducationTabAdapter(fm, getLifecycle());

        educationViewPager.setAdapter(adapter);

        educationTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the page with the same index.
                educationViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        educationViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swiping the pager selects the matching tab, so the highlighted tab follows the
                // visible page.
                educationTabLayout.selectTab(educationTabLayout.getTabAt(position));
            }
        });

    }

    private void init() {
        educationTabLayout = findViewById(R.id.carTabLayout);
        educationViewPager = findViewById(R.id.carViewPager);
    }
}
