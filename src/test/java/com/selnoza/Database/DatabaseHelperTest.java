/*
 * Tests DatabaseHelper on Robolectric's SQLite. One test stores a profile bundle, reads every
 * field back, clears the table and expects an empty bundle. The other test expects an update of a
 * student that was never stored to change no row.
 */
package com.selnoza.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void profileIsStoredReadBackAndCleared() {
        // Robolectric gives each test a fresh application, so the database starts empty here.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Bundle profile = new Bundle();
        profile.putString("ce_id", "CE1001");
        profile.putString("aadhar_no", "123412341234");
        profile.putString("pan_no", "ABCDE1234F");
        profile.putString("mobile_no", "9876543210");
        profile.putString("dob", "1990-01-31");
        profile.putString("gender", "Female");
        profile.putByte("profile_pic", (byte) 7);
        // Any value above 0 counts as a successful insert.
        assertTrue(db.insertProfileDetails(profile) > 0);

        Bundle stored = db.getSingleDetails();
        for (String key : new String[]{"ce_id", "aadhar_no", "pan_no", "mobile_no", "dob", "gender"}) {
            assertEquals(key, profile.getString(key), stored.getString(key));
        }
        // profile_pic goes in as the single byte 7 and must come back as the same byte.
        assertEquals(7, stored.getByte("profile_pic"));

        db.ClearProfileDetailsTable();
        // After clearing, getSingleDetails must give an empty bundle, not null.
        assertTrue(db.getSingleDetails().isEmpty());
    }

    @Test
    public void updatingAStudentThatIsNotStoredChangesNoRow() {
        HashMap<String, String> student = new HashMap<>();
        student.put("StudentId", "7");
        student.put("StudentName", "Asha");
        // On an empty database, updateStudent must report 0 rows changed.
        assertEquals(0, new DatabaseHelper(RuntimeEnvironment.getApplication()).updateStudent(student));
    }
}
