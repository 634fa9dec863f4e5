/*
 * Runs the game screen: a 4x4 grid of board buttons plus three side cells for each player, with
 * taps turned into moves for a GameLogic object and the results drawn back. A human move starts
 * with a tap on a pawn (newMove) and ends with a tap on a board cell (humanMoveBoardPnl).
 * removeAndAddPawn then animates the move, and MoveAnimationEnd draws the pawn on its target. In
 * mode 0 PCMoveThread computes the pc's reply off the UI thread and pcMoveAfterThread draws it; in
 * mode 1 two humans alternate. Views, logic and pending moves are all static fields, so onCreate
 * must fill them before any other method runs.
 */
package com.melvevan.Gooblet;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * The running pc-move task. newGame and the back dialog cancel it so its result is not drawn
     * on a board that has moved on.
     */
    private PCMoveThread pcMoveThread;

    /**
     * Board cells indexed [row][col], each from 0 to 3, matching the row and column of a Place
     * whose panel is "board".
     */
    private static ImageButton[][] board;
    private static ImageButton[] human1;
    /**
     * onCreate sets human2 to the same array as pc. The second human in two-player mode therefore
     * uses the pc side cells, and places with panel "human2" or "pc" both resolve to pc[col].
     */
    private static ImageButton[] human2;
    private static ImageButton[] pc;
    private static GameLogic logic;
    /**
     * The human move in progress. It is null until a pawn is picked, then holds that pawn and its
     * first place, and gets its second place from the next board tap.
     */
    private static Move humanMove;
    /**
     * Written by PCMoveThread's background work and read on the UI thread in pcMoveAfterThread.
     */
    private static Move pcmove;
    private static ProgressBar progress;
    private static ImageButton newGameBtn;
    /**
     * When true, onResume starts a fresh game, and newGame clears the flag again.
     */
    public static boolean newGame;
    /**
     * Keeps setLanguage from touching newGameBtn before setGame has looked that view up.
     */
    public static boolean mainActivityStarted;
    /**
     * Overlay images that slide a pawn from its first place to its second. removeAndAddPawn uses
     * humanMovingPawn for human1 and pcMovingPawn for any other current player.
     */
    private static ImageView humanMovingPawn;
    private static ImageView pcMovingPawn;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Cell size in pixels, a quarter of the screen width on both sides. Side cells and overlays
     * use it so they match the board cells.
     */
    private static int cellHeight;
    private static int cellWidth;
    private static float human1Y;
    private static float pcY;
    private static ImageButton menuBtn;
    private static ConstraintLayout mainActivityRoot;
    private static AdView mAdView;
    InterstitialAd mInterstitialAd;
    /**
     * Sound effects created in setGame and released in onDestroy.
     */
    private static MediaPlayer press;
    private static MediaPlayer win;
    private static MediaPlayer lose;
    private InterstitialAd interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        SplashScreen.resumeMusic();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Both sides come from the width, so cells are square; a 1080-pixel-wide screen gives 270
        // by 270.
        cellHeight = screenWidth/4;
        cellWidth = screenWidth/4;
        System.out.println("cellHeight=" + cellHeight + " cellWidth=" + cellWidth);

        board = new ImageButton[4][4];
        //row 1
        board[0][0] = (ImageButton) findViewById(R.id.Board_0_0);
        board[0][1] = (ImageButton) findViewById(R.id.Board_0_1);
        board[0][2] = (ImageButton) findViewById(R.id.Board_0_2);
        board[0][3] = (ImageButton) findViewById(R.id.Board_0_3);
        //row 2
        board[1][0] = (ImageButton) findViewById(R.id.Board_1_0);
        board[1][1] = (ImageButton) findViewById(R.id.Board_1_1);
        board[1][2] = (ImageButton) findViewById(R.id.Board_1_2);
        board[1][3] = (ImageButton) findViewById(R.id.Board_1_3);
        //row 3
        board[2][0] = (ImageButton) findViewById(R.id.Board_2_0);
        board[2][1] = (ImageButton) findViewById(R.id.Board_2_1);
        board[2][2] = (ImageButton) findViewById(R.id.Board_2_2);
        board[2][3] = (ImageButton) findViewById(R.id.Board_2_3);
        //row 4
        board[3][0] = (ImageButton) findViewById(R.id.Board_3_0);
        board[3][1] = (ImageButton) findViewById(R.id.Board_3_1);
        board[3][2] = (ImageButton) findViewById(R.id.Board_3_2);
        board[3][3] = (ImageButton) findViewById(R.id.Board_3_3);

        pc = new ImageButton[3];
        pc[0] = (ImageButton) findViewById(R.id.PC_0);
        pc[1] = (ImageButton) findViewById(R.id.PC_1);
        pc[2] = (ImageButton) findViewById(R.id.PC_2);
        // Side cells take the board cell size so the overlay, sized the same in removeAndAddPawn,
        // covers them exactly when it starts from one.
        for(int i = 0; i < 3; i++)
        {
            pc[i].getLayoutParams().height = cellHeight;
            pc[i].getLayoutParams().width = cellWidth;
        }

        human2 = pc;

        human1 = new ImageButton[3];
        human1[0] = (ImageButton) findViewById(R.id.Human_0);
        human1[1] = (ImageButton) findViewById(R.id.Human_1);
        human1[2] = (ImageButton) findViewById(R.id.Human_2);
        for(int i = 0; i < 3; i++)
        {
            human1[i].getLayoutParams().height = cellHeight;
            human1[i].getLayoutParams().width = cellWidth;
        }


        // The logic must exist before setGame, because setGame calls setPCClickable, which reads
        // the current state. setGame must in turn run before newGame, which uses the progress bar
        // and new-game button that setGame looks up.
        logic = new GameLogic();
        logic.newGame(U.HUMAN1_COLOR);
        setGame();
        // On the first launch mainActivityStarted is still false here, so setLanguage does nothing
        // now; onResume, which follows onCreate, applies it.
        setLanguage();
        newGame();
        mainActivityStarted = true;

        //PREMIUM VERSION
        if(!U.PREMIUM){
            //Settings Ad
            mAdView = (AdView) findViewById(R.id.ad_view_settings);
            // Ads load only when U.PREMIUM is false. One request serves both the banner and the
            // interstitial, and the listener shows the interstitial as soon as it has loaded.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            //Main Activity Interstitial
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    displayInterstitial();
                }

            });
        }
    }


    @Override
    public void onPause(){
        super.onPause();
        // The music is held by SplashScreen and is paused and resumed along with this screen.
        SplashScreen.pauseMusic();

    }


    @Override
    public void onResume(){
        super.onResume();
        SplashScreen.resumeMusic();
        // setLanguage runs on every resume, so a language change made while away updates the
        // new-game image. A set newGame flag restarts the game here.
        setLanguage();
        if(newGame)
            newGame();

    }


    @Override
    public void onDestroy(){
        // The sound effects go with this screen; the next onCreate makes new ones.
        press.release();
        win.release();
        lose.release();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Tapping outside cannot dismiss the dialog. Only the positive button leaves the screen,
        // first cancelling any pc move still being computed; the negative button just closes the
        // dialog.
        builder.setMessage(U.L[57]).setCancelable(false)
                .setPositiveButton(U.L[49], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(pcMoveThread != null && !pcMoveThread.isCancelled())
                            pcMoveThread.cancel(true);
                        finish();
                    }
                })
                .setNegativeButton(U.L[50], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(U.L[48]);
        alert.show();
    }


    public void displayInterstitial() {
        // Checked because the method is public and could run before loading has finished.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /**
     * Handles taps on side cells. With no pending move, the tapped pawn becomes the first place of
     * a new move. With a pending move, tapping the same cell shows the U.L[47] text and tapping
     * another side cell changes nothing, so a long press is needed to drop the first choice.
     */
    public void humanMoveHumanPnl(View view){
        //If there is no move
        if(humanMove == null)
        {
            pressSound();
            newMove(U.converStringToPlace((String)view.getTag()));
        }
        else //there is already a move
        {
            Place place = U.converStringToPlace((String)view.getTag());
            //select the same pawn already selected
            if(humanMove.getFirstPlace().equals(place))
                Toast.makeText(getApplicationContext(), U.L[47], Toast.LENGTH_SHORT).show();
        }


    }


    public void cancelMove(View view){
        if(humanMove != null){
                // A long press on any tappable cell clears the selected pawn's yellow mark and
                // drops the pending move.
                setYellow(humanMove.getFirstPlace(), false);
                if(humanMove.getSecondPlace() != null)
                    setRed(humanMove.getSecondPlace(), false);
            // Board pawns of whichever player is current become clickable again so another pawn
            // can be chosen; side cells keep their clickable state.
            humanMove = null;
            if (logic.getPlayer().equals("human1"))
                enableBoardHuman1Pawns();
            else
                enableBoardHuman2Pawns();
        }
    }


    /**
     * Board tap handler, used both to pick a pawn already on the board and to pick a target. A red
     * mark left by a rejected target is cleared first, so a failed attempt stays marked only until
     * the next tap.
     */
    public void humanMoveBoardPnl(View view){

        if(humanMove != null && humanMove.getSecondPlace() != null)
            setRed(humanMove.getSecondPlace(), false);

        Place place = U.converStringToPlace((String)view.getTag());


        if(humanMove == null)//first click selects the pawn
        {
            pressSound();
            newMove(place);
        }
        else//second click selects the target
        {
            humanMove.setSecondPlace(place);
            //check if human click twice on the same place.
            if(!humanMove.getFirstPlace().equals(humanMove.getSecondPlace()))
            {
                pressSound();
                // makeHumanMove applies the move to the logic and returns true, or returns false
                // and leaves a code readable through getMessage.
                boolean b = logic.makeHumanMove(humanMove);
                if(b)//if the move was successfully made
                {
                    // Input is locked before the animation starts so no tap lands while the pawn
                    // moves. The next player's cells are unlocked only below (mode 1) or in
                    // pcMoveAfterThread (mode 0).
                    disableGame();
                    removeAndAddPawn(humanMove);
                    humanMove = null;
                    if(!isGameOver()) {
                        // Players switch only after removeAndAddPawn, which picks its overlay from
                        // the current player, who must still be the mover at that point.
                        switchPlayers();

                        if(U.CURRENT_GAME_MODE == 0)
                            pcMove();
                        else if(U.CURRENT_GAME_MODE == 1)
                        {
                            if(logic.getCurrentState().getPlayer() == "human1") {
                                enableBoardHuman1Pawns();
                                setHumanClickable(true);

                            }
                            if (logic.getCurrentState().getPlayer() == "human2")
                            {
                                enableBoardHuman2Pawns();
                                setPCClickable(true);
                            }

                        }
                    }
                }
                else//if the move wasn't made
                {
                    // With these codes the move keeps its first place, so the player can pick
                    // another target. The rejected target is marked red and the U.L text for the
                    // code is shown.
                    if(logic.getMessage() == 54 || logic.getMessage() == 55 || logic.getMessage() == 77)
                    {
                        setRed(humanMove.getSecondPlace(), true);
                        Toast.makeText(getApplicationContext(), U.L[logic.getMessage()], Toast.LENGTH_SHORT).show();
                    }
                    // Code 53 marks both cells red and ends the game as a win for the other side.
                    if(logic.getMessage() == 53)
                    {
                        setRed(humanMove.getFirstPlace(), true);
                        setRed(humanMove.getSecondPlace(), true);
                        gameOver(otherPlayer(), U.L[53]);
                    }

                }
            }
            else
            {
                // A second tap on the selected cell is not a move: the target is cleared and the
                // pawn stays selected.
                Toast.makeText(getApplicationContext(), U.L[47], Toast.LENGTH_SHORT).show();
                humanMove.setSecondPlace(null);

            }
        }

    }


    public void pcMove(){
        // The progress bar stays visible until pcMoveAfterThread or newGame hides it.
        progress.setVisibility(View.VISIBLE);
        pcMoveThread = new PCMoveThread();
        pcMoveThread.execute();

    }


    //call when pc making the move in another thread is done
    public void pcMoveAfterThread(){
        // Runs on the UI thread from onPostExecute. The pc move is drawn before players switch, so
        // removeAndAddPawn still sees the pc as current and uses pcMovingPawn. Human1's side cells
        // and board pawns are then unlocked.
        progress.setVisibility(View.INVISIBLE);
        removeAndAddPawn(pcmove);
        pressSound();
        logic.printGame();

        if(!isGameOver()) {
            //switches current player
            switchPlayers();

            setHumanClickable(true);
            enableBoardHuman1Pawns();
        }

    }


    //disables all the clicks in the game
    private void disableGame(){
        // Locks both side panels and the board; callers unlock cells again per player afterwards.
        setPCClickable(false);
        setHumanClickable(false);
        setBoardClickable(false);
    }


    public static void switchPlayers(){
        // Static so static code can pass the turn without an instance; it only forwards to the
        // shared logic.
        logic.switchPlayers();
    }


    private boolean isGameOver(){
        // logic.isGameOver returns null while play goes on; any other value names the result and
        // is passed to gameOver with an empty message prefix.
        String over = logic.isGameOver();
        if(over != null){
            gameOver(over, "");
            return true;
        }
        return false;
    }


    /**
     * Ends the game: locks all input, brings in the new-game button, plays a sound, shows the
     * result and paints the win line. A "pc" winner counts as a Profile loss, and a human1 win in
     * mode 0 as a Profile win, both at U.GAME_DIFFICULTY.
     */
    private void gameOver(String player, String beginMsg){
        setBoardClickable(false);
        setHumanClickable(false);
        setPCClickable(false);

        // The button jumps to the top and is animated down by its saved offset, so it slides back
        // into place over 200 ms; a button at y=900 starts at 0 and ends at 900.
        float y = MainActivity.newGameBtn.getY();
        MainActivity.newGameBtn.setY(0);
        MainActivity.newGameBtn.setVisibility(View.VISIBLE);
        MainActivity.newGameBtn.animate().translationYBy(y).setDuration(200).start();

        String msg;
        // A tie plays the win sound and shows the prefix followed by U.L[52].
        if(player == "tie" )
        {
            msg = beginMsg + U.L[52];
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            winSound();
        }
        else
        {
            if(player == "pc")
            {
                loseSound();
                Profile.increaseLose(U.GAME_DIFFICULTY);
            }
            else
                winSound();

            // Only a human1 win in mode 0 gets the U.L[60] text and a Profile win. Every other
            // winner is named through converPlayerToLanguage after U.L[27].
            if(U.CURRENT_GAME_MODE == 0 && player.equals("human1"))
            {
                msg = beginMsg + U.L[60];
                Profile.increaseWin(U.GAME_DIFFICULTY);
            }

            else
                msg = beginMsg + U.L[27] + U.converPlayerToLanguage(player) + ".";

            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }

        //marked the winning line
        ArrayList<Place> winLine = logic.getWinLine();
        // Each place in the logic's win line turns green on the board; an empty list paints
        // nothing.
        for(int i = 0; i < winLine.size(); i++)
            board[winLine.get(i).getRow()][winLine.get(i).getCol()].setBackgroundResource(R.drawable.green_square);

    }


    /**
     * Animates a move that the logic already holds. The overlay takes the moving pawn's image, is
     * sized to a cell and placed over the first place. That cell is redrawn with whatever pawn the
     * logic now has there, or an empty image, and its highlight is reset; an emptied side cell
     * also becomes unclickable. The overlay then slides to the second place.
     */
    private static void removeAndAddPawn(Move move)
    {
        ImageView movingPawn;
        // The overlay depends on the current player, so callers must call this before switching
        // players.
        if (logic.getCurrentState().getPlayer().equals("human1"))
            movingPawn = humanMovingPawn;
        else
            movingPawn = pcMovingPawn;

        //remove pawn from first place
        Place place = move.getFirstPlace();

        //add the moving pawn image to the corresponding place
        movingPawn.setImageResource(U.convetPawnToInt(move.getPawn()));

        movingPawn.setX(getLocation(move.getFirstPlace(), 'x'));
        movingPawn.setY(getLocation(move.getFirstPlace(), 'y'));
        movingPawn.getLayoutParams().height = cellHeight;
        movingPawn.getLayoutParams().width = cellWidth;
        movingPawn.requestLayout();
        movingPawn.setVisibility(View.VISIBLE);

        // Panels "pc" and "human2" both draw into the pc array, since human2 is that same array.
        switch(move.getFirstPlace().getPanel()){
            case("board"):
                Pawn pawn = logic.getPawnAt(move.getFirstPlace());
                if(pawn != null) {
                    int pawnImage = U.convetPawnToInt(pawn);
                    board[place.getRow()][place.getCol()].setImageResource(pawnImage);
                }
                else {
                    board[place.getRow()][place.getCol()].setImageResource(R.drawable.empty_cell);
                }
                board[place.getRow()][place.getCol()].setBackgroundResource(R.drawable.white_square);
                break;
            case("human1"):
                Pawn pawn2 = logic.getPawnAt(move.getFirstPlace());
                if(pawn2 != null) {
                    int pawnImage2 = U.convetPawnToInt(pawn2);
                    human1[place.getCol()].setImageResource(pawnImage2);
                }
                else {
                    human1[place.getCol()].setImageResource(android.R.color.transparent);
                    human1[place.getCol()].setClickable(false);
                }
                human1[place.getCol()].setBackgroundResource(R.drawable.grey_square);
                break;
            case("pc"):
                Pawn pawn3 = logic.getPawnAt(move.getFirstPlace());
                if(pawn3 != null) {
                    int pawnImage3 = U.convetPawnToInt(pawn3);
                    pc[place.getCol()].setImageResource(pawnImage3);
                }
                else {
                    pc[place.getCol()].setImageResource(android.R.color.transparent);
                    pc[place.getCol()].setClickable(false);
                }

                pc[place.getCol()].setBackgroundResource(R.drawable.grey_square);
                break;
            case("human2"):
                Pawn pawn4 = logic.getPawnAt(move.getFirstPlace());
                if(pawn4 != null) {
                    int pawnImage4 = U.convetPawnToInt(pawn4);
                    pc[place.getCol()].setImageResource(pawnImage4);
                }
                else {
                    pc[place.getCol()].setImageResource(android.R.color.transparent);
                    pc[place.getCol()].setClickable(false);
                }
                pc[place.getCol()].setBackgroundResource(R.drawable.grey_square);
                break;
        }

        //translate from first place to second place an animation
        float x = getLocation(move.getSecondPlace(), 'x');
        float y = getLocation(move.getSecondPlace(), 'y');
        // This slides the overlay from the first place to the second over 500 ms. MoveAnimationEnd then
        // draws the pawn into board[row][col] of the second place, so the second place is always
        // read as a board cell.
        movingPawn.animate().y(y).x(x).setDuration(500).withEndAction(new MoveAnimationEnd(movingPawn, move)).start();

    }


    /**
     * A Runnable given to withEndAction. It runs on the UI thread once the move animation ends.
     */
    public static class MoveAnimationEnd implements Runnable {

        /**
         * The overlay that was animated, and the move whose second place receives the pawn image.
         */
        private ImageView movingPawn;
        private Move move;

        public MoveAnimationEnd(ImageView movingPawn, Move move) {
            this.movingPawn = movingPawn;
            this.move = move;
        }

        @Override
        public void run()
        {
            //run actions on the UI main thread
            int pawnImage= U.convetPawnToInt(move.getPawn());
            // The target is always read as a board cell. humanMovingPawn is hidden along with the
            // overlay that was passed in, whichever that was.
            board[move.getSecondPlace().getRow()][move.getSecondPlace().getCol()].setImageResource(pawnImage);

            humanMovingPawn.setVisibility(View.INVISIBLE);
            movingPawn.setVisibility(View.INVISIBLE);
        }
    }


    private void newMove(Place place){
        setYellow(place, true);
        // If the chosen pawn has no free board place, the game ends as a loss for the player, a
        // win for the pc or, with two players, for the other one, with that cell marked red, and
        // no move is started.
        if(!logic.isAvaiblePlaceInBoard(logic.getCurrentState(), logic.getPawnAt(place)))
        {
            setRed(place, true);
            gameOver(otherPlayer(), U.L[53]);
            return;
        }
        // The pawn is read from the logic at the chosen place. All 16 board cells then become
        // clickable so any can be picked as the target, and makeHumanMove decides whether it is
        // allowed.
        humanMove = new Move(logic.getPawnAt(place), place, null);
        setBoardClickable(true);
    }


    // The side facing the player whose turn it is: the pc, or with two players the other one.
    private String otherPlayer(){
        // With "human1" current, this gives "pc" in mode 0 and "human2" in mode 1; with "human2"
        // current, it gives "human1".
        return logic.getPlayer() == "human2" ? "human1" : U.CURRENT_GAME_MODE == 1 ? "human2" : "pc";
    }


    //highlight cell with RED
    private void setRed(Place place, boolean b){
        // The panel name is first mapped to a code. "human2" gives 0 and "pc" gives 1, and both
        // paint the pc array; "human1" gives 2 and "board" gives 3. Any other name gives -1 and
        // changes nothing. Turning the mark off restores white on the board and grey on the side
        // cells.
        int panel;
        switch(place.getPanel()){
            case("human1"):
                panel = 2;
                break;
            case("human2"):
                panel = 0;
                break;
            case("pc"):
                panel = 1;
                break;
            case("board"):
                panel = 3;
                break;
            default:
                panel = -1;
                break;
        }
        switch(panel){
            case(0):
                pc[place.getCol()].setBackgroundResource(b ? R.drawable.red_square: R.drawable.grey_square);
                break;
            case(1):
                pc[place.getCol()].setBackgroundResource(b ? R.drawable.red_square: R.drawable.grey_square);
                break;
            case(2):
                human1[place.getCol()].setBackgroundResource(b ? R.drawable.red_square: R.drawable.grey_square);
                break;
            case(3):
                if(b)
                    board[place.getRow()][place.getCol()].setBackgroundResource(R.drawable.red_square);
                else
                    board[place.getRow()][place.getCol()].setBackgroundResource(R.drawable.white_square);
                break;
        }
    }


    //highlight cell with Yellow
    private void setYellow(Place place, boolean b){
        // Same mapping and reset as setRed, with yellow marking the selected pawn.
        int panel;
        switch(place.getPanel()){
            case("human1"):
                panel = 2;
                break;
            case("human2"):
                panel = 0;
                break;
            case("pc"):
                panel = 1;
                break;
            case("board"):
                panel = 3;
                break;
            default:
                panel = -1;
                break;
        }
        switch(panel){
            case(0):
                pc[place.getCol()].setBackgroundResource(b ? R.drawable.yellow_square: R.drawable.grey_square);
                break;
            case(1):
                pc[place.getCol()].setBackgroundResource(b ? R.drawable.yellow_square: R.drawable.grey_square);
                break;
            case(2):
                human1[place.getCol()].setBackgroundResource(b ? R.drawable.yellow_square: R.drawable.grey_square);
                break;
            case(3):
                if(b)
                    board[place.getRow()][place.getCol()].setBackgroundResource(R.drawable.yellow_square);
                else
                    board[place.getRow()][place.getCol()].setBackgroundResource(R.drawable.white_square);
                break;
        }
    }

    /**
     *This function put clickable listeners to all the buttons
     */
    private void setGame(){
        // Each board cell gets a tap and a long-press listener. setOnClickListener makes a view
        // clickable, so the listeners check isClickable themselves and the pc and board cells are
        // locked again below. setClickable does not stop long presses, so the check is what limits
        // cancelMove to enabled cells; returning true consumes the press so no tap follows it.
        for(int row = 0; row < board.length; row++)
            for(int col = 0; col < board[0].length; col++)
            {
                board[row][col].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)//clickable listeners
                    {
                        if(v.isClickable())
                            humanMoveBoardPnl(v);
                    }
                });

                board[row][col].setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v) {
                        if(v.isClickable())
                            cancelMove(v);
                        return true;
                    }
                });
            }

        // human2.length is 3 because human2 is the pc array, so one loop sets listeners on both
        // the human1 and the pc side cells.
        for(int pawn = 0; pawn < human2.length; pawn++) {
            human1[pawn].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.isClickable())
                        humanMoveHumanPnl(v);
                }
            });

            human1[pawn].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(v.isClickable())
                        cancelMove(v);
                    return true;
                }
            });

            human2[pawn].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.isClickable())
                        humanMoveHumanPnl(v);
                }
            });

            human2[pawn].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(v.isClickable())
                        cancelMove(v);
                    return true;
                }
            });
        }
        // Human1 cells stay clickable from setOnClickListener, while pc and board cells are
        // switched off until a move needs them.
        setPCClickable(false);
        setBoardClickable(false);

        //Init the progress bar
        progress = (ProgressBar) findViewById(R.id.progressBar2);

        newGameBtn = (ImageButton) findViewById(R.id.new_game_btn);

        press = MediaPlayer.create(this, R.raw.press);
        win = MediaPlayer.create(this, R.raw.win);
        lose = MediaPlayer.create(this, R.raw.lose3);

        humanMovingPawn = (ImageView) findViewById(R.id.human_moving_pawn);
        pcMovingPawn = (ImageView) findViewById(R.id.pc_moving_pawn);

        mainActivityRoot = (ConstraintLayout) findViewById(R.id.main_activity_root);

        //For not playing the default sound effect on every click
        for(int row = 0; row < board.length; row++)
            for(int col = 0; col < board[0].length; col++)
                board[row][col].setSoundEffectsEnabled(false);
        // pc and human1 both hold three cells, so one loop silences the click sound on both
        // panels.
        for(int pawn = 0; pawn < pc.length; pawn++)
        {
            pc[pawn].setSoundEffectsEnabled(false);
            human1[pawn].setSoundEffectsEnabled(false);
        }

        menuBtn = (ImageButton) findViewById(R.id.menu);


    }


    /**
     * The menu is anchored to the menu button. With language code 1, the two item titles become
     * U.L[1] and U.L[11]. Item 0 restarts the game and item 1 opens Settings; returning false
     * leaves the menu's default handling in place.
     */
    public void popupMenu(View v){
        ImageButton menu = (ImageButton) findViewById(R.id.menu);
        PopupMenu popup = new PopupMenu(this, menu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        if(U.LANG_CURRENT_CODE == 1)
        {
            popup.getMenu().getItem(0).setTitle(U.L[1]);
            popup.getMenu().getItem(1).setTitle(U.L[11]);
        }
        popup.getMenu().getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                newGame();
                return false;
            }
        });
        popup.getMenu().getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Create the Intent object
                Intent intent = new Intent(MainActivity.this, Settings.class);
                // Start the new activity
                startActivity(intent);
                return false;
            }
        });

        popup.show();
    }


    /**
     * Sets all 16 cells alike, whatever they hold.
     */
    public void setBoardClickable(boolean b)
    {
        for(int row = 0; row < board.length; row++)
            for(int col = 0; col < board[0].length; col++)
                board[row][col].setClickable(b);
    }


    /**
     * Click handler for the new-game button; it plays the press sound and then restarts.
     */
    public void newGame(View view)
    {
        pressSound();

        newGame();

    }


    /**
     * Restarts the game. Any pending pc move is cancelled so it is not drawn on the new board, the
     * progress bar is hidden, the new-game button slides off if shown, and the logic and views are
     * reset. If U.FIRST_PLAYER is not "human1", the turn passes and pcMove starts at once.
     */
    public void newGame() {
        if(pcMoveThread != null && !pcMoveThread.isCancelled())
            pcMoveThread.cancel(true);

        newGame = false;
        progress.setVisibility(View.INVISIBLE);

        // The button's position is saved and restored when the slide-out ends, so gameOver can
        // later slide it in from its laid-out spot.
        final float x = MainActivity.newGameBtn.getX();
        final float y = MainActivity.newGameBtn.getY();
        if(MainActivity.newGameBtn.getVisibility() == View.VISIBLE)
            MainActivity.newGameBtn.animate().translationY(2000).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    MainActivity.newGameBtn.setVisibility(View.INVISIBLE);
                    MainActivity.newGameBtn.setX(x);
                    MainActivity.newGameBtn.setY(y);
                }
            }).start();
        logic.newGame(U.HUMAN1_COLOR);
        humanMove = null;
        clearGame();
        if(U.FIRST_PLAYER.equals("human1"))
            setHumanClickable(true);
        else
        {
            // Switching first makes the pc current, so pcMove and removeAndAddPawn treat the first
            // move as the pc's.
            logic.switchPlayers();
            setHumanClickable(false);
            pcMove();
        }
    }


    /**
     * Redraws each side cell from the fresh logic, using its tag as a Place, and resets its grey
     * background. All 16 board cells become empty, white and locked.
     */
    public static void clearGame()
    {
        //repaint
        for(int i = 0; i < 3; i++)
        {
            Pawn pawn = logic.getPawnAt(U.converStringToPlace((String)pc[i].getTag()));
            int pawnImage = U.convetPawnToInt(pawn);
            pc[i].setImageResource(pawnImage);
            pc[i].setBackgroundResource(R.drawable.grey_square);

            Pawn pawn2 = logic.getPawnAt(U.converStringToPlace((String)human1[i].getTag()));
            int pawnImage2 = U.convetPawnToInt(pawn2);
            human1[i].setImageResource(pawnImage2);
            human1[i].setBackgroundResource(R.drawable.grey_square);

        }
        for(int row = 0; row < 4; row++)
            for(int col = 0; col < 4; col++)
            {
                board[row][col].setImageResource(R.drawable.empty_cell);
                board[row][col].setBackgroundResource(R.drawable.white_square);
                board[row][col].setClickable(false);
            }
    }


    /**
     * Side cell i can be enabled only while slot i of its player's pawns is not empty: the pc's in
     * mode 0, human2's in mode 1. Otherwise it is locked whatever b is, and in any other mode all
     * three are locked.
     */
    public void setPCClickable(boolean b)
    {
        for(int i = 0; i < pc.length; i++)
        {
            //true only if the pawn at i location is not null
            if((U.CURRENT_GAME_MODE==0 && !logic.getCurrentState().getPcPawns()[i].isEmpty()) ||
                    (U.CURRENT_GAME_MODE==1 && !logic.getCurrentState().getHuman2Pawns()[i].isEmpty()))
                pc[i].setClickable(b);
            else
                pc[i].setClickable(false);
        }
    }


    /**
     * Same rule for human1's side cells, using getHuman1Pawns.
     */
    public static void setHumanClickable(boolean b)
    {
        for(int i = 0; i < human1.length; i++)
        {
            if(!logic.getCurrentState().getHuman1Pawns()[i].isEmpty())
                human1[i].setClickable(b);
            else
                human1[i].setClickable(false);
        }
    }


    /**
     * Board cells become clickable only where the logic holds a pawn of U.HUMAN1_COLOR, so human1
     * can pick one to move. Empty cells and other colors are locked.
     */
    public void enableBoardHuman1Pawns(){
        for(int i = 0; i < board.length; i++)
            for(int j = 0; j < board[0].length; j++)
            {
                //only cells holding a pawn of human1's color are clickable
                Place place = new Place(i, j, "board");
                Pawn pawn = logic.getPawnAt(place);
                if(pawn != null && pawn.getColor() == U.HUMAN1_COLOR)
                    board[i][j].setClickable(true);
                else
                    board[i][j].setClickable(false);
            }
    }


    /**
     * The mirror of enableBoardHuman1Pawns, for the second player: only cells holding a pawn not
     * of U.HUMAN1_COLOR become clickable.
     */
    public void enableBoardHuman2Pawns(){
        for(int i = 0; i < board.length; i++)
            for(int j = 0; j < board[0].length; j++)
            {
                //only cells holding a pawn of the other color are clickable
                Place place = new Place(i, j, "board");
                Pawn pawn = logic.getPawnAt(place);
                if(pawn != null && pawn.getColor() != U.HUMAN1_COLOR)
                    board[i][j].setClickable(true);
                else
                    board[i][j].setClickable(false);
            }

    }


    //sets the board with the corresponding colors according to user selection
    public static void setHumanAndPcPawns()
    {
        // Color 'b' gives human1 the p4 image and the pc h4, and 'w' the reverse; any other value
        // leaves the images unchanged.
        switch(U.HUMAN1_COLOR){
            case('b'):
                for(int i = 0; i < 3; i++)
                {
                    human1[i].setImageResource(R.drawable.p4);
                    pc[i].setImageResource(R.drawable.h4);
                }
                break;
            case('w'):
                for(int i = 0; i < 3; i++)
                {
                    human1[i].setImageResource(R.drawable.h4);
                    pc[i].setImageResource(R.drawable.p4);
                }
                break;
        }

    }


    /**
     * Each sound plays only while U.SOUND_EFFECT is on.
     */
    public void pressSound(){
        if(U.SOUND_EFFECT)
            press.start();
    }

    public void winSound(){
        if(U.SOUND_EFFECT)
            win.start();
    }


    public void loseSound(){
        if(U.SOUND_EFFECT)
            lose.start();
    }


    /**
     * Sets the newgame image, then for language code 1 replaces it with newgamehebrew. It is
     * skipped until mainActivityStarted, because newGameBtn is only looked up in setGame.
     */
    public static void setLanguage()
    {
        if(mainActivityStarted)
        {
            newGameBtn.setImageResource(R.drawable.newgame);
            if(U.LANG_CURRENT_CODE == 1)
                newGameBtn.setImageResource(R.drawable.newgamehebrew);
        }
    }


    /**
     * Returns the view's on-screen x for 'x' or 'X' and its y for 'y' or 'Y'; any other character
     * gives 0.
     */
    public static int getLocation(View view, Character param){
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        int x = pos[0];
        int y = pos[1];
        if(param == 'x' || param == 'X')
            return x;
        if(param == 'y' || param == 'Y')
            return y;

        return 0;
    }


    /**
     * Same as the View form, but finds the view from a Place using setRed's panel mapping.
     * "human2" and "pc" read pc[col], "human1" reads human1[col] and "board" reads
     * board[row][col]. An unknown panel leaves both coordinates at 0.
     */
    public static int getLocation(Place place, Character param)
    {
        int[] pos = new int[2];
        int x = 0;
        int y = 0;
        int panel;
        switch(place.getPanel()){
            case("human1"):
                panel = 2;
                break;
            case("human2"):
                panel = 0;
                break;
            case("pc"):
                panel = 1;
                break;
            case("board"):
                panel = 3;
                break;
            default:
                panel = -1;
                break;
        }
        switch(panel){
            case(0):
                pc[place.getCol()].getLocationOnScreen(pos);
                x = pos[0];
                y = pos[1];
                break;
            case(1):
                pc[place.getCol()].getLocationOnScreen(pos);
                x = pos[0];
                y = pos[1];
                break;
            case(2):
                human1[place.getCol()].getLocationOnScreen(pos);
                x = pos[0];
                y = pos[1];
                break;
            case(3):
                board[place.getRow()][place.getCol()].getLocationOnScreen(pos);
                x = pos[0];
                y = pos[1];
                break;
        }
        if(param == 'x' || param == 'X')
            return x;
        if(param == 'y' || param == 'Y')
            return y;

        return 0;
    }


    /**
     * Hides the banner if one was created; when onCreate never built one, this does nothing.
     */
    public static void removeAds()
    {
        if(mAdView != null)
            mAdView.setVisibility(View.INVISIBLE);
    }


    /**
     * Computes the pc move off the UI thread and draws it back on the UI thread. After
     * cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so pcMoveAfterThread
     * does not run for a cancelled task.
     */
    private class PCMoveThread extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The move is handed over through the static pcmove field rather than the task's
            // result, which is always null.
            pcmove = logic.makePCMove();
            Log.w("main", "pc move was made successfully");
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.w("main", "onPostExecute");
            pcMoveAfterThread();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

}
