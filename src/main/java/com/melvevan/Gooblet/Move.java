/*
 * Records one move of a pawn from a first place to a second place, with getters, setters and a
 * text form listing all three. equalPlaces reports whether both places are equal, as decided by
 * Place.equals. Any of the three fields can be replaced after construction.
 */
package com.melvevan.Gooblet;

public class Move {
    private Pawn pawn;
    private Place firstPlace;
    private Place secondPlace;

    public Move(Pawn pawn, Place firstPlace, Place secondPlace) {
        this.pawn = pawn;
        this.firstPlace = firstPlace;
        this.secondPlace = secondPlace;
    }

    public Pawn getPawn() {
        return pawn;
    }

    public void setPawn(Pawn pawn) {
        this.pawn = pawn;
    }

    public Place getFirstPlace() {
        return firstPlace;
    }

    public void setFirstPlace(Place firstPlace) {
        this.firstPlace = firstPlace;
    }

    public Place getSecondPlace() {
        return secondPlace;
    }

    public void setSecondPlace(Place secondPlace) {
        this.secondPlace = secondPlace;
    }

    @Override
    public String toString() {
        return "Move{" +
                "pawn=" + pawn +
                ", firstPlace=" + firstPlace +
                ", secondPlace=" + secondPlace +
                '}';
    }

    /**
     * Returns true when the two places are equal by Place.equals. A null firstPlace throws
     * NullPointerException here, while a null secondPlace gives false as long as Place.equals
     * handles null.
     */
    public boolean equalPlaces(){
        if(this.firstPlace.equals(this.secondPlace))
            return true;
        return false;
    }

}
