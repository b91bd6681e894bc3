/*
 * Two-tab screen that swaps PoliceFragment and PolicestationFragment into the fragmentId
 * container. Each tab is a clickable layout whose listener replaces the fragment and recolours
 * both tab labels and both underline views, so the chosen tab is teal (#009688) and the other is
 * black text with a white bar. Both listeners set all four colours every time, so the highlight
 * never depends on which tab was shown before. The police tab is selected programmatically at the
 * end of onCreate.
 */
package com.dalnoria.seba.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalnoria.seba.R;
import com.dalnoria.seba.fragments.PoliceFragment;
import com.dalnoria.seba.fragments.PolicestationFragment;

public class PoliceActivity extends AppCompatActivity {
    LinearLayout policeLL, policestationLL;
    TextView policeTV, policestationTV;
    View viewId, thanaViewId;
    /**
     * Holds whichever tab fragment was most recently put into the container.
     */
    Fragment selectedFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police);

        policeLL = findViewById(R.id.policeLL);
        policestationLL = findViewById(R.id.policestationLL);
        policeTV = findViewById(R.id.policeTV);
        viewId = findViewById(R.id.viewId);
        policestationTV = findViewById(R.id.policestationTV);
        thanaViewId = findViewById(R.id.thanaViewId);
        // Placeholder only; the performClick below replaces it before anything is shown.
        selectedFragment = new Fragment();

        policeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFragment = new PoliceFragment();
                // replace() without addToBackStack, so switching tabs adds no back-stack entries
                // and back leaves the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentId, selectedFragment).commit();
                policeTV.setTextColor(Color.parseColor("#009688"));
                policestationTV.setTextColor(Color.parseColor("#000000"));
                viewId.setBackgroundColor(Color.parseColor("#009688"));
                thanaViewId.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            }
        });
        policestationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFragment=new PolicestationFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentId,selectedFragment).commit();
                policeTV.setTextColor(Color.parseColor("#000000"));
                policestationTV.setTextColor(Color.parseColor("#009688"));
                viewId.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                thanaViewId.setBackgroundColor(Color.parseColor("#009688"));

            }
        });
        // performClick runs the listener above synchronously, so it must come after the listeners
        // are set; it shows the police tab and its highlight on every creation.
        policeLL.performClick();
    }
}
