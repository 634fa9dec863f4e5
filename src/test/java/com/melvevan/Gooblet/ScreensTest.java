/*
 * Robolectric tests cover the screens around the board: settings, profile, instructions, about, a
 * switch to Hebrew and ad removal through a purchase. openSettings reaches Settings through the
 * board's popup menu, and follow() returns the activity that the given one started. A test checks
 * persistence by calling freshApp() and then start() and reading the static settings fields the
 * new start loaded. The activity launch, taps and idle handling come from AppRunner.
 */
package com.melvevan.Gooblet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppRunner {

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens Settings from the board's popup menu. */
    private static Settings openSettings(MainActivity main) {
        chooseFromMenu(main, 1);
        return follow(main, Settings.class);
    }

    @Test
    public void settingsAreSavedAppliedOnReturnAndReadAtTheNextStart() {
        ActivityController<MainActivity> main = start();
        Settings settings = openSettings(main.get());
        // Each option takes effect at once in the static fields of U, which the asserts read
        // straight after the taps.
        tap(settings, R.id.difficulty_medium);
        tap(settings, R.id.color_black);
        tap(settings, R.id.first_pc);
        tap(settings, R.id.sound_off);
        assertEquals("pc", U.FIRST_PLAYER);
        // Two-player mode sets the first player to human1 and disables first_pc. The later fresh
        // start still reads "pc" after the return to pc mode.
        tap(settings, R.id.mode_two_players);
        assertEquals("human1", U.FIRST_PLAYER);
        assertFalse(settings.findViewById(R.id.first_pc).isEnabled());
        tap(settings, R.id.mode_pc);
        // Choosing black swaps the pawn images, so Human_0 now shows p4.
        assertEquals(R.drawable.p4, drawn(main.get().findViewById(R.id.Human_0), true));

        // Pause and resume make the board pick up the new settings. With the computer moving
        // first, one pawn is on the board after idle(), drawn as h4 because of the colour swap.
        main.pause().resume();
        idle();
        assertEquals(1, countOnBoard(main.get(), R.drawable.h4));

        // After a simulated relaunch the difficulty, colour, first player, sound and mode are read
        // back from what Settings saved.
        freshApp();
        start();
        assertEquals(2, U.GAME_DIFFICULTY);
        assertEquals('b', U.HUMAN1_COLOR);
        assertEquals("pc", U.FIRST_PLAYER);
        assertFalse(U.SOUND_EFFECT);
        assertEquals(0, U.CURRENT_GAME_MODE);
    }

    @Test
    public void profileShowsRatesEditsTheNameAndSharesALevel() {
        Settings settings = openSettings(start().get());
        // Two wins and one loss at level 1 give 2 × 100 / 3 = 66 after integer truncation, for
        // both the text and the progress bar. A level with no games shows 0%.
        Profile.increaseWin(1);
        Profile.increaseWin(1);
        Profile.increaseLose(1);
        tap(settings, R.id.profile_btn);
        Profile profile = follow(settings, Profile.class);
        assertEquals("Winning rate: 66%", text(profile, R.id.winning_rate_easy));
        assertEquals(66, ((ProgressBar) profile.findViewById(R.id.easy_progress)).getProgress());
        assertEquals("Winning rate: 0%", text(profile, R.id.winning_rate_hard));

        tap(profile, R.id.your_name);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name dialog's field is found by type in its decor view, and the positive button
        // saves the name, which a relaunch reads back into PLAYER_NAME.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Dana");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Dana", text(profile, R.id.your_name));
        freshApp();
        start();
        assertEquals("Dana", U.PLAYER_NAME);

        // The share button starts a chooser, and the wrapped intent in EXTRA_INTENT carries text
        // built from the easy counts, 2 of 3 games.
        tap(profile, R.id.share_easy);
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I won 2 of 3 games at the easy level of The Gooblet Game!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void instructionsShowTheRulesAndOpenTheTutorial() {
        Settings settings = openSettings(start().get());
        tap(settings, R.id.instructions_btn);
        Instructions instructions = follow(settings, Instructions.class);
        assertTrue(text(instructions, R.id.instructions_text).startsWith("The board has 4x4 cells."));
        tap(instructions, R.id.watch_tutorial);
        YoutubePlayer player = follow(instructions, YoutubePlayer.class);
        // The tutorial screen's WebView must load exactly the tutorial_video_url string resource.
        WebView video = find(player.getWindow().getDecorView(), WebView.class);
        assertEquals(player.getString(R.string.tutorial_video_url), shadowOf(video).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndRevealsTheEmail() {
        Settings settings = openSettings(start().get());
        tap(settings, R.id.about_btn);
        About about = follow(settings, About.class);
        assertEquals("Application Version: 1.0", text(about, R.id.version_txt));
        assertEquals(View.INVISIBLE, about.findViewById(R.id.email_text).getVisibility());
        // The email text stays hidden until bussniess_only is tapped.
        tap(about, R.id.bussniess_only);
        assertEquals(View.VISIBLE, about.findViewById(R.id.email_text).getVisibility());
    }

    @Test
    public void hebrewSwitchesEveryScreen() {
        ActivityController<MainActivity> main = start();
        Settings settings = openSettings(main.get());
        // Settings relabels itself at once, but the already open board changes its images and
        // toasts only after pause and resume, and here shows the double-tap warning in Hebrew.
        tap(settings, R.id.language_hebrew);
        assertEquals("הגדרות", text(settings, R.id.settings_title));
        main.pause().resume();
        assertEquals(R.drawable.newgamehebrew, drawn(main.get().findViewById(R.id.new_game_btn), true));
        tap(main.get(), R.id.Human_0);
        tap(main.get(), R.id.Human_0);
        assertEquals("נבחר אותו כלי", ShadowToast.getTextOfLatestToast());

        tap(settings, R.id.instructions_btn);
        Instructions instructions = follow(settings, Instructions.class);
        assertEquals("צפה בסרטון הדרכה", text(instructions, R.id.watch_tutorial));
        assertTrue(text(instructions, R.id.instructions_text).startsWith("הלוח"));
        // Screens built after the switch start in Hebrew.
        assertEquals("אודות המתכנת", text(Robolectric.buildActivity(About.class).setup().get(), R.id.about_title));
        assertEquals("הפרופיל שלי", text(Robolectric.buildActivity(Profile.class).setup().get(), R.id.your_profile_title));

        freshApp();
        start();
        // After a relaunch the language code is 1 and U.L holds the Hebrew texts.
        assertEquals(1, U.LANG_CURRENT_CODE);
        assertEquals("משחק חדש", U.L[1]);
    }

    @Test
    public void onlyAPurchaseRemovesTheAds() {
        MainActivity main = start().get();
        Settings settings = openSettings(main);
        About about = Robolectric.buildActivity(About.class).setup().get();
        Instructions instructions = Robolectric.buildActivity(Instructions.class).setup().get();
        // Tapping remove-ads only shows the U.L[23] toast, and a purchase update coded
        // USER_CANCELED leaves PREMIUM false and the ad visible.
        tap(settings, R.id.remove_ads_btn);
        assertEquals(U.L[23], ShadowToast.getTextOfLatestToast());
        new Premium().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        assertFalse(U.PREMIUM);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_view_settings).getVisibility());

        // The toasts are cleared so the count below proves that a successful purchase shows none.
        ShadowToast.reset();
        // The purchase is built from JSON with purchaseState 0 and acknowledged false for the
        // remove_ads product. The Purchase constructor can throw JSONException, which is rethrown
        // as an AssertionError so the test fails at that point.
        String json = "{\"orderId\":\"1\",\"packageName\":\"com.melvevan.Gooblet\",\"productId\":\"remove_ads\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}";
        try {
            new Premium().onPurchasesUpdated(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                    Collections.singletonList(new Purchase(json, "signature")));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        // idle() runs the posted work. Then PREMIUM is set and the ad views are hidden, including
        // those of the About and Instructions screens that were opened before the purchase.
        idle();
        assertTrue(U.PREMIUM);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ad_view_settings).getVisibility());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.ad_view_about).getVisibility());
        assertEquals(View.INVISIBLE, instructions.findViewById(R.id.ad_view_instructions).getVisibility());
    }
}
