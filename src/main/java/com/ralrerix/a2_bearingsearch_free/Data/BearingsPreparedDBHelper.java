package com.ralrerix.a2_bearingsearch_free.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the prepared catalogue (table "preparedBearings_free"), which ships in the assets and is
 * copied into the app's databases folder by updateDataBase.
 */
public class BearingsPreparedDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "bearings_prepared.db";
    private static final int DATABASE_VERSION = 1;
    private Context context;

    public BearingsPreparedDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Replaces the database file with the catalogue from the assets, byte for byte.
     */
    public void updateDataBase() throws IOException {
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        OutputStream myOutput = new FileOutputStream(context.getDatabasePath(DATABASE_NAME));
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.close();
        myInput.close();
    }

    /**
     * The catalogue comes ready made, so there is nothing to create or upgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
