/*
 * Builds the About screen: for non-premium users it loads a banner and an interstitial ad, shows
 * Hebrew texts when the language code is 1, and prints the installed version name. Background
 * music, shared through SplashScreen, is paused and resumed with the screen's lifecycle. The email
 * text starts hidden, is revealed by showEmail and is hidden again on pause. The static fields let
 * removeads hide the banner from other classes without an instance of this screen.
 */
package com.melvevan.Gooblet;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class About extends AppCompatActivity {

    /**
     * Static, so setLanguage can write through title and text; both must be assigned before
     * setLanguage runs.
     */
    private static TextView title;
    private static TextView text;
    private static TextView version;
    private InterstitialAd interstitial;
    /**
     * Stays null until a non-premium user opens this screen, which is why removeads checks it.
     */
    public static AdView mAdViewS;
    /**
     * Static and only assigned on a successful lookup, so a failed lookup leaves the previous
     * value, or null on the first run.
     */
    private static String verName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // Premium users get no ad requests, so mAdViewS and interstitial are left unset.
        if(!U.PREMIUM) {
             mAdViewS = findViewById(R.id.ad_view_about);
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

        title = (TextView) findViewById(R.id.about_title);
        text = (TextView) findViewById(R.id.about);




        // Must come after title and text are found, because it sets their text.
        setLanguage();


        version = (TextView) findViewById(R.id.version_txt);

        try {
            // On NameNotFoundException the label below still shows, with the old or null verName.
            verName = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0 ).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText("Application Version: "+ verName);

    }


    public void displayInterstitialS() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        SplashScreen.pauseMusic();
        // Re-hides the email so it is shown only after a fresh showEmail call.
        findViewById(R.id.email_text).setVisibility(View.INVISIBLE);
    }
    @Override
    public void onResume() {
        super.onResume();
        SplashScreen.resumeMusic();
    }


    public void setLanguage(){
        // Only code 1 changes the texts; any other code keeps the layout's own strings.
        if(U.LANG_CURRENT_CODE==1){
            title.setText("אודות המתכנת");
            Button bussniess_only = (Button) findViewById(R.id.bussniess_only);

            bussniess_only.setText("לעסקים ודיווחי באגים בלבד");

            text.setText("האפליקציה פותחה ע\"י ישראל ישראלי.\n" +
                    "אני סטודנט לתואר הנדסאי תוכנה במכללת קרית נוער בירושלים.\n" +
                    "המשחק תוכנן על ידי דני כהן.\n" +
                    "אני מקווה שתהנו משימוש באפליקציה.\n" +
                    "תוכלו ליצור  איתי קשר בעזרת האימל:");
        }
    }

    public void showEmail(View view){
        // Slides the tapped view 2000 pixels down, off screen, while the email text appears in its
        // place.
        view.animate().translationY(2000f).start();
        findViewById(R.id.email_text).setVisibility(View.VISIBLE);




    }

    /**
     * Hides the banner rather than destroying it, so it still holds its ad.
     */
    public static void removeads() {
        if(mAdViewS!=null) mAdViewS.setVisibility(View.INVISIBLE);
    }
}
