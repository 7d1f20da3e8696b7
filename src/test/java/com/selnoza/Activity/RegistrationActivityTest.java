/*
 * Tests the registration form, reached from the passcode screen's registration link. open() boots
 * the app, clicks that link and builds the started screen with AppStart.next. fill() enters
 * CE2001's details, the date, the gender and a picture taken through the cropper. The tests then
 * check the mobile length check, the OTP screen and its SMS, the printed output and a cancelled
 * crop.
 */
package com.selnoza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.selnoza.AppStart;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * A fresh server comes with each test instance, so the SMS log starts empty and isEmpty() can
     * show that nothing was texted.
     */
    private final AppServer server = AppStart.serve();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    private static Activity open() {
        Activity passcode = AppStart.startApp();
        // next builds whichever activity the passcode screen started last, so this click must
        // start RegistrationActivity for the cast in cancelledCropSetsNoPicture to hold.
        passcode.findViewById(R.id.registration_tx).performClick();
        return AppStart.next(passcode);
    }

    @Test
    public void filledFormWithAPictureSendsRegistrationButNotWithANineDigitMobile() throws IOException {
        Activity registration = open();
        // fill() never touches the alternate mobile, so it is typed here first.
        type(registration, R.id.alternate_mobile_et, "9876500004");
        // 987650003 has nine digits, one short of the ten the form requires.
        EditText mobile = fill(registration, "987650003");

        registration.findViewById(R.id.submit_registration_tx).performClick();
        AppStart.settle();
        // The error sits on the mobile field, and the empty SMS log shows that no OTP was sent for
        // the invalid form.
        assertEquals("mobile number must be 10 digit.", mobile.getError().toString());
        assertTrue(server.smsLog().isEmpty());
        assertFalse(registration.isFinishing());

        // Only the mobile changes, so the resubmit reuses every other field and the picture from
        // the first fill.
        mobile.setText("9876500003");
        registration.findViewById(R.id.submit_registration_tx).performClick();
        AppStart.settle();
        Intent otpScreen = AppStart.otpScreenOpened(registration, server, "CE2001", "9876500003");
        // The alternate mobile reaches the OTP screen as an extra on its intent.
        assertEquals("9876500004", otpScreen.getStringExtra("alternateMobileNo"));
        // A non-empty stored profile image shows that the cropped picture was kept after the
        // submit.
        assertFalse(new PreferenceHelper().getProfileImg(app).isEmpty());
    }

    /** Without an alternate mobile the form is sent too, and no identity number reaches the log. */
    @Test
    public void formWithoutAnAlternateMobileIsSentAndNotLogged() throws IOException {
        Activity registration = open();
        fill(registration, "9876500003");
        // System.out is swapped for an auto-flushing stream over a byte buffer, so everything
        // printed during the submit is captured. The finally block restores it even if the click
        // throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            registration.findViewById(R.id.submit_registration_tx).performClick();
            AppStart.settle();
        } finally {
            System.setOut(stdout);
        }
        AppStart.otpScreenOpened(registration, server, "CE2001", "9876500003");
        for (String line : log.toString().split("\n")) {
            assertFalse(line, !line.startsWith("AppServer") && line.contains("123412341234"));
        }
    }

    /** Cancelling the crop of a gallery picture leaves the profile picture unset. */
    @Test
    public void cancelledCropSetsNoPicture() throws IOException {
        RegistrationActivity registration = (RegistrationActivity) open();
        registration.findViewById(R.id.profile_pic).performClick();
        // The picture choice is shown in a popup window, which Robolectric records on the
        // application's shadow.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pic_from_gallery).performClick();
        // Answers the gallery pick with the file Uri of a small PNG, as a picker would.
        shadowOf(registration).receiveResult(shadowOf(registration).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, AppStart.pickedPicture(registration));
        ShadowActivity.IntentForResult crop = shadowOf(registration).getNextStartedActivityForResult();
        // The picked image leads the activity to start a crop request with this action.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(registration).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // profileImage is read directly, so the field must stay visible to this package. After the
        // cancelled crop it must be empty.
        assertEquals("", registration.profileImage);
    }

    /** Fills the form with CE2001's details, the given mobile and a picture; returns the mobile field. */
    private EditText fill(Activity registration, String mobileNo) throws IOException {
        type(registration, R.id.ce_id_et, "CE2001");
        type(registration, R.id.email_et, "asha.rao@example.com");
        type(registration, R.id.aadhar_et, "123412341234");
        type(registration, R.id.pan_no_et, "ABCDE1234F");
        EditText mobile = type(registration, R.id.mobile_et, mobileNo);
        registration.findViewById(R.id.dob_et).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the date set is 17 May 1990.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        registration.findViewById(R.id.gender_et).performClick();
        registration.findViewById(R.id.male).performClick();
        pickPicture(registration);
        return mobile;
    }

    /**
     * Returns the field so that callers can check its error after submitting.
     */
    private static EditText type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        return field;
    }

    /** Profile picture -> Take Photo opens the cropper, which gets a picture. */
    private void pickPicture(Activity registration) throws IOException {
        registration.findViewById(R.id.profile_pic).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pic_from_camera).performClick();
        // takePhoto asserts request code 203, runs CropImageActivity on a picked PNG and passes
        // its result code and intent back to the form.
        AppStart.takePhoto(registration);
    }
}
