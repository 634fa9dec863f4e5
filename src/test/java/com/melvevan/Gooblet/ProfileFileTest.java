/*
 * Robolectric tests of the profile counts file: Profile's static methods write and raise win and
 * loss counts, and assertStored reads the file back through RW with the same key to compare all
 * six counts. setUp points both file paths into the app's files directory and deletes the profile,
 * so no test sees counts from another. The tests cover raising counts from what is on disk,
 * converting a file that holds a bare int[][], resetting an unreadable file, I/O errors reaching
 * the caller and levels outside 1 to 3.
 */
package com.melvevan.Gooblet;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileFileTest {
    private static final String KEY = "PLACEHOLDER_KEY1"; // the key in Profile.java

    @Before
    public void setUp() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        U.PROFILE_FILE = new File(dir, "profile");
        U.TEMP_FILE = new File(dir, "temp");
        U.PROFILE_FILE.delete();
    }

    private static ProfileData data(int[][] arr) {
        ProfileData d = new ProfileData();
        d.setArr(arr);
        return d;
    }

    /** Expects the stored wins and losses of levels 1..3 in that order. */
    private static void assertStored(int... counts) throws Exception {
        // Counts for level L sit at 2L-2 for wins and 2L-1 for losses; for example, level 3 uses
        // indices 4 and 5.
        ProfileData d = (ProfileData) RW.readDencryptionObjectOnly(U.PROFILE_FILE, U.TEMP_FILE, KEY);
        for (int level = 1; level <= 3; level++) {
            assertEquals(counts[2 * level - 2], d.getLevelWin(level));
            assertEquals(counts[2 * level - 1], d.getLevelLose(level));
        }
    }

    @Test
    public void increasesStartFromTheStoredCountsAndStayEncrypted() throws Exception {
        Profile.initProfileData(); // in memory all zero, on disk not
        Profile.writeProfile(data(new int[][] {{5, 1}, {0, 2}, {7, 0}}));
        // Each increase starts from the stored counts: {5,1} becomes {7,1} after two level-1 wins,
        // while memory still holds zeros.
        Profile.increaseWin(1);
        Profile.increaseWin(1);
        assertStored(7, 1, 0, 2, 7, 0);
        Profile.writeProfile(data(new int[][] {{1, 1}, {1, 1}, {1, 1}})); // file changes under it
        // The level-3 loss rises from the newly written {1,1} to {1,2}, so the increase rereads
        // the file and does not reuse counts from memory.
        Profile.increaseLose(3);
        assertStored(1, 1, 1, 1, 1, 2);
        byte[] raw = Files.readAllBytes(U.PROFILE_FILE.toPath());
        // 0xAC 0xED opens every Java serialization stream, so the file is not stored as plain
        // serialized data.
        assertFalse(raw[0] == (byte) 0xAC && raw[1] == (byte) 0xED);
    }

    @Test
    public void oldIntArrayFileIsConverted() throws Exception {
        // The bare int[][] is cast to Object so it is written as an array and not as ProfileData.
        RW.writeToFileAndEncrypt(U.PROFILE_FILE, U.TEMP_FILE, (Object) new int[][] {{4, 5}, {6, 7}, {8, 9}}, KEY);
        Profile.loadProfileFile();
        assertStored(4, 5, 6, 7, 8, 9);
        // After the conversion, a level-2 loss takes {6,7} to {6,8}.
        Profile.increaseLose(2);
        assertStored(4, 5, 6, 8, 8, 9);
    }

    @Test
    public void corruptFileIsResetToZeroAndRewritten() throws Exception {
        Profile.writeProfile(data(new int[][] {{3, 3}, {3, 3}, {3, 3}}));
        Profile.loadProfileFile(); // in memory no longer zero
        RW.writeToFile(U.PROFILE_FILE, "not AES".getBytes());
        // Bytes that cannot be decrypted make loadProfileFile reset to zero and rewrite the file,
        // so the stored counts become zeros and not the 3s loaded before.
        Profile.loadProfileFile();
        assertStored(0, 0, 0, 0, 0, 0);
    }

    @Test
    public void failedReadsAndWritesReachTheCallerAndKeepTheFiles() throws Exception {
        Profile.writeProfile(data(new int[][] {{2, 1}, {0, 0}, {0, 0}}));
        File missing = new File(U.PROFILE_FILE.getParentFile(), "missing");
        assertThrows(IOException.class, () -> RW.copyBytes(missing, U.PROFILE_FILE));
        assertThrows(IOException.class, () -> RW.readStringFromFile(missing));
        assertThrows(IOException.class, () -> RW.writeToFile(new File(missing, "settings.txt"), "0"));
        // Object is not Serializable, so the write fails with an IOException. The check that
        // follows shows that the earlier profile with counts {2,1} is still intact.
        assertThrows(IOException.class, () -> RW.writeToFileAndEncrypt(U.PROFILE_FILE, U.TEMP_FILE, new Object(), KEY));
        assertStored(2, 1, 0, 0, 0, 0);
    }

    @Test
    public void levelsOutsideOneToThreeAreIgnored() {
        ProfileData d = data(new int[][] {{1, 1}, {1, 1}, {1, 1}});
        // Levels 0 and 4 are each ignored by the increments and read as -1.
        for (int level : new int[] {0, 4}) {
            d.incLevelWin(level);
            d.incLevelLose(level);
            assertEquals(-1, d.getLevelWin(level));
            assertEquals(-1, d.getLevelLose(level));
        }
        // Each of levels 1 to 3 still sums to 2 (1 + 1), so the out-of-range calls changed none of
        // them.
        for (int level = 1; level <= 3; level++)
            assertEquals(2, d.getLevelWin(level) + d.getLevelLose(level));
    }
}
