/*
 * Runs searches, inserts and deletes for bearing records across two SQLite databases: the user's
 * private one and a prepared one, both opened through helpers made in the constructor. A search
 * builds one parameterized WHERE clause from the dimension and model filters and runs it against
 * each table. It then joins the results with private rows first. The filter builders skip any
 * dimension equal to -1 and any model that is null or "_". The selection string and its argument
 * array are built in the same fixed order, so each ? lines up with its value. Inserts always go to
 * the private table, and deletes put type filters in front of the dimension filters.
 */
package com.ralrerix.a2_bearingsearch_free.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrerix.a2_bearingsearch_free.BearingProperties;

public class DbUtils {

    /**
     * Helper for the user's own bearings and the only database that insert writes to.
     */
    private BearingsPrivateDbHelper bearingsPrivateDbHelper;
    /**
     * Helper whose database holds the prepared table; it is only read here.
     */
    private BearingsPreparedDBHelper bearingsPreparedDbHelper;

    public DbUtils(Context context) {
        bearingsPrivateDbHelper = new BearingsPrivateDbHelper(context);
        bearingsPreparedDbHelper = new BearingsPreparedDBHelper(context);
    }

    // если -1, то это в запрос не вносим
    public BearingProperties[] get(double innerDiameter, double outsideDiameter, double thickness, String model) {
        // Both queries use identical filters. Only the database, the table and the isFromPrivateDB
        // flag differ.
        BearingProperties[] ownPropertiesArr = get(bearingsPrivateDbHelper.getReadableDatabase(),
                MyGearsContract.Gear.TABLE_NAME_PRIVATE, innerDiameter, outsideDiameter, thickness, model, true);

        BearingProperties[] preparedPropertiesArr = get(bearingsPreparedDbHelper.getReadableDatabase(),
                MyGearsContract.Gear.TABLE_NAME_PREPARED, innerDiameter, outsideDiameter, thickness, model, false);

        // The result length is the sum of both arrays. For example, 2 private and 3 prepared rows
        // give 5 entries, with private rows at indexes 0-1 and prepared rows at 2-4.
        BearingProperties[] preparedAndOwnPropertiesArr = new BearingProperties[ownPropertiesArr.length + preparedPropertiesArr.length];
        for (int i = 0; i < ownPropertiesArr.length; i++) {
            preparedAndOwnPropertiesArr[i] = ownPropertiesArr[i];
        }
        int ownArrLength = ownPropertiesArr.length;
        for (int i = 0; i < preparedPropertiesArr.length; i++) {
            preparedAndOwnPropertiesArr[ownArrLength + i] = preparedPropertiesArr[i];
        }

        return preparedAndOwnPropertiesArr;
    }

    private BearingProperties[] get(SQLiteDatabase db, String tableName,
                                       double innerDiameter, double outsideDiameter, double thickness, String model, boolean isPrivateDb) {

        // Only these six columns are fetched; _id is not read.
        String[] projection = {
                MyGearsContract.Gear.COLUMN_TYPE_1,
                MyGearsContract.Gear.COLUMN_TYPE_2,
                MyGearsContract.Gear.COLUMN_INNERDIAMETER,
                MyGearsContract.Gear.COLUMN_OUTSIDEDIAMETER,
                MyGearsContract.Gear.COLUMN_THICKNESS,
                MyGearsContract.Gear.COLUMN_MODEL};

        // Example: filters (25, -1, 15, "_") give the selection "InnerDiameter = ? AND Thickness =
        // ?" and the args {"25.0", "15.0"}. With every filter at its default, both are null and
        // the query returns every row.
        String selection = getSelection(innerDiameter, outsideDiameter, thickness, model);
        String[] selectionArgs = getSelectionArgs(innerDiameter, outsideDiameter, thickness, model);

        Cursor cursor = db.query(tableName, projection, selection, selectionArgs, null, null, null);
        // Indexes are looked up once by name, so the loop does not depend on the projection order.
        int indexType1 = cursor.getColumnIndex(MyGearsContract.Gear.COLUMN_TYPE_1);
        int indexType2 = cursor.getColumnIndex(MyGearsContract.Gear.COLUMN_TYPE_2);
        int indexInnerDiameter = cursor.getColumnIndex(MyGearsContract.Gear.COLUMN_INNERDIAMETER);
        int indexOuterDiameter = cursor.getColumnIndex(MyGearsContract.Gear.COLUMN_OUTSIDEDIAMETER);
        int indexThickness = cursor.getColumnIndex(MyGearsContract.Gear.COLUMN_THICKNESS);
        int indexModel = cursor.getColumnIndex(MyGearsContract.Gear.COLUMN_MODEL);

        // The array is sized from getCount up front, and the loop fills it in cursor order.
        BearingProperties[] arrayBearingProperties = new BearingProperties[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            arrayBearingProperties[i] = new BearingProperties(cursor.getString(indexType1), cursor.getString(indexType2),
                    cursor.getDouble(indexInnerDiameter), cursor.getDouble(indexOuterDiameter), cursor.getDouble(indexThickness),
                    cursor.getString(indexModel));
            // Each record is tagged with its source, so callers can tell user-added rows from
            // prepared ones.
            arrayBearingProperties[i].isFromPrivateDB = isPrivateDb;
            i++;
        }
        // The cursor is closed before returning, but the database itself stays open.
        cursor.close();
        return arrayBearingProperties;
    }

