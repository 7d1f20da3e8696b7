/*
 * Each check method compares one permission's state with PERMISSION_GRANTED through isGranted.
 * requestPermission asks for all seven at once, and the calling activity receives the grant
 * results in onRequestPermissionsResult.
 */
package com.selnoza.Utilities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and asks for the runtime permissions the app needs. requestPermission asks for all
 * seven with request code 108, in the order StartupActivity reads the results.
 */
public class Permissions {

    /**
     * The activity matches this code in onRequestPermissionsResult to recognise these results.
     */
    public static final int PERMISSION_REQUEST_CODE = 108;

    public static boolean checkCameraPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.CAMERA);
    }

    public static boolean checkReadPhoneStatePermission(Activity activity) {
        return isGranted(activity, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean checkWriteExternalStorage(Activity activity) {
        return isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkReadExternalStorage(Activity activity) {
        return isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Coarse and fine location are checked separately, so a device granting only coarse location
     * gives true here and false from checkLocationPermission.
     */
    public static boolean checkCoarseLocationPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean checkReadSMSPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.READ_SMS);
    }

    public static boolean checkLocationPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void requestPermission(Activity activity) {
        // The grant results come back indexed in this array's order, so reordering or inserting an
        // entry shifts every index after it.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * ContextCompat also answers on releases before runtime permissions; there, a permission
     * declared in the manifest counts as granted.
     */
    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
