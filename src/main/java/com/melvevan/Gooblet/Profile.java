/*
 * Shows the player's wins, losses and winning rate for each of three levels, read from an
 * encrypted profile file, and lets the player share a level's result or edit their name. The
 * static profileData holds the counts. loadProfileFile fills it, converting an old int[][] format
 * or resetting to zeros when reading fails, and writeProfile saves it back. increaseWin and
 * increaseLose are static, so game code can load, update and save the counts without opening this
 * screen. readProfile must run before the share buttons are built, because their count comes from
 * profileData.
 */
package com.melvevan.Gooblet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import static com.melvevan.Gooblet.RW.readDencryptionObjectOnly;
import static com.melvevan.Gooblet.RW.writeToFileAndEncrypt;
import static com.melvevan.Gooblet.U.L;
import static com.melvevan.Gooblet.U.LANG_CURRENT_CODE;
import static com.melvevan.Gooblet.U.PLAYER_NAME;
import static com.melvevan.Gooblet.U.PROFILE_FILE;
import static com.melvevan.Gooblet.U.TEMP_FILE;

public class Profile extends AppCompatActivity {

    /**
     * Holds the last text entered in the name dialog.
     */
    private static String m_Text = "";
    /**
     * Shared by every static method and by the share listeners; it is null until loadProfileFile
     * or initProfileData sets it.
     */
    private static ProfileData profileData;
    /**
     * Static so the dialog's button listener can update the name label.
     */
    private static TextView yourName;
    private TextView easyWin, easyLose, winningRateEasy;
    private TextView mediumWin, mediumLose, winningRateMedium;
    private TextView hardWin, hardLose, winningRateHard;
    private ProgressBar easyProgress, mediumProgress, hardProgress;

    //------------------------------------------------------------------------------------------------
    //   onCreate
    //------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        easyWin = (TextView) findViewById(R.id.easy_win);
        easyLose = (TextView) findViewById(R.id.easy_lose);
        mediumWin = (TextView) findViewById(R.id.medium_win);
        mediumLose = (TextView) findViewById(R.id.medium_lose);
        hardWin = (TextView) findViewById(R.id.hard_win);
        hardLose = (TextView) findViewById(R.id.hard_lose);

        winningRateEasy = (TextView) findViewById(R.id.winning_rate_easy);
        winningRateMedium = (TextView) findViewById(R.id.winning_rate_medium);
        winningRateHard = (TextView) findViewById(R.id.winning_rate_hard);

        easyProgress = (ProgressBar) findViewById(R.id.easy_progress);
        mediumProgress = (ProgressBar) findViewById(R.id.medium_progress);
        hardProgress = (ProgressBar) findViewById(R.id.hard_progress);

        yourName = (TextView) findViewById(R.id.your_name);

        //-----------------------------------------------------------------------------------------------


        readProfile();
        // In Hebrew this sets the name label to the default L[65]; a non-empty PLAYER_NAME
        // replaces it further down.
        setLanguage();
        // The size comes from profileData, so it must already be loaded. With three levels it
        // matches the three buttons assigned below.
        ImageButton[] shareButtonsArr = new ImageButton[profileData.getLevelsNum()];
        shareButtonsArr[0] = (ImageButton) findViewById(R.id.share_easy);
        shareButtonsArr[1] = (ImageButton) findViewById(R.id.share_medium);
        shareButtonsArr[2] = (ImageButton) findViewById(R.id.share_hard);