    /**
     * Returns null when no filter is active, which query takes as no arguments. Otherwise it
     * returns one string per active filter in the order inner, outer, thickness, model, which
     * matches the clause order of getSelection.
     */
    private String[] getSelectionArgs(double innerDiameter, double outsideDiameter, double thickness, String model) {
        // -1 marks an unused numeric filter, checked by exact double comparison.
        boolean idNotDefault = innerDiameter != -1;
        boolean odNotDefault = outsideDiameter != -1;
        boolean tNotDefault = thickness != -1;
        boolean modNotDefault = model != null && !model.equals("_");
        int otherKindsOfSelectionArgsAlreadyExist =0;

        if (idNotDefault) otherKindsOfSelectionArgsAlreadyExist++;
        if (odNotDefault) otherKindsOfSelectionArgsAlreadyExist++;
        if (tNotDefault) otherKindsOfSelectionArgsAlreadyExist++;
        if (modNotDefault) otherKindsOfSelectionArgsAlreadyExist++;

        if (otherKindsOfSelectionArgsAlreadyExist == 0) {
            return null;
        } else {
            String[] selectionArgsBegin = new String[otherKindsOfSelectionArgsAlreadyExist];

            int i = 0;
            // String.valueOf on a double always adds a fractional part, so 25 becomes "25.0".
            if (idNotDefault) selectionArgsBegin[i++] = String.valueOf(innerDiameter);
            if (odNotDefault) selectionArgsBegin[i++] = String.valueOf(outsideDiameter);
            if (tNotDefault) selectionArgsBegin[i++] = String.valueOf(thickness);
            // Model comes last, so no further increment is needed.
            if (modNotDefault) selectionArgsBegin[i] = model;

            return selectionArgsBegin;
        }
    }

    /**
     * Joins one "column = ?" clause per active filter with AND. With no filter active it returns
     * null, not an empty string.
     */
    private String getSelection(double innerDiameter, double outsideDiameter, double thickness, String model) {
        boolean idNotDefault = innerDiameter != -1;
        boolean odNotDefault = outsideDiameter != -1;
        boolean tNotDefault = thickness != -1;
        boolean modNotDefault = model != null && !model.equals("_");

        int kindsOfOtherArgsQuantity = 0;
        if (odNotDefault) kindsOfOtherArgsQuantity++;
        if (idNotDefault) kindsOfOtherArgsQuantity++;
        if (tNotDefault) kindsOfOtherArgsQuantity++;
        if (modNotDefault) kindsOfOtherArgsQuantity++;

        if (kindsOfOtherArgsQuantity == 0) {
            return null;
        } else {
            StringBuilder builderWithOthers = new StringBuilder();

            // Tracks whether a clause has been written yet, so AND appears only between clauses.
            boolean atLeastOneOtherAlreadyExist = false;
            if (idNotDefault) {
                builderWithOthers.append("InnerDiameter = ?");
                atLeastOneOtherAlreadyExist = true;
            }
            if (odNotDefault) {
                if (atLeastOneOtherAlreadyExist) builderWithOthers.append(" AND ");
                builderWithOthers.append("OutsideDiameter = ?");
                atLeastOneOtherAlreadyExist = true;
            }
            if (tNotDefault) {
                if (atLeastOneOtherAlreadyExist) builderWithOthers.append(" AND ");
                builderWithOthers.append("Thickness = ?");
                atLeastOneOtherAlreadyExist = true;
            }
            if (modNotDefault) {
                if (atLeastOneOtherAlreadyExist) builderWithOthers.append(" AND ");
                builderWithOthers.append("Model = ?");
            }

            return builderWithOthers.toString();
        }
    }

