/*
 * Checks that copyDBFile writes an exact copy of the private database into the app's files folder.
 */
package com.ralrerix.a2_bearingsearch_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.ralrerix.a2_bearingsearch_free.Data.BearingsPrivateDbHelper;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class CopyDbFileTest extends AppTestBase {

    @Test
    public void copiesThePrivateDatabaseByteForByte() throws Exception {
        // Stores a row first, so the database file exists and has content to compare.
        addBearing("6204-2RS", "180204", "20", "47", "14");

        new BearingsPrivateDbHelper(activity).copyDBFile("/bearings_copy.db");

        byte[] original = Files.readAllBytes(activity.getDatabasePath("bearings_private.db").toPath());
        assertTrue(original.length > 0);
        // The "/bearings_copy.db" argument lands under getFilesDir(), and the bytes must equal
        // those of bearings_private.db.
        assertArrayEquals(original, Files.readAllBytes(new File(activity.getFilesDir(), "bearings_copy.db").toPath()));
    }
}