        for (int i = 0; i < shareButtonsArr.length; i++) {
            // The tag keeps each button's index, because the listener runs later; index 0 stands
            // for level 1.
            shareButtonsArr[i].setTag(i);
            shareButtonsArr[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String level_txt = "";
                    // This i shadows the loop variable and is read back from the tag.
                    int i = (int) v.getTag();
                    int wins_num = profileData.getLevelWin(i + 1);
                    // For example, 4 wins and 2 losses give total_games 6.
                    int total_games = profileData.getLevelWin(i + 1) + profileData.getLevelLose(i + 1);
                    // Levels 1 to 3 map to L[68], L[69] and L[70]; the default L[67] is used only
                    // for other numbers.
                    switch (i + 1) {
                        case 1:
                            level_txt = L[68];
                            break;
                        case 2:
                            level_txt = L[69];
                            break;
                        case 3:
                            level_txt = L[70];
                            break;
                        default:
                            level_txt = L[67];

                    }
                    // The message joins the L fragments with the counts, for example L[71] 4 L[72]
                    // 6 L[73] then the level name and L[74].
                    String shareLevelText = L[71] + wins_num + L[72] + total_games + L[73] + level_txt + L[74];
                    //share
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareSub = "My achievement in The Gooblet Game!";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLevelText);
                    // The chooser, titled L[75], lets the user pick the app that receives the
                    // plain-text share.
                    startActivity(Intent.createChooser(sharingIntent, L[75]));
                }
            });
        }


        // An empty name leaves the layout text, or the Hebrew default set earlier.
        if (!U.PLAYER_NAME.equals(""))
            yourName.setText(U.PLAYER_NAME);

        yourName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //dialog for entering the player's name
                AlertDialog.Builder builder = new AlertDialog.Builder(Profile.this);
                // Dialog strings come from L, so they follow the current language table.
                builder.setTitle(L[66]);

// Set up the input
                final EditText input = new EditText(Profile.this);
// Specify the type of input expected: plain text
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.setView(input);

