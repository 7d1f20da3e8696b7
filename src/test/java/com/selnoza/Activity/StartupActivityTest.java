/*
 * Checks that the splash screen asks for seven permissions under request code 108, in a fixed
 * order, and that granting them opens the passcode screen.
 */
package com.selnoza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.selnoza.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private final AppServer server = AppStart.serve();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void asksForTheSevenPermissionsThenOpensThePasscodeScreen() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Advancing the main looper by 1.5 s lets the splash delay pass, so the permission request
        // has been made before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        ShadowActivity.PermissionsRequest request = shadowOf(startup).getLastRequestedPermission();
        assertEquals(108, request.requestCode);
        // The list is compared in order, so any reordering, addition or removal of a permission
        // fails this test.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        // grantAsked grants every requested permission, reports them granted to the activity and
        // builds the screen it starts next.
        assertTrue(AppStart.grantAsked(startup) instanceof PasscodeActivity);
    }
}
