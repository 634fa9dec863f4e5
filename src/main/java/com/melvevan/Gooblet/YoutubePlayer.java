package com.melvevan.Gooblet;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the tutorial video through its YouTube embed address. The music stays paused here.
 */
public class YoutubePlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView video = new WebView(this);
        video.getSettings().setJavaScriptEnabled(true);
        video.loadUrl(getString(R.string.tutorial_video_url));
        setContentView(video);
    }
}
