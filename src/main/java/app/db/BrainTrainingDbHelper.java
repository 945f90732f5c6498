/*
 * SQLite helper for the brainTrainingDB database at schema version 1. Its static helpers close a
 * cursor, a database or a helper, printing any exception instead of throwing it. onCreate builds
 * the single tbl_score table, and onUpgrade does nothing.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BrainTrainingDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "brainTrainingDB";
    private static final int DATABASE_VERSION = 1;

    public BrainTrainingDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeDatabase(SQLiteDatabase database) {
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeHelper(BrainTrainingDbHelper helper) {
        if (helper != null) {
            try {
                helper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d("Database Helper:", "Database helper....");
        try {
            long time1 = System.currentTimeMillis();
            // Each row stores a level and a score. type defaults to 0 and createddate to the
            // current date. AUTOINCREMENT keeps _id values from being reused after deletes.
            String createTbl = "CREATE TABLE tbl_score(_id integer primary key AUTOINCREMENT, level integer, score integer, type integer DEFAULT 0, createddate date DEFAULT CURRENT_DATE)";
            sqLiteDatabase.execSQL(createTbl);
            long time2 = System.currentTimeMillis();
            System.out.println("Time Taken To create table: " + (time2 - time1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
