/*
 * Shows three contact options, and each one opens another app with an implicit intent: the dialer
 * for the owner's phone, an email composer for the owner's address, and a viewer for a
 * message-page link. Each of these values comes from a string resource.
 */
package com.dalnoria.seba.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dalnoria.seba.R;

public class ContactusFragment extends Fragment {

    LinearLayout call_dev, email_dev, sms_dev;

    public ContactusFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contactus, container, false);
        if (container != null) {
            container.removeAllViews();
        }

        call_dev = view.findViewById(R.id.call_dev);
        email_dev = view.findViewById(R.id.email_dev);
        sms_dev = view.findViewById(R.id.sms_dev);


        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        call_dev.setOnClickListener(v -> {

            Intent intentCall = new Intent(Intent.ACTION_DIAL,
                    Uri.fromParts("tel", getResources().getString(R.string.owner_phone),null));
            startActivity(intentCall);
        });

        email_dev.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            // EXTRA_EMAIL must be a String array, even for a single recipient.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ getResources().getString(R.string.owner_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Hello, I want to contact with you");
            intent.putExtra(Intent.EXTRA_TEXT, "Type details...");
            // The chooser lets the user pick an email app each time instead of using a default.
            startActivity(Intent.createChooser(intent, "Email via..."));
        });

        sms_dev.setOnClickListener(v -> {
            // The link is opened in whatever app handles its URL scheme.
            String url = getResources().getString(R.string.pageInboxLink);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });

        return view;
    }

}
