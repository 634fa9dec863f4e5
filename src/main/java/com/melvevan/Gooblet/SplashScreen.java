package com.melvevan.Gooblet;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: prepares the files and settings, creates the profile file when there is none,
 * starts the background music and opens the board.
 */
public class SplashScreen extends AppCompatActivity {

    static MediaPlayer music;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        U.PROFILE_FILE = getFileStreamPath("profile");
        U.TEMP_FILE = getFileStreamPath("temp");
        U.SETTINGS_FILE = getFileStreamPath("settings.txt");
        Settings.readSettingsFromFile();
        // Profile.readProfile needs the file, so a first run writes empty results.
        if (!U.PROFILE_FILE.exists()) {
            Profile.initProfileData();
            Profile.writeProfile();
        }
        Premium.start(getApplicationContext());

        if (music == null) {
            music = MediaPlayer.create(this, R.raw.background_music);
            if (music != null)
                music.setLooping(true);
        }
        resumeMusic();

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public static void pauseMusic() {
        if (music != null && music.isPlaying())
            music.pause();
    }

    public static void resumeMusic() {
        if (music != null && !music.isPlaying())
            music.start();
    }
}
