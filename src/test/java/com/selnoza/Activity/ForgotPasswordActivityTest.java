package com.selnoza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selnoza.AppStart;
import com.selnoza.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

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

        forgot.findViewById(R.id.verify).performClick();
        AppStart.settle();
        assertEquals("Enter valid Employee id", ceId.getError().toString());
        assertEquals("Please Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        assertTrue(server.smsLog().isEmpty());
        assertFalse(forgot.isFinishing());

        ceId.setText("CE1001");
        forgot.findViewById(R.id.verify).performClick();
        AppStart.settle();
        Intent otpScreen = shadowOf(forgot).getNextStartedActivity();
        assertEquals(OtpVerificationActivity.class.getName(), otpScreen.getComponent().getClassName());
        assertEquals(Collections.singletonList("SMS to 9876500001: Your OTP is " + otpScreen.getStringExtra("OTP")),
                server.smsLog());
        assertEquals("CE1001", otpScreen.getStringExtra("CE_ID"));
        assertEquals("9876500001", otpScreen.getStringExtra("mobile_no"));
    }
}
