package com.melvevan.Gooblet;

import java.io.Serializable;

/**
 * Serialized into the profile file. No serialVersionUID is declared, so Java derives one from the
 * class shape. Changing the fields can therefore make stored profiles unreadable, and
 * loadProfileFile answers that by resetting them.
 */
public class ProfileData implements Serializable{

    private int easyLose=0;
    private int easyWin=0;
    private int mediumLose=0;
    private int mediumWin=0;
    private int hardLose=0;
    private int hardWin=0;


    /**
     * @param level_number
     * @return the data winning of level_number, -1 if level_number is out of field range.
     */
    public int getLevelWin(int level_number) {
        // Levels are 1 (easy), 2 (medium) and 3 (hard). Any other number returns -1, which would
        // skew a sum of wins and losses.
        switch (level_number) {
            case 1:
                return easyWin;
            case 2:
                return mediumWin;
            case 3:
                return hardWin;
        }
        return -1;
    }

    /**
     * @param level_number
     * @return the data losing of level_number, -1 if level_number is out of field range.
     */
    public int getLevelLose(int level_number) {
        switch (level_number) {
            case 1:
                return easyLose;
            case 2:
                return mediumLose;
            case 3:
                return hardLose;
        }
        return -1;
    }

    /**
     * Increase the level_number data winning field.
     *
     * @param level_number
     */
    public void incLevelWin(int level_number) {
        // Level numbers outside 1 to 3 are ignored.
        switch (level_number) {
            case 1:
                easyWin++;
                break;
            case 2:
                mediumWin++;
                break;
            case 3:
                hardWin++;
                break;
        }
    }

    /**
     * Increase the level_number data losing field.
     *
     * @param level_number
     */
    public void incLevelLose(int level_number) {
        switch (level_number) {
            case 1:
                easyLose++;
                break;
            case 2:
                mediumLose++;
                break;
            case 3:
                hardLose++;
                break;
        }
    }
    /**
     * Must match the three cases handled in each switch.
     */
    public int getLevelsNum(){
        return 3;
    }

    /**
     * Expects at least three rows of two ints each, wins first. A shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setArr(int[][] arr){
        this.easyWin=arr[0][0];
        this.easyLose=arr[0][1];
        this.mediumWin=arr[1][0];
        this.mediumLose=arr[1][1];
        this.hardWin=arr[2][0];
        this.hardLose=arr[2][1];
    }
}
