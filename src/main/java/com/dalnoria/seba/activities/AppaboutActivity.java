/*
 * Contact screen with three rows. One opens the dialer prefilled with the owner_phone resource,
 * one opens an email chooser addressed to owner_email with a preset subject and body, and one
 * opens the group_link resource in whatever app handles that URI.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnoria.seba.R;

public class AppaboutActivity extends AppCompatActivity {
    LinearLayout call_dev;
    LinearLayout email_dev;
    LinearLayout sms_dev;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appabout);
        call_dev = findViewById(R.id.call_dev);
        email_dev = findViewById(R.id.email_dev);
        sms_dev = findViewById(R.id.sms_dev);
        call_dev.setOnClickListener(v -> {
            // ACTION_DIAL only fills in the number; the user still has to place the call, so no
            // call permission is needed.
            Intent intentCall = new Intent (Intent.ACTION_DIAL, Uri.fromParts("tel",getResources().getString(R.string.owner_phone), null));
            startActivity(intentCall);
        });
        email_dev.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {getResources().getString( R.string.owner_email) });
            intent.putExtra(Intent.EXTRA_SUBJECT, "Hey, Authority, I want to contact with you");
            intent.putExtra(Intent.EXTRA_TEXT, "Type details...");

            startActivity(Intent.createChooser(intent, "Email via..."));
        });

        // ACTION_VIEW picks its handler from the scheme of the URI stored in group_link.
        sms_dev.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getResources().getString(R.string.group_link)))));

    }//onCreate
}
