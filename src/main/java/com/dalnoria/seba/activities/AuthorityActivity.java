/*
 * Contact screen with the same dial and email rows as the about screen, using the owner_phone and
 * owner_email resources. The third row opens the pageInboxLink resource instead of a group link.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnoria.seba.R;

public class AuthorityActivity extends AppCompatActivity {
    LinearLayout call_dev;
    LinearLayout email_dev;
    LinearLayout sms_dev;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority);
        call_dev = findViewById(R.id.call_dev);
        email_dev = findViewById(R.id.email_dev);
        sms_dev = findViewById(R.id.sms_dev);
        call_dev.setOnClickListener(v -> {
            // Uri.fromParts encodes the number as the scheme-specific part, so characters in the
            // resource are escaped rather than parsed as URI syntax.
            Intent intentCall = new Intent (Intent.ACTION_DIAL, Uri.fromParts("tel",getResources().getString(R.string.owner_phone), null));
            startActivity(intentCall);
        });
        email_dev.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {getResources().getString( R.string.owner_email) });
            intent.putExtra(Intent.EXTRA_SUBJECT, "Hey, Authority, I want to contact with you");
            intent.putExtra(Intent.EXTRA_TEXT, "Type details...");

            // createChooser makes the user pick an app each time instead of using a saved default.
            startActivity(Intent.createChooser(intent, "Email via..."));
        });

        sms_dev.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.pageInboxLink)))));

    }//onCreate

}
