package com.melvevan.Gooblet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;

/**
 * Rules screen whose body text comes from a raw resource chosen by U.LANG_CURRENT_CODE.
 */
public class Instructions extends AppCompatActivity {

    private TextView text;
    private TextView title;
    private InterstitialAd interstitial;
    public static AdView mAdViewS;
    private Button watch_tutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructions);


        // The banner and interstitial are created only when U.PREMIUM is false; otherwise mAdViewS
        // stays null and interstitial is never assigned.
        if(!U.PREMIUM) {
            mAdViewS = findViewById(R.id.ad_view_instructions);
            AdRequest adRequestS = new AdRequest.Builder().build();
            mAdViewS.loadAd(adRequestS);

            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

            // Load ads into Interstitial Ads
            interstitial.loadAd(adRequestS);
            // Display an ad when an ad is loaded
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitialS();
                }

            });
        }

        title = (TextView) findViewById(R.id.instructions_title);
        text = (TextView) findViewById(R.id.instructions_text);
        watch_tutorial = (Button) findViewById(R.id.watch_tutorial);
        // Must run after the three lookups above, since loadMedia writes into title, text and
        // watch_tutorial.
        loadMedia();
    }


    @Override
    public void onPause() {
        super.onPause();
        SplashScreen.pauseMusic();
    }
    @Override
    public void onResume() {
        super.onResume();
        SplashScreen.resumeMusic();
    }

    @Override
    public void onDestroy() {
        // The banner goes with its screen, so the static field keeps neither alive.
        if (mAdViewS != null) {
            mAdViewS.destroy();
            mAdViewS = null;
        }
        super.onDestroy();
    }

    public void displayInterstitialS() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Layout click handler that opens the YoutubePlayer activity.
     */
    public void watchTutorial(View view){
        Intent i = new Intent(Instructions.this, YoutubePlayer.class);
        startActivity(i);
    }
    public void loadMedia() {
        // Any failure while reading leaves the current texts unchanged and the exception is
        // dropped. A missing resource, for which getIdentifier returns 0, also leaves the text as
        // it is.
        try {
            //This is the name of the raw resource to read the text from
            String resourceName = "instructions_english";
            // Code 1 swaps the title, the button text and the file name. Any other value keeps the
            // English file and the layout's texts.
            if (U.LANG_CURRENT_CODE == 1) {
                title.setText("חוקי המשחק");
                watch_tutorial.setText("צפה בסרטון הדרכה");
                resourceName = "instructions_hebrew";
            }
            //Identifies the unique identifier of specified resource type, resource(resourceName) and package.
            if (getResources().getIdentifier(resourceName, "raw", getPackageName()) != 0) {
                InputStream inputStream = getResources().openRawResource(getResources().getIdentifier(resourceName,
                        "raw", getPackageName()));
                //Defining an integer - to store number of bytes available for reading
                int size = inputStream.available();
                //Defining a buffer of length as the size available for reading
                byte[] buffer = new byte[size];
                //Reading the input stream into a buffer
                inputStream.read(buffer);
                //Close the input stream
                inputStream.close();
                //A constructor to initialize a new String based on the given buffer bytes
                String responseString = new String(buffer);
                // new String(buffer) decodes with the default charset, UTF-8 on Android, so the
                // raw files must be stored as UTF-8 for the Hebrew text to show.
                text.setText(responseString);
            }
        }
        catch (Exception e) { }
    }

    /**
     * Null-checked because mAdViewS is set only by an instance created with U.PREMIUM false.
     */
    public static void removeAds() {
          if(mAdViewS!=null) mAdViewS.setVisibility(View.INVISIBLE);
    }
}