// Set up the buttons
                builder.setPositiveButton(L[58], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entered text is saved as PLAYER_NAME even when empty, and
                        // Settings.writeSettingsToFile then writes it to the settings file; only
                        // the label falls back to L[65].
                        m_Text = input.getText().toString();
                        PLAYER_NAME = m_Text;
                        if (PLAYER_NAME.equals("")) {
                            yourName.setText(L[65]);
                        } else
                            yourName.setText(PLAYER_NAME);

                        //write to settings
                        Settings.writeSettingsToFile();


                    }
                });
                builder.setNegativeButton(L[59], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling leaves PLAYER_NAME and the label unchanged.
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });

        // Called in onCreate as well as in onResume, so music is asked to resume twice when the
        // screen opens.
        SplashScreen.resumeMusic();

    }

    public void readProfile() {
        // With no profile file nothing is loaded, and the stat views keep the layout's defaults.
        if (U.PROFILE_FILE.exists()) {
            //read
            loadProfileFile();
            int[] winning_rate_arr = new int[profileData.getLevelsNum()];
            for (int i = 0; i < winning_rate_arr.length; i++) {
                winning_rate_arr[i] = 0;
                // Rate = wins*100/(wins+losses) in integer division; 2 wins and 1 loss give 200/3
                // = 66. With no losses, any wins give 100, and 0 wins and 0 losses give 0, so the
                // code never divides by zero.
                if (profileData.getLevelLose(i + 1) != 0) {
                    //(win*100)/(win+lose)
                    winning_rate_arr[i] = (profileData.getLevelWin(i + 1) * 100) / (profileData.getLevelLose(i + 1) + profileData.getLevelWin(i + 1));
                } else if (profileData.getLevelWin(i + 1) != 0)
                    winning_rate_arr[i] = 100;
            }


            // Array indexes 0 to 2 hold levels 1 to 3, since the getters take level numbers
            // starting at 1.
            easyWin.setText(profileData.getLevelWin(1) + "");
            easyLose.setText(profileData.getLevelLose(1) + "");
            winningRateEasy.setText(L[76] + winning_rate_arr[0] + "%");
            // The same whole-number percentage drives the progress bar.
            easyProgress.setProgress(winning_rate_arr[0]);

            mediumWin.setText(profileData.getLevelWin(2) + "");
            mediumLose.setText(profileData.getLevelLose(2) + "");
            winningRateMedium.setText(L[76] + winning_rate_arr[1] + "%");
            mediumProgress.setProgress(winning_rate_arr[1]);

            hardWin.setText(profileData.getLevelWin(3) + "");
            hardLose.setText(profileData.getLevelLose(3) + "");
            winningRateHard.setText(L[76] + winning_rate_arr[2] + "%");
            hardProgress.setProgress(winning_rate_arr[2]);
        }
    }


    /*
        init all on new Profile file
     */
    public static void initProfileData() {

        // Only replaces the in-memory counts with zeros; nothing reaches the file until
        // writeProfile is called.
        profileData = new ProfileData();
    }

    /**
     * Increase the profile level_number data of number_wins field and write to profile file.
     *
     * @param level_number
     */
    public static void increaseWin(int level_number) {
        // Reloads from the file first, so the increment is applied to the saved counts rather than
        // to stale ones. A level number outside 1 to 3 changes nothing but still rewrites the
        // file.
        loadProfileFile();
        profileData.incLevelWin(level_number);
        writeProfile();
    }

    /**
     * Increase the profile level_number data of number_lose field and write to profile file.
     *
     * @param level_number
     */
    public static void increaseLose(int level_number) {
        // Same load, update and write order as increaseWin, here for losses.
        loadProfileFile();
        profileData.incLevelLose(level_number);
        writeProfile();
    }

    /**
     * write the profile to profile file.
     */
    public static void writeProfile() {
        // Saves whatever profileData holds now, which is null if it was never loaded or
        // initialized.
        writeProfile(profileData);
    }


    /**
     * write the newProfileData to profile file.
     *
     * @param newProfileData with the new data
     */
    public static void writeProfile(ProfileData newProfileData) {
        try {
            // Passes the same key string that loadProfileFile uses when reading, along with the
            // profile file and the temp file.
            writeToFileAndEncrypt(PROFILE_FILE, TEMP_FILE, newProfileData, "PLACEHOLDER_KEY1");
            Log.d("profile", "Profile file was overrided and encrypted succesfully.");
        } catch (Exception e) {
            Log.e("profile", "error while creating profile file");
        }
    }


    @Override
    protected void onResume() {
        SplashScreen.resumeMusic();
        super.onResume();
    }

    @Override
    protected void onPause() {
        SplashScreen.pauseMusic();
        super.onPause();
    }

    public void setLanguage() {
        // Only code 1 rewrites these labels; any other code keeps the layout text.
        if (LANG_CURRENT_CODE == 1) {
            yourName.setText(L[65]);
            TextView your_profile_title = (TextView) findViewById(R.id.your_profile_title);
            your_profile_title.setText("הפרופיל שלי");
            TextView easy_title = (TextView) findViewById(R.id.easy_title);
            easy_title.setText("קל");
            TextView medium_title = (TextView) findViewById(R.id.medium_title);
            medium_title.setText("בינוני");
            TextView hard_title = (TextView) findViewById(R.id.hard_title);
            hard_title.setText("קשה");
            TextView you_1 = (TextView) findViewById(R.id.you_1);
            you_1.setText("אתה");
            TextView you_2 = (TextView) findViewById(R.id.you_2);
            you_2.setText("אתה");
            TextView you_3 = (TextView) findViewById(R.id.you_3);
            you_3.setText("אתה");
            TextView share = (TextView) findViewById(R.id.share_on_social_media);
            share.setText("שתף ברשתות החברתיות!");
        }
    }

    /**
     * Load profile file and convert from old version if necessary.
     */
    public static void loadProfileFile() {

        try {
            // The result is either a current ProfileData or the older int[][] form, and the checks
            // below handle each.
            Object file_obj = readDencryptionObjectOnly(PROFILE_FILE, TEMP_FILE, "PLACEHOLDER_KEY1");
            if (file_obj instanceof ProfileData) {
                profileData = (ProfileData) file_obj;
            }
            // Old format: each row is a level (easy, medium, hard) holding [wins, losses], as
            // setArr reads it. It is converted and rewritten at once, so later reads find a
            // ProfileData.
            if (file_obj instanceof int[][]) {     //check from the old version
                profileData = new ProfileData();
                profileData.setArr((int[][]) file_obj);
                writeProfile();
                Log.d("profile", "The profile file was converted to the new version, overwritten and encrypted successfully.");
            }
        } catch (IOException | CryptoException | NoSuchAlgorithmException e) {
            profileData = new ProfileData();
            writeProfile();
            e.printStackTrace();
            Log.e("profile", "error while reading from profile file. Profile was restarted.");
        }

    }
}
