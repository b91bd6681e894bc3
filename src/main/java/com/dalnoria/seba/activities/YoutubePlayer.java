/*
 * Plays one YouTube video whose ID is taken from the static video_url field once the player is
 * ready, and lets a button switch between portrait and landscape. In landscape, Back returns to
 * portrait instead of leaving. The player view follows the activity lifecycle and is released on
 * destroy.
 */
package com.dalnoria.seba.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dalnoria.seba.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YoutubePlayer extends AppCompatActivity {

    private ImageView fullscreenIV;
    private YouTubePlayerView youTubePlayerView;
    int mainOrientation;
    /**
     * Must be set by the caller before this activity starts; it is read only in onReady and passed
     * to loadVideo as the video ID.
     */
    public static String video_url="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);

        fullscreenIV = findViewById(R.id.fullscreenIV);
        youTubePlayerView = findViewById(R.id.youtubePlayerViews);

        // Registering the view as a lifecycle observer lets the player react to this activity's
        // lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                String videoId = video_url;
                // The second argument is the start time in seconds, so playback always begins at
                // the start of the video.
                youTubePlayer.loadVideo(videoId,0);
            }
        });

        fullscreenIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current orientation is read on each tap rather than kept in a flag, so the
                // toggle stays correct after onBackPressed changes it. Once requested, the
                // orientation stays fixed, so rotating the device no longer changes it.
                mainOrientation = getResources().getConfiguration().orientation;

                if(mainOrientation==Configuration.ORIENTATION_PORTRAIT) {

                    // in portrait we will set the LANDSCAPE mode

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullscreenIV.setImageResource(R.drawable.ic_fullscreen_exit);

                }else {

                    // in landscape we will set PORTRAIT mode

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullscreenIV.setImageResource(R.drawable.ic_fullscreen);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        youTubePlayerView.release();
    }
    @Override
    public void onBackPressed() {

        // In landscape, Back only restores portrait and the normal icon; a second Back, now in
        // portrait, closes the screen.
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
            super.onBackPressed();
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullscreenIV.setImageResource(R.drawable.ic_fullscreen);
        }
    }
}
