/*
 * Holds a pawn's size, number and color character, which are set only by the constructor. It
 * offers getters, a text form and an equals that checks identity, null and the runtime class
 * before comparing all three fields.
 */
package com.melvevan.Gooblet;

public class Pawn {
    private Integer size;
    private Integer num;
    private Character color;


    /**
     * The boxed values are stored as given, nulls included.
     */
    public Pawn(Integer size,Integer num,Character color){ //Pawn Constructor
        this.size=size;
        this.num=num;
        this.color=color;
    }

    public Integer getSize() {
        return size;
    }

    public Character getColor() {
        return color;
    }

    public Integer getNum(){

        return num;
    }

    @Override
    public String toString() {
        return  "Pawn{" +
                "size=" + size +
                ", num=" + num +
                ", color=" + color +
                '}';
    }

    /**
     * No hashCode override goes with this equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        Pawn pawn = (Pawn) o;
        if (size != pawn.getSize()) return false;
        if (num != pawn.getNum()) return false;
        return color == pawn.getColor();
    }

}
