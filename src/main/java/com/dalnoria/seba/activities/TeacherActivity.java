/*
 * Shows two tabbed pages in a ViewPager2 and keeps the tab strip and the pager in step in both
 * directions. The tabs are added by hand in onCreate, and TabAdapter supplies the page fragments
 * by position. The tab order and the adapter's switch must therefore agree: tab 0 shows
 * WantteachFragment and tab 1 shows WantteacherFragment.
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
import com.dalnoria.seba.fragments.WantteachFragment;
import com.dalnoria.seba.fragments.WantteacherFragment;
import com.google.android.material.tabs.TabLayout;

public class TeacherActivity extends AppCompatActivity {
    TabLayout teacherTabLayout;
    ViewPager2 teacherViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);

        teacherTabLayout = findViewById(R.id.teacherTabLayout);
        teacherViewPager = findViewById(R.id.teacherViewPager);
        teacherTabLayout.addTab(teacherTabLayout.newTab().setText("পড়াতে চাই"));
        teacherTabLayout.addTab(teacherTabLayout.newTab().setText("শিক্ষক চাই"));

        teacherViewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), getLifecycle()));

        teacherTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the same index. Swipes are mirrored back to the
                // tabs by the page callback below.
                teacherViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        teacherViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swipes update the highlighted tab, so tab positions must match pager positions
                // one to one.
                teacherTabLayout.selectTab(teacherTabLayout.getTabAt(position));
            }
        });
    }

    static class TabAdapter extends FragmentStateAdapter {
        TabAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public Fragment createFragment(int position) {
            // Any position other than 1, including 0, yields WantteachFragment. The pager only
            // asks for positions below getItemCount.
            switch (position) {
                case 1:
                    return new WantteacherFragment();
                default:
                    return new WantteachFragment();
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at two to match the two tabs added in onCreate. Raising it without adding a
            // tab leaves a page with no tab to highlight.
            return 2;
        }
    }
}
