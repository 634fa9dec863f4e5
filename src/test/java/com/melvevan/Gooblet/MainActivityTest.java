/*
 * Robolectric tests drive the game board by tapping a pawn stack and then a board cell, and check
 * the drawables shown, which views still take clicks, the toasts, and the counts that the profile
 * screen shows afterwards. The taps, cell ids, drawable lookups and activity start come from
 * AppRunner, and play() chains human moves for the tests that play against the computer. Game mode
 * and difficulty are static settings, so each test sets them before start() builds the activity.
 * Further tests cover the splash screen, the popup menu, a new game that starts while the computer
 * is still searching, the back-press dialog and music across pause and resume.
 */
package com.melvevan.Gooblet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppRunner {

    /**
     * Index i selects the i-th stack of a panel: HUMAN holds the bottom panel, and TOP holds the
     * panel that the second player taps in two-player mode.
     */
    private static final int[] HUMAN = {R.id.Human_0, R.id.Human_1, R.id.Human_2};
    private static final int[] TOP = {R.id.PC_0, R.id.PC_1, R.id.PC_2};

    /** Plays human moves {stack, row, col} against the computer, each answered before the next. */
    private static void play(MainActivity main, int[][] moves) {
        // Each move is two taps, stack first and cell second, because a cell takes a click only
        // while a stack is selected.
        for (int[] move : moves) {
            tap(main, HUMAN[move[0]]);
            tap(main, cell(move[1], move[2]));
        }
    }

    @Test
    public void startPreparesTheAppAndOpensTheBoard() {
        // setup() takes the splash screen through create, start and resume, so by the asserts it
        // has written the profile file, started the shared music player, finished itself and
        // queued MainActivity as the next activity.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(U.PROFILE_FILE.exists());
        assertTrue(SplashScreen.music.isPlaying());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void computerAnswersAMoveAndIllegalTargetsTurnRed() {
        MainActivity main = start().get();
        tap(main, R.id.Human_0);
        // drawn(view, false) is compared with square backgrounds and drawn(view, true) with pawn
        // images; the selected stack gets a yellow background.
        assertEquals(R.drawable.yellow_square, drawn(main.findViewById(R.id.Human_0), false));
        // A bare performClick is used here instead of tap so the progress bar can be seen while
        // the computer's answer is still pending, before idle() runs it.
        main.findViewById(cell(1, 1)).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar2).getVisibility());
        idle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progressBar2).getVisibility());
        // The human's h4 stands on (1,1) and exactly one p4, the computer's answer, is somewhere
        // on the board.
        assertEquals(R.drawable.h4, drawn(main.findViewById(cell(1, 1)), true));
        assertEquals(1, countOnBoard(main, R.drawable.p4));
        // Once the computer has answered, Human_1 is clickable again, so control is back with the
        // human.
        assertTrue(main.findViewById(R.id.Human_1).isClickable());

        // The next pawn of stack 0 is smaller than the one on (1,1).
        tap(main, R.id.Human_0);
        // The move is refused: the target cell turns red and the U.L[55] toast is shown.
        tap(main, cell(1, 1));
        assertEquals(R.drawable.red_square, drawn(main.findViewById(cell(1, 1)), false));
        assertEquals(U.L[55], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoPlayersTakeTurnsUntilTheSecondWins() {
        // Mode 1 must be set before start() so the activity is built with the TOP stacks playable
        // by a second player.
        U.CURRENT_GAME_MODE = 1;
        MainActivity main = start().get();
        // Even turns are player 1 on HUMAN and odd turns are player 2 on TOP, each as {stack, row,
        // col}. Player 2 places on (1,0), (1,1), (1,2) and (1,3), so the eighth turn completes row
        // 1 and player 2 wins.
        int[][] turns = {{0, 0, 0}, {0, 1, 0}, {1, 0, 1}, {1, 1, 1}, {2, 3, 3}, {2, 1, 2}, {0, 3, 2}, {0, 1, 3}};
        for (int i = 0; i < turns.length; i++) {
            int[] panel = i % 2 == 0 ? HUMAN : TOP;
            // Before every turn only the mover's panel accepts clicks, which is checked through
            // the other panel's first stack.
            assertTrue(main.findViewById(panel[turns[i][0]]).isClickable());
            assertFalse(main.findViewById((i % 2 == 0 ? TOP : HUMAN)[0]).isClickable());
            tap(main, panel[turns[i][0]]);
            tap(main, cell(turns[i][1], turns[i][2]));
        }
        assertEquals("The winner is player 2.", ShadowToast.getTextOfLatestToast());
        // (1,3) is part of the winning row and turns green, and the stacks lock after the win.
        assertEquals(R.drawable.green_square, drawn(main.findViewById(cell(1, 3)), false));
        assertFalse(main.findViewById(R.id.Human_1).isClickable());
    }

    @Test
    public void inTwoPlayerModeAPawnWithNoFreePlaceLosesToTheOtherPlayer() {
        U.CURRENT_GAME_MODE = 1;
        MainActivity main = start().get();
        // fills the board in turns with no line of one colour; human1 ends with its smallest pawn on stack 0
        int[][] turns = {{0, 0, 0}, {0, 0, 2}, {0, 0, 1}, {0, 0, 3}, {0, 1, 2}, {0, 1, 0}, {1, 1, 3}, {1, 1, 1},
                {1, 2, 0}, {1, 2, 2}, {1, 2, 1}, {1, 2, 3}, {2, 3, 2}, {2, 3, 0}, {2, 3, 3}, {2, 3, 1}};
        // All 16 cells are filled in 16 turns, so player 1 moves next. Player 1 has taken three
        // pawns from stack 0, three from stack 1 and two from stack 2.
        for (int i = 0; i < turns.length; i++) {
            tap(main, (i % 2 == 0 ? HUMAN : TOP)[turns[i][0]]);
            tap(main, cell(turns[i][1], turns[i][2]));
        }
        // Selecting stack 0 with nowhere to put its pawn ends the game at once in player 2's
        // favour, with the U.L[53] text in front of the winner text.
        tap(main, R.id.Human_0);
        assertEquals(U.L[53] + "The winner is player 2.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(cell(0, 0)).isClickable());
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        // The easy loss count stays at zero, so a two-player loss is not recorded as a loss at a
        // level.
        assertEquals("0", ((TextView) profile.findViewById(R.id.easy_lose)).getText().toString());
    }

    @Test
    public void longPressCancelsASelectionAndASecondTapWarns() {
        MainActivity main = start().get();
        tap(main, R.id.Human_2);
        // A second tap on the same stack only shows the U.L[47] warning and keeps the selection,
        // so cells stay clickable.
        tap(main, R.id.Human_2);
        assertEquals(U.L[47], ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(cell(0, 0)).isClickable());
        // A long press cancels the selection: the stack goes grey and cells stop taking clicks.
        main.findViewById(R.id.Human_2).performLongClick();
        assertEquals(R.drawable.grey_square, drawn(main.findViewById(R.id.Human_2), false));
        assertFalse(main.findViewById(cell(0, 0)).isClickable());
    }

    @Test
    public void aWonGameShowsItsLineCountsInTheProfileAndRestarts() {
        MainActivity main = start().get();
        // The human fills column 0 from (0,0) to (3,0), and the computer's easy replies do not
        // block it, so the fourth move wins.
        play(main, new int[][]{{0, 0, 0}, {0, 1, 0}, {0, 2, 0}, {0, 3, 0}});
        assertEquals(U.L[60], ShadowToast.getTextOfLatestToast());
        for (int row = 0; row < 4; row++)
            assertEquals(R.drawable.green_square, drawn(main.findViewById(cell(row, 0)), false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_game_btn).getVisibility());
        assertFalse(main.findViewById(R.id.Human_1).isClickable());

        // A Profile screen built after the win reads easy_win as 1, so the win was recorded at the
        // easy level.
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        assertEquals("1", ((TextView) profile.findViewById(R.id.easy_win)).getText().toString());

        // The new-game button hides itself, empties every cell with a white background and makes
        // the stacks clickable again.
        tap(main, R.id.new_game_btn);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.new_game_btn).getVisibility());
        assertEquals(R.drawable.empty_cell, drawn(main.findViewById(cell(0, 0)), true));
        assertEquals(R.drawable.white_square, drawn(main.findViewById(cell(0, 0)), false));
        assertTrue(main.findViewById(R.id.Human_0).isClickable());
    }

    @Test
    public void mediumBlocksTheLineThatWinsAtEasy() {
        // The difficulty is set before start(). After the human's three pawns in column 0, the
        // medium computer must put a pawn of its own, of any size from p1 to p4, on (3,0), the
        // cell that completed the line in the easy test.
        U.setDifficulty(2);
        MainActivity main = start().get();
        play(main, new int[][]{{0, 0, 0}, {0, 1, 0}, {0, 2, 0}});
        int blocker = drawn(main.findViewById(cell(3, 0)), true);
        assertTrue(Arrays.asList(R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4).contains(blocker));
    }

    @Test
    public void aLostGameCountsAsALossAtItsLevel() {
        U.setDifficulty(1);
        MainActivity main = start().get();
        // At level 1 these scattered human moves let the computer finish a line through (3,0). The
        // loss is then counted in easy_lose.
        play(main, new int[][]{{0, 0, 0}, {0, 0, 1}, {0, 0, 2}, {0, 1, 0}});
        assertEquals("The winner is the computer.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.green_square, drawn(main.findViewById(cell(3, 0)), false));
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        assertEquals("1", ((TextView) profile.findViewById(R.id.easy_lose)).getText().toString());
    }

    @Test
    public void popupMenuStartsANewGameOrOpensSettings() {
        MainActivity main = start().get();
        play(main, new int[][]{{0, 2, 2}});
        // Menu item 0 starts a new game in the same activity: all 16 cells are emptied, Human_0
        // shows h4 again and no other activity is started.
        chooseFromMenu(main, 0);
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++)
                assertEquals(R.drawable.empty_cell, drawn(main.findViewById(cell(row, col)), true));
        assertEquals(R.drawable.h4, drawn(main.findViewById(R.id.Human_0), true));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Menu item 1 starts Settings.
        chooseFromMenu(main, 1);
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewGameWhileTheComputerThinksGetsNoneOfItsMove() throws Exception {
        U.setDifficulty(3);
        List<Thread> searches = new ArrayList<>();
        // The overridden executor hands the computer's search to a real thread, so the menu's new
        // game can happen while that search is still running.
        ShadowPausedAsyncTask.overrideExecutor(search -> {
            searches.add(new Thread(search));
            searches.get(0).start();
        });
        MainActivity main = start().get();
        tap(main, R.id.Human_0);
        tap(main, cell(1, 1));
        chooseFromMenu(main, 0);
        // join() waits for the search to end and idle() delivers its result. logic is read as a
        // static field because get() is called with null. Every cell must be empty, which means
        // the late result placed nothing on the new board.
        searches.get(0).join();
        idle();
        Field logic = MainActivity.class.getDeclaredField("logic");
        logic.setAccessible(true);
        for (Stack<Pawn>[] row : ((GameLogic) logic.get(null)).getCurrentState().getBoard())
            for (Stack<Pawn> cell : row)
                assertTrue(cell.isEmpty());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = start().get();
        // Back shows a dialog with the U.L[57] message. The negative button keeps the activity and
        // the positive one finishes it, and idle() lets each click's handling run before the
        // check.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(U.L[57], ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void musicPausesWithTheScreenAndResumesWithTheNext() {
        // SplashScreen.music is static and shared with the splash screen, so the board pauses and
        // resumes the same player.
        ActivityController<MainActivity> main = start();
        main.pause();
        assertFalse(SplashScreen.music.isPlaying());
        main.resume();
        assertTrue(SplashScreen.music.isPlaying());
    }
}