    /**
     * Puts equality clauses for a non-empty type1 and type2 before the dimension filter, each
     * followed by AND. Example: type1 "6205", an empty type2, inner diameter 25 and the other
     * fields at their defaults give "Type1_IN = ? AND InnerDiameter = ?".
     */
    private String getFullSelection(BearingProperties properties) {
        double innerDiameter = properties.innerDiameter;
        double outsideDiameter = properties.outsideDiameter;
        double thickness = properties.thickness;
        String model = properties.model;

        boolean type1NotDefault = properties.type1 != null && !"".equals(properties.type1);
        boolean type2NotDefault = properties.type2 != null && !"".equals(properties.type2);
        StringBuilder builder = new StringBuilder();

        if (type1NotDefault) {
            builder.append(MyGearsContract.Gear.COLUMN_TYPE_1 + " = ?");
            builder.append(" AND ");
        }
        if (type2NotDefault) {
            builder.append(MyGearsContract.Gear.COLUMN_TYPE_2 + " = ?");
            builder.append(" AND ");
        }
        String selectionWithoutTypes = getSelection(innerDiameter, outsideDiameter, thickness, model);
        if (selectionWithoutTypes != null && !"".equals(selectionWithoutTypes)) {
            builder.append(selectionWithoutTypes);
        }
        return builder.toString();
    }

    /**
     * Builds the arguments in the same order as getFullSelection: type1, then type2, then the
     * dimension arguments. For the example in getFullSelection the result is {"6205", "25.0"}.
     */
    private String[] getFullSelectionArgs(BearingProperties properties) {
        double innerDiameter = properties.innerDiameter;
        double outsideDiameter = properties.outsideDiameter;
        double thickness = properties.thickness;
        String model = properties.model;

        String[] argsWithoutTypes;
        argsWithoutTypes = getSelectionArgs(innerDiameter, outsideDiameter, thickness, model);
        int quantityOfTypes = 0;
        if (properties.type1 != null && !"".equals(properties.type1)) quantityOfTypes++;
        if (properties.type2 != null && !"".equals(properties.type2)) quantityOfTypes++;

        // With no type filters, the dimension array is returned as is.
        String[] argsWithTypes = argsWithoutTypes;
        if (quantityOfTypes > 0) argsWithTypes = new String[argsWithoutTypes.length + quantityOfTypes];

        int i = 0;
        if (properties.type1 != null && !"".equals(properties.type1)) argsWithTypes[i++] = properties.type1;
        if (properties.type2 != null && !"".equals(properties.type2)) argsWithTypes[i++] = properties.type2;
        if (quantityOfTypes > 0) {
            for (int j = 0; j < argsWithoutTypes.length; j++) {
                argsWithTypes[quantityOfTypes + j] = argsWithoutTypes[j];
            }
        }
        return argsWithTypes;
    }

    /**
     * Writes one row into the private table and closes the database right after.
     */
    public void insert(String type1, String type2, double innerDiameter, double outsideDiameter, double thickness, String model) {

        SQLiteDatabase db = bearingsPrivateDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MyGearsContract.Gear.COLUMN_TYPE_1, type1);
        values.put(MyGearsContract.Gear.COLUMN_TYPE_2, type2);
        values.put(MyGearsContract.Gear.COLUMN_INNERDIAMETER, innerDiameter);
        values.put(MyGearsContract.Gear.COLUMN_OUTSIDEDIAMETER, outsideDiameter);
        values.put(MyGearsContract.Gear.COLUMN_THICKNESS, thickness);
        values.put(MyGearsContract.Gear.COLUMN_MODEL, model);

        db.insert(MyGearsContract.Gear.TABLE_NAME_PRIVATE, null, values);
        db.close();
    }

    public void insert(BearingProperties properties) {
        insert(properties.type1, properties.type2, properties.innerDiameter, properties.outsideDiameter, properties.thickness, properties.model);
    }

    /**
     * Removes every row of tableName that matches all of the properties' filters, not just the
     * first match. It works on the private helper's database.
     */
    public void delete(String tableName, BearingProperties properties) {
        String selection = getFullSelection(properties);
        String[] selectionArgs = getFullSelectionArgs(properties);

        SQLiteDatabase db = bearingsPrivateDbHelper.getReadableDatabase();

        db.delete(tableName, selection, selectionArgs);
        db.close();
    }
}
