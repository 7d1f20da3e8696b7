package com.selnoza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.selnoza.AppStart;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {

    /**
     * KEYS[d] is the keypad view for digit d, so typePin indexes it with digit - '0': '4' gives
     * index 4, R.id.key_4. A character that is not a digit would index outside the array and
     * throw.
     */
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    /**
     * JUnit builds a new instance for each test method, so every test starts its own server, and
     * serve() points the app's base URL at it before startApp runs.
     */
    private final AppServer server = AppStart.serve();
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper prefs = new PreferenceHelper();

    @After
    public void stop() {
        // Runs after every test, including failing ones, so the next test's serve() does not meet
        // a server still running.
        server.stop();
    }

    /** Presses the pin's keypad keys (the sixth sends login) and waits for the answer. */
    static void typePin(Activity passcode, String pin) {
        for (char digit : pin.toCharArray()) {
            passcode.findViewById(KEYS[digit - '0']).performClick();
        }
        // settle runs the main looper until no ProgressDialog is showing or 10 s pass, so the
        // login answer has been handled before the caller asserts.
        AppStart.settle();
    }

    /**
     * The app reads this ID from Robolectric's secure settings. In these tests dev-1001 logs in,
     * and dev-new leads to the mismatch dialog.
     */
    static void setDevice(String deviceId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
    }

    @Test
    public void storesTheAccountListsThenLogsInWithTheRightPinOnly() {
        setDevice("dev-1001");
        Activity passcode = AppStart.startApp();
        assertEquals("[\"Central Burial,East Yard,300400500,301\",\"Central Burial,West Yard,300400600,302\"]",
                prefs.getBurialList(app));
        assertEquals("[\"City Bank,Station Road,200300400,201\",\"Metro Bank,Lake View,200300500,202\"]",
                prefs.getPbList(app));
        assertEquals("[\"State Bank,MG Road,100200300,101\",\"Union Bank,Park Street,100200400,102\","
                + "\"Canara Bank,Fort Area,100200500,103\"]", prefs.getCbList(app));

        typePin(passcode, "111111");
        assertEquals("Invalid passcode", ShadowToast.getTextOfLatestToast());
        assertFalse(passcode.isFinishing());

        // Clear is pressed so that the right pin is entered after the six digits of the wrong one.
        passcode.findViewById(R.id.key_clear).performClick();
        typePin(passcode, "482913");
        assertEquals(HomeActivity.class.getName(),
                shadowOf(passcode).getNextStartedActivity().getComponent().getClassName());
        assertEquals("CE1001", prefs.getCE_ID(app));
        assertEquals("Ravi Kumar", prefs.getUserName(app));
        assertEquals("9876500001", prefs.getMobileNo(app));
        // The expected value is built from LocalDate.now(), so it follows the clock of the machine
        // running the test.
        assertEquals(LocalDate.now().minusDays(3).toString(), prefs.getPreviousDateSelect(app));
    }

    @Test
    public void rightPinOnAnotherDeviceOffersTheDeviceChangeWhichSendsAnOtp() {
        setDevice("dev-new");
        Activity passcode = AppStart.startApp();
        typePin(passcode, "482913");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Device Mismatch", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(passcode.isFinishing());

        dialog.findViewById(R.id.yes).performClick();
        AppStart.settle();
        // Checks that OtpVerificationActivity was started with CE1001 and the mobile number, and
        // that the SMS log holds exactly one text, carrying that intent's OTP.
        AppStart.otpScreenOpened(passcode, server, "CE1001", "9876500001");
    }

    @Test
    public void withoutANetworkTheAppDataLoadSaysSoAndSendsNothing() {
        // A null active network makes the app see no connection. The empty burial list shows that
        // nothing from the app data load was stored.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppStart.startApp();
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getBurialList(app));
    }
}
