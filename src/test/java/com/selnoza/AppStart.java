package com.selnoza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoza.Activity.OtpVerificationActivity;
import com.selnoza.Activity.StartupActivity;
import com.selnoza.Constants.ServiceConstant;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/**
 * The start (README): runs the app under Robolectric from StartupActivity as Android would, lets the
 * splash delay pass, grants the permissions it asks for as a user would, and prints the screen
 * reached and its visible texts. -Dselnoza.server=http://127.0.0.1:PORT/ points the app at a
 * running server; without it the server stand-in is started on a free loopback port.
 * Its static helpers serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        String url = System.getProperty("selnoza.server");
        AppServer server = url == null ? serve() : null;
        if (url != null) {
            ServiceConstant.IOBASEURL = url;
        }
        try {
            Activity screen = startApp();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : visibleTexts(screen)) {
                System.out.println("  " + text);
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** Starts the server stand-in from its seed on a free loopback port and points the app at it. */
    public static AppServer serve() {
        AppServer server = AppServer.start(0, "stubs/server/seed.json");
        ServiceConstant.IOBASEURL = server.baseUrl();
        return server;
    }

    /** StartupActivity, the splash delay, the permission answer, then the screen it opens. */
    public static Activity startApp() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return grantAsked(startup);
    }

    /** Grants the permissions that the activity asked for last, as a user would, and opens the next screen. */
    public static Activity grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return next(activity);
    }

    /** Starts the activity that the given one started last, as Android would, and lets its work finish. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        return activity;
    }

    /** Runs the cropper stand-in that the activity started (code 203) on a small picked PNG and hands its result back. */
    public static void takePhoto(Activity activity) throws IOException {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, pickedPicture(activity));
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** A picker's result: a small PNG written to the cache, as its file Uri. */
    public static Intent pickedPicture(Activity activity) throws IOException {
        File png = new File(activity.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(png));
    }

    /** Runs the main looper until the app's request in progress has answered (its progress dialog is gone). */
    public static void settle() {
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }

    /** Runs the main looper until the condition holds or the time (ms) passes; returns the condition. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The activity opened the OTP screen for ceId and mobile, and the server texted that screen's OTP, alone, to mobile. */
    public static Intent otpScreenOpened(Activity from, AppServer server, String ceId, String mobile) {
        Intent otpScreen = shadowOf(from).getNextStartedActivity();
        assertEquals(OtpVerificationActivity.class.getName(), otpScreen.getComponent().getClassName());
        assertEquals(Collections.singletonList("SMS to " + mobile + ": Your OTP is " + otpScreen.getStringExtra("OTP")),
                server.smsLog());
        assertEquals(ceId, otpScreen.getStringExtra("CE_ID"));
        assertEquals(mobile, otpScreen.getStringExtra("mobile_no"));
        return otpScreen;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of every shown TextView of the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
