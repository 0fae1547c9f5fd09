/*
 * Creates and opens the SQLite file bearings_private.db, which holds one table, bearings, for
 * bearings the user adds. SQLiteOpenHelper runs onCreate on first open to build the schema, and it
 * runs onUpgrade when DATABASE_VERSION rises, which rebuilds the table from scratch. checkForExist
 * can be called at any time to make sure the table is there. copyDBFile copies the raw database
 * file into the app's files directory.
 */
package com.ralrerix.a2_bearingsearch_free.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BearingsPrivateDbHelper extends SQLiteOpenHelper {

    /**
     * The same name both opens the database and locates its file on disk in copyDBFile.
     */
    private static final String DATABASE_NAME = "bearings_private.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Kept so copyDBFile can reach the app's data and files directories.
     */
    private Context context;
    public static final String LOG_TAG = BearingsPrivateDbHelper.class.getSimpleName();

    public BearingsPrivateDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Uses the same schema as onCreate but with IF NOT EXISTS, so it does nothing when the table
     * already exists. getWritableDatabase itself already runs onCreate on the very first open.
     */
    public void checkForExist() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS bearings (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Type1_IN TEXT NOT NULL, " +
                "Type2_RU TEXT NOT NULL, " +
                "InnerDiameter INTEGER NOT NULL, " +
                "OutsideDiameter INTEGER NOT NULL, " +
                "Thickness INTEGER NOT NULL, " +
                "Model TEXT NOT NULL);");

    }

    public void copyDBFile(String outputFileName) throws IOException {

        String pathToDatabases;
        // From API 17 the data directory is read from ApplicationInfo. Older devices fall back to
        // the conventional /data/data/<package> path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pathToDatabases = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            pathToDatabases = "/data/data/" + context.getPackageName() + "/databases/";
        }

        InputStream myInput = new FileInputStream(pathToDatabases + DATABASE_NAME);
        // outputFileName is appended directly to the files directory path with no separator added,
        // so it must carry its own leading slash.
        OutputStream myOutput = new FileOutputStream(context.getFilesDir() + outputFileName);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. Each pass writes only the bytes
        // actually read, so the last partial buffer is copied exactly.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.w(LOG_TAG, "Creating table...");
        db.execSQL("CREATE TABLE bearings (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Type1_IN TEXT NOT NULL, " +
                "Type2_RU TEXT NOT NULL, " +
                "InnerDiameter INTEGER NOT NULL, " +
                "OutsideDiameter INTEGER NOT NULL, " +
                "Thickness INTEGER NOT NULL, " +
                "Model TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("SQLite", "Обновляемся с версии " + oldVersion + " на версию " + newVersion);
        // The old table and all its rows are discarded, then onCreate rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS bearings");
        onCreate(db);
    }
}
