/*
 * Checks the forgot-passcode screen. With only a mobile number it shows errors, sends no SMS and
 * stays open. With a CE id added it sends the request and opens the OTP screen. The screen is
 * reached from the app's start screen through its forgot link.
 */
package com.selnoza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.selnoza.AppStart;
import com.selnoza.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private final AppServer server = AppStart.serve();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sendsForgotForTheCeAndMobileAndOpensTheOtpScreenButNotWithoutACeId() {
        Activity passcode = AppStart.startApp();
        passcode.findViewById(R.id.forgot_passcode).performClick();
        Activity forgot = AppStart.next(passcode);
        EditText ceId = forgot.findViewById(R.id.et_ce_id_forgot);
        ((EditText) forgot.findViewById(R.id.et_mobile_no_forgot)).setText("9876500001");

        // With the CE id empty, the field shows an error and a toast appears. server.smsLog()
        // stays empty, so no request reached the server.
        forgot.findViewById(R.id.verify).performClick();
        AppStart.settle();
        assertEquals("Enter valid Employee id", ceId.getError().toString());
        assertEquals("Please Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        assertTrue(server.smsLog().isEmpty());
        assertFalse(forgot.isFinishing());

        ceId.setText("CE1001");
        forgot.findViewById(R.id.verify).performClick();
        AppStart.settle();
        // AppStart.otpScreenOpened checks, for CE1001 and the given number, that the OTP screen
        // followed.
        AppStart.otpScreenOpened(forgot, server, "CE1001", "9876500001");
    }
}
