package com.melvevan.Gooblet;

/**
 * A cell: row and col on the board, or col of a side stack, with the panel it belongs to
 * ("board", "human1", "human2" or "pc").
 */
public class Place {
    private int row;
    private int col;
    private String panel;

    public Place(int row, int col, String panel) {
        this.row = row;
        this.col = col;
        this.panel = panel;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public String getPanel() {
        return panel;
    }

    @Override
    public String toString() {
        return "Place{" +
                "row=" + row +
                ", col=" + col +
                ", panel=" + panel +
                '}';
    }

    /**
     * Equal to a Place with the same row, col and panel; false for null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        Place place = (Place) o;
        return row == place.getRow() && col == place.getCol() && panel.equals(place.getPanel());
    }

}
