package com.melvevan.Gooblet;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class GameLogicTest {
    private GameLogic g;

    @Before
    public void setUp() {
        U.CURRENT_GAME_MODE = 0;
        g = new GameLogic();
        g.newGame('w');
    }

    /** Moves the top pawn of a side stack of panel to board cell (r, c). */
    private Move side(String panel, int stack, int r, int c) {
        Place from = new Place(0, stack, panel);
        return new Move(g.getPawnAt(from), from, new Place(r, c, "board"));
    }

    /** Places top pawns without rule checks; v holds triples of stack, row, col. */
    private void put(String panel, int... v) {
        for (int i = 0; i < v.length; i += 3)
            g.removeAndAddPawn(side(panel, v[i], v[i + 1], v[i + 2]));
    }

    @Test
    public void sidePawnGoesOnEmptyCellButNotOnEqualOrBiggerPawn() {
        assertTrue(g.makeHumanMove(side("human1", 0, 0, 0)));
        assertEquals('w', (char) g.getPawnAt("board", 0, 0).getColor());
        put("pc", 0, 1, 1);
        assertFalse(g.makeHumanMove(side("human1", 1, 1, 1))); // 3 onto 3
        assertEquals(54, g.getMessage());
        assertFalse(g.makeHumanMove(side("human1", 0, 1, 1))); // 2 onto 3
        assertEquals(55, g.getMessage());
        assertEquals('b', (char) g.getPawnAt("board", 1, 1).getColor());
    }

    @Test
    public void sidePawnCoversOnlyWithThreeOpponentsInLineThroughTheCell() {
        // pc fills the main diagonal's first three cells; (0,1) is off it, its row and column hold 2
        put("pc", 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2);
        assertFalse(g.makeHumanMove(side("human1", 0, 0, 1)));
        assertEquals(77, g.getMessage());
        // a pawn already on the board covers it freely
        put("human1", 0, 3, 0);
        Place from = new Place(3, 0, "board");
        assertTrue(g.makeHumanMove(new Move(g.getPawnAt(from), from, new Place(0, 1, "board"))));
        assertNull(g.getPawnAt(from));

        int[][] lines = {{3, 0, 3, 1, 3, 2}, {0, 3, 1, 3, 2, 3}, {0, 0, 1, 1, 2, 2}, {0, 3, 1, 2, 2, 1}};
        for (int[] l : lines) { // row, column, diagonal, anti diagonal; the target is the middle cell
            g.newGame('w');
            put("pc", 0, l[0], l[1], 0, l[2], l[3], 1, l[4], l[5]);
            assertTrue(g.makeHumanMove(side("human1", 0, l[2], l[3])));
        }
    }

    @Test
    public void pawnWithNoFreePlaceIsRejected() {
        // all 16 cells taken; human1 stack 0 is left with its size-0 pawn
        put("human1", 0, 0, 0, 0, 0, 1, 0, 0, 2, 1, 0, 3, 1, 1, 0, 1, 1, 1, 1, 1, 2,
                2, 1, 3, 2, 2, 0, 2, 2, 1, 2, 2, 2);
        put("pc", 0, 2, 3, 0, 3, 0, 0, 3, 1, 0, 3, 2, 1, 3, 3);
        assertFalse(g.makeHumanMove(side("human1", 0, 3, 3)));
        assertEquals(53, g.getMessage());
    }

    @Test
    public void fullLineOfOneColourWinsAndIsTheWinLine() {
        Object[][] cases = { // winner, human1 colour, cells
                {"human1", 'w', new int[] {1, 0, 1, 1, 1, 2, 1, 3}},
                {"pc", 'w', new int[] {0, 2, 1, 2, 2, 2, 3, 2}},
                {"human1", 'b', new int[] {0, 0, 1, 1, 2, 2, 3, 3}},
                {"pc", 'b', new int[] {0, 3, 1, 2, 2, 1, 3, 0}}};
        for (Object[] c : cases) {
            g.newGame((Character) c[1]);
            int[] x = (int[]) c[2];
            List<Place> line = new ArrayList<>();
            for (int i = 0; i < 8; i += 2) {
                assertNull(g.isGameOver());
                put((String) c[0], i / 2 % 3, x[i], x[i + 1]);
                line.add(new Place(x[i], x[i + 1], "board"));
            }
            assertEquals(c[0], g.isGameOver());
            assertEquals(line, g.getWinLine());
            assertEquals("human1".equals(c[0]), g.checkWin(g.getCurrentState()));
        }
    }

    @Test
    public void linesOfBothSidesTieButTwoLinesOfOneSideDoNot() {
        put("human1", 0, 0, 0, 0, 0, 1, 0, 0, 2, 1, 0, 3);
        put("pc", 0, 3, 0, 0, 3, 1, 0, 3, 2, 1, 3, 3);
        assertEquals("tie", g.isGameOver());
        g.newGame('w');
        put("human1", 0, 0, 0, 0, 0, 1, 0, 0, 2, 1, 0, 3, 1, 1, 0, 1, 2, 0, 1, 3, 0);
        assertEquals("human1", g.isGameOver());
    }

    @Test
    public void inTwoPlayerModeTheSecondColourWinsForHuman2() {
        U.CURRENT_GAME_MODE = 1;
        g.newGame('w');
        put("human2", 0, 0, 1, 0, 1, 1, 1, 2, 1, 1, 3, 1);
        assertEquals("human2", g.isGameOver());
        g.switchPlayers();
        assertTrue(g.checkWin(g.getCurrentState()));
    }

    @Test
    public void computerTakesTheOnlyImmediateWinAtLevel1() {
        U.setDifficulty(1);
        // human1 threatens (0,3), searched first; the pc completes row 3 only at (3,3)
        put("human1", 0, 0, 0, 1, 0, 1, 2, 0, 2);
        put("pc", 0, 3, 0, 1, 3, 1, 2, 3, 2);
        g.switchPlayers();
        g.makePCMove();
        assertEquals("pc", g.isGameOver());
    }
}
