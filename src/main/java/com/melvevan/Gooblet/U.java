package com.melvevan.Gooblet;

import java.io.File;
import java.util.Random;

/**
 * The settings and texts that every screen shares. SplashScreen sets the files and reads the
 * saved settings; Settings changes them.
 */
public class U {

    /**
     * The texts of each language by index; L is the current language's array.
     */
    private static final String[] ENGLISH = {"",
            "New game", "Game mode", "Against the computer", "Two players", "Difficulty",
            "Your colour", "White", "Black", "Who starts", "You",
            "Settings", "The computer", "Sound effects", "On", "Off",
            "Language", "English", "עברית", "Profile", "Instructions",
            "About", "Remove ads", "The purchase is unavailable or was cancelled.", "the computer", "player 1",
            "player 2", "The winner is ", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "Same pawn chosen", "Exit", "Yes", "No",
            "", "It's a tie!", "No free place for this pawn. ", "Same size", "The pawn there is bigger",
            "", "Do you want to leave the game?", "OK", "Cancel", "You won!",
            "", "", "", "", "Your name",
            "Enter your name", "other", "easy", "medium", "hard",
            "I won ", " of ", " games at the ", " level of The Gooblet Game!", "Share via",
            "Winning rate: ", "Three pawns of the other colour must stand in a line"};

    private static final String[] HEBREW = {"",
            "משחק חדש", "מצב משחק", "נגד המחשב", "שני שחקנים", "רמת קושי",
            "הצבע שלך", "לבן", "שחור", "מי מתחיל", "אתה",
            "הגדרות", "המחשב", "צלילים", "פועל", "כבוי",
            "שפה", "English", "עברית", "פרופיל", "הוראות",
            "אודות", "הסרת פרסומות", "הרכישה אינה זמינה או שבוטלה.", "המחשב", "שחקן 1",
            "שחקן 2", "המנצח הוא ", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "נבחר אותו כלי", "יציאה", "כן", "לא",
            "", "תיקו!", "אין מקום פנוי לכלי הזה. ", "אותו גודל", "הכלי שם גדול יותר",
            "", "האם אתה רוצה לעזוב את המשחק?", "אישור", "ביטול", "ניצחת!",
            "", "", "", "", "השם שלך",
            "הכנס את שמך", "אחרת", "קלה", "בינונית", "קשה",
            "ניצחתי ב-", " מתוך ", " משחקים ברמה ", " במשחק Gooblet!", "שתף באמצעות",
            "אחוז ניצחונות: ", "שלושה כלים בצבע השני חייבים לעמוד בשורה אחת"};

    private static final int[] WHITE_PAWNS = {R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4};
    private static final int[] BLACK_PAWNS = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4};

    public static boolean PREMIUM = false;
    public static int LANG_CURRENT_CODE = 0;
    public static String[] L = ENGLISH;
    public static String PLAYER_NAME = "";
    public static File PROFILE_FILE;
    public static File TEMP_FILE;
    public static File SETTINGS_FILE;
    public static char HUMAN1_COLOR = 'w';
    public static int CURRENT_GAME_MODE = 0;
    public static int GAME_DIFFICULTY = 1;
    public static String FIRST_PLAYER = "human1";
    public static boolean SOUND_EFFECT = true;
    public static int MINIMAX_DEPTH = 1;
    public static Integer MINIMAX_RUNNING_TIME = 3000;
    public static Random RND = new Random();

    /**
     * Code 1 is Hebrew, any other English.
     */
    public static void setLanguage(int code) {
        LANG_CURRENT_CODE = code;
        L = code == 1 ? HEBREW : ENGLISH;
    }

    /**
     * Level 1 (easy), 2 (medium) or 3 (hard): the computer looks as many moves ahead, within
     * MINIMAX_RUNNING_TIME.
     */
    public static void setDifficulty(int level) {
        GAME_DIFFICULTY = level;
        MINIMAX_DEPTH = level;
    }

    /**
     * Reads a view tag "panel_row_col". A top-panel tag ("pc") is a "human2" place in two-player
     * mode.
     */
    public static Place converStringToPlace(String tag) {
        String[] parts = tag.split("_");
        // GameLogic compares panel names with ==, so the name must be the literal's instance.
        String panel = parts[0].intern();
        if (panel == "pc" && CURRENT_GAME_MODE == 1)
            panel = "human2";
        return new Place(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), panel);
    }

    /**
     * The pawn's drawable: h1..h4 for white, p1..p4 for black, by size.
     */
    public static int convetPawnToInt(Pawn pawn) {
        return (pawn.getColor() == 'w' ? WHITE_PAWNS : BLACK_PAWNS)[pawn.getSize()];
    }

    /**
     * The name shown after "The winner is ".
     */
    public static String converPlayerToLanguage(String player) {
        switch (player) {
            case "pc":
                return L[24];
            case "human2":
                return L[26];
            default:
                return L[25];
        }
    }
}
