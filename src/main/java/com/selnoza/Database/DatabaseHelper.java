/*
 * Keeps a local SQLite database with a profile-details table and a Students table. Profile rows go
 * in from a Bundle through insertProfileDetails and come back out as a Bundle from
 * getSingleDetails, using the same column constants as keys on both sides. updateStudent creates
 * the Students table on demand before updating it. ClearProfileDetailsTable empties profile data
 * by dropping and recreating its table. Each method opens the database through
 * getWritableDatabase, so none needs another to run first.
 */
package com.selnoza.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

/**
 * SQLite store holding a profile table, and the Students table that updateStudent creates. The
 * column-name constants double as the Bundle keys read and written below.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// Logcat tag
    private static final String LOG = "DatabaseHelper";
 
    // Database Name
    private static final String DATABASE_NAME = "BDS";
 
    // Database Version
    private static final int DATABASE_VERSION=1;
 
    // Table Names
    private static final String TABLE_PROFILE_DETAILS = "profileDetails";

    // Common column names
    private static final String S_NO = "s_no";
    private static final String CE_ID = "ce_id";
    private static final String AADHAR_NO = "aadhar_no";
    private static final String PAN_NO = "pan_no";
    private static final String MOBILE_NO = "mobile_no";
    private static final String DOB = "dob";
    private static final String GENDER = "gender";
    private static final String PROFILE_PIC = "profile_pic";

    // Table Create Statements
    private static final String CREATE_TABLE_PROFILE_DETAILS = "CREATE TABLE "
            + TABLE_PROFILE_DETAILS + "( "
            + S_NO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CE_ID + " TEXT,"
            + AADHAR_NO + " TEXT,"
            + PAN_NO + " TEXT,"
            + MOBILE_NO + " TEXT,"
            + DOB + " TEXT,"
            + GENDER +" TEXT,"
            + PROFILE_PIC +" BLOB "+")";


    /**
     * Passes DATABASE_VERSION to the base helper, which calls onCreate for a new database file and
     * onUpgrade when the stored version is lower than this value.
     */
    public DatabaseHelper(Context context)
    {
    	super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    /**
     * Runs only when the database file is first created, so it makes the profile table alone;
     * Students is left to updateStudent.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    	db.execSQL(CREATE_TABLE_PROFILE_DETAILS);
    }
 
    /**
     * Raising DATABASE_VERSION triggers this and wipes every stored profile row, since the table
     * is dropped rather than migrated; the Students table is not touched here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 
    	// on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " +  TABLE_PROFILE_DETAILS);
        // create new tables
        onCreate(db);
 
    }
 
    /**
     * Inserts a row of profile details taken from the bundle
     * */
    public long insertProfileDetails(Bundle bundle)
    {
    	SQLiteDatabase db = this.getWritableDatabase();
    	 
        ContentValues values = new ContentValues();
        // A key absent from the bundle reads back as null and is stored as SQL NULL in that
        // column; S_NO is not set here, so SQLite assigns it.
        values.put(CE_ID, bundle.getString(CE_ID));
        values.put(AADHAR_NO, bundle.getString(AADHAR_NO));
        values.put(PAN_NO, bundle.getString(PAN_NO));
        values.put(MOBILE_NO, bundle.getString(MOBILE_NO));
        values.put(DOB, bundle.getString(DOB));
        values.put(GENDER, bundle.getString(GENDER));
        values.put(PROFILE_PIC, new byte[]{bundle.getByte(PROFILE_PIC)});



        System.out.println("Entry values >>> " + values );

        // insert row
        long rowId =  db.insert(TABLE_PROFILE_DETAILS, null, values);
        System.out.println("Entry status >>> " + rowId);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return rowId;
    }

    /**
     * Sets StudentName on rows whose StudentId matches and returns how many rows changed, 0 when
     * none matched. The Students table is created first if it is missing.
     */
    public int updateStudent(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("CREATE TABLE IF NOT EXISTS Students (StudentId TEXT, StudentName TEXT)");
		ContentValues values = new ContentValues();
		values.put("StudentName", queryValues.get("StudentName"));
		return database.update("Students", values, "StudentId" + " = ?",
				new String[] { queryValues.get("StudentId") });
	}

	/**
	 * Returns the values of the first row the query yields, with S_NO as an int and the text
	 * columns as strings under their column names; an empty table gives an empty Bundle.
	 */
	public Bundle getSingleDetails(){


        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_PROFILE_DETAILS ;

        Log.d(LOG, selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);

        Bundle history = new Bundle();
        if (c != null && c.getCount()>0){
            c.moveToFirst();

            history.putInt(S_NO,c.getInt(c.getColumnIndex(S_NO)));
            history.putString(CE_ID,c.getString(c.getColumnIndex(CE_ID)));
            history.putString(AADHAR_NO,c.getString(c.getColumnIndex(AADHAR_NO)));
            history.putString(PAN_NO,c.getString(c.getColumnIndex(PAN_NO)));
            history.putString(MOBILE_NO,c.getString(c.getColumnIndex(MOBILE_NO)));
            history.putString(DOB,c.getString(c.getColumnIndex(DOB)));
            history.putString(GENDER,c.getString(c.getColumnIndex(GENDER)));
            history.putByte(PROFILE_PIC,c.getBlob(c.getColumnIndex(PROFILE_PIC))[0]);
        }
        // The database is closed as well as the cursor, so the next call reopens it through
        // getWritableDatabase.
        c.close();

        db.close();
        return history;
    }

    /**
     * Drop-then-create removes all rows in one step and leaves an empty table with the same
     * schema.
     */
    public void ClearProfileDetailsTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " +  TABLE_PROFILE_DETAILS);
        db.execSQL(CREATE_TABLE_PROFILE_DETAILS);
        db.close(); // Closing database connection
    }

	
 	
}
