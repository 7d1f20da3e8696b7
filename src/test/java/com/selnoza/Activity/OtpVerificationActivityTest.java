/*
 * Covers the OTP screen reached from forgot-passcode for CE1001. The tests check how wrong and
 * malformed OTPs are handled and that the right OTP binds the device and leads through the
 * passcode screen to Home. They also check that resend sends another SMS and disables the button
 * for sixty seconds, and that an incoming SMS broadcast fills the OTP field. The stub server's
 * smsLog() is used both to count sent messages and to read the six-digit number at the end of the
 * last one.
 */
package com.selnoza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnoza.AppStart;
import com.selnoza.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OtpVerificationActivityTest {

    private final AppServer server = AppStart.serve();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    /** The forgot-passcode screen sends CE1001's details and opens the OTP screen with the OTP sent. */
    private Activity otpScreen() {
        // The forgot screen is built directly with CE1001's details, so the OTP screen appears
        // with one SMS already logged.
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.et_ce_id_forgot)).setText("CE1001");
        ((EditText) forgot.findViewById(R.id.et_mobile_no_forgot)).setText("9876500001");
        forgot.findViewById(R.id.verify).performClick();
        AppStart.settle();
        return AppStart.next(forgot);
    }

    private String lastSmsNumber() {
        List<String> sms = server.smsLog();
        String last = sms.get(sms.size() - 1);
        // Takes the last six characters of the most recent SMS, which the tests treat as the OTP
        // or PIN it carries.
        return last.substring(last.length() - 6);
    }

    @Test
    public void rightOtpBindsThisDeviceAndThePinSentThenLogsIn() {
        // A new device id and all the permissions the app asks for are set up before the flow, so
        // the correct OTP can register this device.
        PasscodeActivityTest.setDevice("dev-new");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity otpScreen = otpScreen();
        String otp = otpScreen.getIntent().getStringExtra("OTP");
        EditText field = otpScreen.findViewById(R.id.otp_et);

        // Any six digits other than the real OTP are used, so the mismatch is certain whatever OTP
        // the server chose.
        field.setText(otp.equals("123456") ? "654321" : "123456");
        otpScreen.findViewById(R.id.complete_registration_tx).performClick();
        assertEquals("OTP does not matched", ShadowToast.getTextOfLatestToast());
        // A wrong OTP triggers no new SMS: the log still holds only the first message.
        assertEquals(1, server.smsLog().size());
        // Five digits followed by a letter are refused as invalid, not as a mismatch.
        field.setText("12345a");
        otpScreen.findViewById(R.id.complete_registration_tx).performClick();
        assertEquals("Enter valid OTP", ShadowToast.getTextOfLatestToast());

        field.setText(otp);
        otpScreen.findViewById(R.id.complete_registration_tx).performClick();
        AppStart.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Password will send to your registered mobile number soon.",
                ((TextView) dialog.findViewById(R.id.pop_msg)).getText().toString());
        dialog.findViewById(R.id.tvMsgOk).performClick();
        // Confirming the dialog must lead to the passcode screen.
        Activity passcode = AppStart.next(otpScreen);
        assertTrue(passcode instanceof PasscodeActivity);

        // The PIN is the number in the SMS sent after verification. Typing it must start Home.
        PasscodeActivityTest.typePin(passcode, lastSmsNumber());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(passcode).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resendSendsANewOtpGreysTheButtonForAMinuteAndItsSmsFillsTheField() {
        Activity otpScreen = otpScreen();
        TextView resend = otpScreen.findViewById(R.id.btResendOTP);
        resend.performClick();
        AppStart.settle();
        // Resend adds a second SMS and the button greys out, using the greyed_out colour.
        assertEquals(2, server.smsLog().size());
        assertFalse(resend.isEnabled());
        assertEquals(ContextCompat.getColor(app, R.color.greyed_out), resend.getCurrentTextColor());
        // At 59 s the button is still disabled, and one more second re-enables it, so the lock
        // lasts sixty seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(resend.isEnabled());

        String otp = lastSmsNumber();
        // The broadcast carries one PDU under "pdus" with the 3gpp format. The app's receiver must
        // read it and put the number into the field.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu("Your OTP is " + otp)}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(otp, ((EditText) otpScreen.findViewById(R.id.otp_et)).getText().toString());
        otpScreen.findViewById(R.id.complete_registration_tx).performClick();
        AppStart.settle();
        // Submitting the OTP taken from the SMS succeeds with the confirmation toast.
        assertEquals("Verified; your passcode has been sent by SMS", ShadowToast.getTextOfLatestToast());
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, 7-bit text) from sender 1234. */
    private static byte[] deliverPdu(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The header values are written as given, and the last one is the text's length in
        // characters.
        for (int b : new int[]{0x00, 0x04, 4, 0x81, 0x21, 0x43, 0, 0, 0x52, 0x10, 0x10, 0, 0, 0, 0, text.length()}) {
            pdu.write(b);
        }
        int bits = 0;
        int acc = 0;
        // Packs each character as 7 bits into a running accumulator and writes out every full
        // byte. After 'Y' bits is 7 and nothing is written. The next character is shifted left by
        // 7, bits becomes 14, one byte is written and 6 bits are carried over.
        for (char c : text.toCharArray()) {
            acc |= c << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Any leftover bits under eight are written as one final byte, so the text is never cut
        // short.
        if (bits > 0) {
            pdu.write(acc);
        }
        return pdu.toByteArray();
    }
}
