/*
 * Shows the saved options as radio buttons and writes each change to U and to settings.txt at
 * once. onCreate checks the buttons from U before it attaches the listener, then labels every view
 * from U.L. Sound and language changes update only their own value. Any other group makes
 * onCheckedChanged recompute game mode, difficulty, colour and first player from all four groups,
 * and flags MainActivity to start a new game. readSettingsFromFile is the reverse of
 * writeSettingsToFile, one value per line in the same order. The buttons open Profile,
 * Instructions and About, or start the Premium purchase.
 */
package com.melvevan.Gooblet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Game mode, difficulty, colour, who starts, sound effects and language, saved at once to
 * settings.txt; links to Profile, Instructions and About, and the Remove ads purchase.
 */
public class Settings extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    // Each view shows the U.L text at the same position of TEXT_INDICES.
    private static final int[] TEXT_IDS = {R.id.settings_title, R.id.game_mode_title, R.id.mode_pc,
            R.id.mode_two_players, R.id.difficulty_title, R.id.difficulty_easy, R.id.difficulty_medium,
            R.id.difficulty_hard, R.id.color_title, R.id.color_white, R.id.color_black,
            R.id.first_player_title, R.id.first_human, R.id.first_pc, R.id.sound_title, R.id.sound_on,
            R.id.sound_off, R.id.language_title, R.id.language_english, R.id.language_hebrew,
            R.id.profile_btn, R.id.instructions_btn, R.id.about_btn, R.id.remove_ads_btn};
    /**
     * Paired by position with TEXT_IDS, so both arrays must stay the same length (24). For
     * example, position 5, difficulty_easy, gets L[68], "easy".
     */
    private static final int[] TEXT_INDICES = {11, 2, 3, 4, 5, 68, 69, 70, 6, 7, 8, 9, 10, 12, 13, 14,
            15, 16, 17, 18, 19, 20, 21, 22};
    /**
     * Index level - 1 holds the button for levels 1 to 3, so U.GAME_DIFFICULTY must be 1, 2 or 3
     * here.
     */
    private static final int[] DIFFICULTY_IDS = {R.id.difficulty_easy, R.id.difficulty_medium, R.id.difficulty_hard};

    private RadioGroup gameMode, difficulty, color, firstPlayer, sound, language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        gameMode = (RadioGroup) findViewById(R.id.game_mode);
        difficulty = (RadioGroup) findViewById(R.id.difficulty);
        color = (RadioGroup) findViewById(R.id.color);
        firstPlayer = (RadioGroup) findViewById(R.id.first_player);
        sound = (RadioGroup) findViewById(R.id.sound);
        language = (RadioGroup) findViewById(R.id.language);

        gameMode.check(U.CURRENT_GAME_MODE == 1 ? R.id.mode_two_players : R.id.mode_pc);
        difficulty.check(DIFFICULTY_IDS[U.GAME_DIFFICULTY - 1]);
        color.check(U.HUMAN1_COLOR == 'b' ? R.id.color_black : R.id.color_white);
        firstPlayer.check(U.FIRST_PLAYER.equals("human1") ? R.id.first_human : R.id.first_pc);
        sound.check(U.SOUND_EFFECT ? R.id.sound_on : R.id.sound_off);
        language.check(U.LANG_CURRENT_CODE == 1 ? R.id.language_hebrew : R.id.language_english);
        // In two-player mode the first-player buttons are disabled from the start.
        enableFirstPlayer();
        setLanguage();

        // Listeners come after the checks above, so showing the saved values changes nothing.
        for (RadioGroup group : new RadioGroup[]{gameMode, difficulty, color, firstPlayer, sound, language})
            group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only sound and language are handled on their own. A language change relabels every view
        // at once with the new U.L.
        if (group == sound)
            U.SOUND_EFFECT = checkedId == R.id.sound_on;
        else if (group == language) {
            U.setLanguage(checkedId == R.id.language_hebrew ? 1 : 0);
            setLanguage();
        } else {
            // Reads every group rather than just the one that changed, so U always matches all
            // four groups together.
            U.CURRENT_GAME_MODE = gameMode.getCheckedRadioButtonId() == R.id.mode_two_players ? 1 : 0;
            // If no difficulty button is checked, U.setDifficulty is not called and the level
            // stays as it was.
            for (int level = 1; level <= DIFFICULTY_IDS.length; level++)
                if (difficulty.getCheckedRadioButtonId() == DIFFICULTY_IDS[level - 1])
                    U.setDifficulty(level);
            U.HUMAN1_COLOR = color.getCheckedRadioButtonId() == R.id.color_black ? 'b' : 'w';
            // Two players always begin with human1: MainActivity.newGame moves for the pc otherwise.
            U.FIRST_PLAYER = U.CURRENT_GAME_MODE == 0 && firstPlayer.getCheckedRadioButtonId() == R.id.first_pc ? "pc" : "human1";
            // Switching to two players disables the first-player buttons, and switching back
            // enables them.
            enableFirstPlayer();
            // The board restarts with the new options on return.
            MainActivity.newGame = true;
            // Only a colour change reassigns the pawn pictures in MainActivity.
            if (group == color)
                MainActivity.setHumanAndPcPawns();
        }
        writeSettingsToFile();
    }

    private void enableFirstPlayer() {
        for (int i = 0; i < firstPlayer.getChildCount(); i++)
            firstPlayer.getChildAt(i).setEnabled(U.CURRENT_GAME_MODE == 0);
    }

    public void setLanguage() {
        // Each view found by TEXT_IDS[i] must be a TextView; RadioButtons and Buttons both
        // qualify.
        for (int i = 0; i < TEXT_IDS.length; i++)
            ((TextView) findViewById(TEXT_IDS[i])).setText(U.L[TEXT_INDICES[i]]);
    }

    /**
     * Writes the options and the player's name to settings.txt, one a line.
     */
    public static void writeSettingsToFile() {
        try {
            // The order is mode, difficulty, colour, first player, sound, language, name. For
            // example, "0\n1\nw\nhuman1\ntrue\n0\n" ends with an empty name.
            RW.writeToFile(U.SETTINGS_FILE, U.CURRENT_GAME_MODE + "\n" + U.GAME_DIFFICULTY + "\n" + U.HUMAN1_COLOR + "\n"
                    + U.FIRST_PLAYER + "\n" + U.SOUND_EFFECT + "\n" + U.LANG_CURRENT_CODE + "\n" + U.PLAYER_NAME);
        } catch (IOException e) {
            Log.e("settings", "error while writing the settings file");
        }
    }

    /**
     * Reads what writeSettingsToFile wrote into U; without a readable file U keeps its defaults.
     */
    public static void readSettingsFromFile() {
        if (!U.SETTINGS_FILE.exists())
            return;
        String[] lines;
        try {
            // The name is last, and the limit keeps it whole and empty names too.
            lines = RW.readStringFromFile(U.SETTINGS_FILE).split("\n", 7);
        } catch (IOException e) {
            return;
        }
        // lines[0] to lines[6] follow the write order exactly. Going through setDifficulty and
        // setLanguage also sets MINIMAX_DEPTH and L.
        U.CURRENT_GAME_MODE = Integer.parseInt(lines[0]);
        U.setDifficulty(Integer.parseInt(lines[1]));
        U.HUMAN1_COLOR = lines[2].charAt(0);
        U.FIRST_PLAYER = lines[3];
        U.SOUND_EFFECT = Boolean.parseBoolean(lines[4]);
        U.setLanguage(Integer.parseInt(lines[5]));
        U.PLAYER_NAME = lines[6];
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, Profile.class));
    }

    public void openInstructions(View view) {
        startActivity(new Intent(this, Instructions.class));
    }

    public void openAbout(View view) {
        startActivity(new Intent(this, About.class));
    }

    public void removeAds(View view) {
        Premium.buy(this);
    }

    @Override
    protected void onPause() {
        // The shared background music stops while this screen is hidden and restarts on return.
        super.onPause();
        SplashScreen.pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SplashScreen.resumeMusic();
    }
}
