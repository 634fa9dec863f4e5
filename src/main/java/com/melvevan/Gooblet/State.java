package com.melvevan.Gooblet;

import java.util.Stack;

/**
 * A game position: the 4x4 board of pawn stacks, three side stacks for each side (the biggest pawn
 * on top), whose turn it is, the last move and the minimax score. Against the computer the second
 * colour belongs to "pc"; in two-player mode (U.CURRENT_GAME_MODE 1) it belongs to "human2".
 */
public class State {
    private Stack<Pawn>[][] board;
    private Stack<Pawn>[] human1Pawns;
    private Stack<Pawn>[] pcPawns;
    private Stack<Pawn>[] human2Pawns;
    private Character human1Color;
    private Character pcColor;
    private Character human2Color;
    private String player;
    private Move lastMove;
    private Integer score;

    /**
     * white and black are [size][num]; each num becomes a side stack holding sizes 0 to 3.
     */
    public State(Character human1Color, Pawn[][] white, Pawn[][] black) {
        Character secondColor = human1Color == 'w' ? 'b' : 'w';
        this.human1Color = human1Color;
        board = new Stack[4][4];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                board[i][j] = new Stack<>();
        human1Pawns = sideStacks(human1Color == 'w' ? white : black);
        Stack<Pawn>[] secondPawns = sideStacks(human1Color == 'w' ? black : white);
        if (U.CURRENT_GAME_MODE == 1) {
            human2Color = secondColor;
            human2Pawns = secondPawns;
            pcPawns = sideStacks(new Pawn[0][3]);
        } else {
            pcColor = secondColor;
            pcPawns = secondPawns;
            human2Pawns = sideStacks(new Pawn[0][3]);
        }
        player = "human1";
    }

    /**
     * Deep copy: every stack is copied, so changing the copy leaves s as it is.
     */
    public State(State s) {
        board = new Stack[4][4];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                board[i][j] = copy(s.board[i][j]);
        human1Pawns = copy(s.human1Pawns);
        pcPawns = copy(s.pcPawns);
        human2Pawns = copy(s.human2Pawns);
        human1Color = s.human1Color;
        pcColor = s.pcColor;
        human2Color = s.human2Color;
        player = s.player;
        lastMove = s.lastMove;
        score = s.score;
    }

    private static Stack<Pawn>[] sideStacks(Pawn[][] pawns) {
        Stack<Pawn>[] stacks = new Stack[3];
        for (int num = 0; num < 3; num++) {
            stacks[num] = new Stack<>();
            for (int size = 0; size < pawns.length; size++)
                stacks[num].push(pawns[size][num]);
        }
        return stacks;
    }

    private static Stack<Pawn>[] copy(Stack<Pawn>[] stacks) {
        Stack<Pawn>[] copy = new Stack[stacks.length];
        for (int i = 0; i < stacks.length; i++)
            copy[i] = copy(stacks[i]);
        return copy;
    }

    private static Stack<Pawn> copy(Stack<Pawn> stack) {
        Stack<Pawn> copy = new Stack<>();
        copy.addAll(stack);
        return copy;
    }

    /**
     * "human1" hands the turn to "pc" against the computer, or to "human2" in two-player mode.
     */
    public void switchPlayers() {
        if (player == "human1")
            player = human2Color != null ? "human2" : "pc";
        else
            player = "human1";
    }

    public Stack<Pawn>[][] getBoard() {
        return board;
    }

    public Stack<Pawn>[] getHuman1Pawns() {
        return human1Pawns;
    }

    public Stack<Pawn>[] getPcPawns() {
        return pcPawns;
    }

    public Stack<Pawn>[] getHuman2Pawns() {
        return human2Pawns;
    }

    public String getPlayer() {
        return player;
    }

    public Move getLastMove() {
        return lastMove;
    }

    public void setLastMove(Move lastMove) {
        this.lastMove = lastMove;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Character getHuman1Color() {
        return human1Color;
    }

    public Character getPcColor() {
        return pcColor;
    }

    public Character getHuman2Color() {
        return human2Color;
    }
}
