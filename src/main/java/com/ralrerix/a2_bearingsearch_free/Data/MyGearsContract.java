/*
 * Holds the table and column names shared by the database helpers and DbUtils. Gear names the
 * private and prepared tables and the six bearing columns. The private constructor keeps the
 * holder class from being instantiated.
 */
package com.ralrerix.a2_bearingsearch_free.Data;

import android.provider.BaseColumns;

public class MyGearsContract {

    private MyGearsContract() {

    }

    public static final class Gear implements BaseColumns {
        public static final String TABLE_NAME_PRIVATE = "bearings";
        public static final String TABLE_NAME_PREPARED = "preparedBearings_free";
        public static final String _ID = BaseColumns._ID;
        public static final String COLUMN_TYPE_1 = "Type1_IN";
        public static final String COLUMN_TYPE_2 = "Type2_RU";
        public static final String COLUMN_INNERDIAMETER = "InnerDiameter";
        public static final String COLUMN_OUTSIDEDIAMETER = "OutsideDiameter";
        public static final String COLUMN_THICKNESS = "Thickness";
        public static final String COLUMN_MODEL = "Model";
    }
}
