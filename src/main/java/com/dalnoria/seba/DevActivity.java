package com.dalnoria.seba;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class DevActivity extends AppCompatActivity {
    private CardView tgCardLay, wpCardLay, msCardLay, youtubeCardLay;
    private TextView aboutTv;

    private final String tg = "sampledeveloper";
    private final String wp = "01700000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotttt);

        wpCardLay = findViewById(R.id.wpCardLay);
        tgCardLay = findViewById(R.id.tgCardLay);
        aboutTv = findViewById(R.id.aboutTv);

        tgCardLay.setOnClickListener(view -> {
            try {
                Intent telegramIntent = new Intent(Intent.ACTION_VIEW);
                telegramIntent.setData(Uri.parse("https://t.me/sampledeveloper"));
                startActivity(telegramIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Please Install Telegram", Toast.LENGTH_LONG).show();
            }
        });

        wpCardLay.setOnClickListener(view -> {
            try {
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=+88"+wp);
                Intent sendIntent = new Intent(Intent.ACTION_VIEW,uri );
                startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {

                Toast.makeText(this, "WhatsApp app not installed on your phone", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
