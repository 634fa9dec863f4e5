package com.melvevan.Gooblet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Starts the app from its launcher as Android does, and taps its views as a user would.
 */
abstract class AppRunner {

    @Before
    public void freshApp() {
        // A new process starts with these values; statics outlive a test here.
        U.setLanguage(0);
        U.CURRENT_GAME_MODE = 0;
        U.setDifficulty(1);
        U.HUMAN1_COLOR = 'w';
        U.FIRST_PLAYER = "human1";
        U.SOUND_EFFECT = true;
        U.PLAYER_NAME = "";
        U.PREMIUM = false;
        MainActivity.newGame = false;
        SplashScreen.music = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The computer's move runs at once; its result waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Launches SplashScreen and the activity it opens. */
    static ActivityController<MainActivity> start() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Opens the activity that the given one started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The id of board cell Board_row_col. */
    static int cell(int row, int col) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("Board_" + row + "_" + col, "id", "com.melvevan.Gooblet");
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs what waits on the main looper: the computer's answer and the sliding pawns. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The first view of the given type in the tree under view. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (find(((ViewGroup) view).getChildAt(i), type) != null)
                return find(((ViewGroup) view).getChildAt(i), type);
        return null;
    }

    /** Taps the board's menu button and the popup menu's item. */
    static void chooseFromMenu(MainActivity main, int item) {
        tap(main, R.id.menu);
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    /** How many board cells show the picture. */
    static int countOnBoard(Activity main, int picture) {
        int count = 0;
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++)
                if (drawn(main.findViewById(cell(row, col)), true) == picture)
                    count++;
        return count;
    }

    /** The resource the view's background, or with image true its picture, was made from. */
    static int drawn(View view, boolean image) {
        return shadowOf(image ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }
}
