/*
 * A two-tab screen that puts either a donor fragment or a need-blood fragment into R.id.fragmentId
 * and highlights the chosen tab. Each header layout calls showTab with its own label and underline
 * first and the other tab's second, so the colours always swap as a pair. onCreate calls it once
 * so the screen opens on the donor tab.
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
import com.dalnoria.seba.fragments.DonorFragment;
import com.dalnoria.seba.fragments.NeedbloodFragment;

public class BloodActivity extends AppCompatActivity {
    LinearLayout donorLL, needBloodLL;
    TextView donorTV, needBloodTV;
    View viewId, needViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood);

        donorLL = findViewById(R.id.donorLL);
        needBloodLL = findViewById(R.id.needBloodLL);
        donorTV = findViewById(R.id.donorTV);
        viewId = findViewById(R.id.viewId);
        needBloodTV = findViewById(R.id.needBloodTV);
        needViewId = findViewById(R.id.needViewId);

        donorLL.setOnClickListener(v -> showTab(new DonorFragment(), donorTV, viewId, needBloodTV, needViewId));
        needBloodLL.setOnClickListener(v -> showTab(new NeedbloodFragment(), needBloodTV, needViewId, donorTV, viewId));
        // This runs on every create, including after rotation, so a fresh DonorFragment replaces
        // whatever fragment the manager restored.
        showTab(new DonorFragment(), donorTV, viewId, needBloodTV, needViewId);
    }

    /**
     * A new fragment is built on each tap, so tapping the tab already shown still replaces it and
     * resets its state.
     */
    private void showTab(Fragment fragment, TextView selectedTV, View selectedLine, TextView otherTV, View otherLine) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentId, fragment).commit();
        selectedTV.setTextColor(Color.parseColor("#009688"));
        otherTV.setTextColor(Color.parseColor("#000000"));
        selectedLine.setBackgroundColor(Color.parseColor("#009688"));
        otherLine.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    }
}
