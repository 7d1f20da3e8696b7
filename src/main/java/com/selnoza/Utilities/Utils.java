package com.selnoza.Utilities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small helpers shared by the screens: toasts, device details, and image loading, resizing,
 * encoding and cropping.
 */
public class Utils {

    /**
     * Shows msg as a toast; duration "short" gives a short toast, anything else a long one.
     */
    public static void ShowToastMsg(Activity activity, String msg, String duration) {
        Toast.makeText(activity, msg, "short".equals(duration) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /**
     * For example "Model: Pixel 7, Brand: google, Android: 14, App Version: 2.10".
     */
    public static String CreateMobileInformationString(Context context) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Model: " + Build.MODEL + ", Brand: " + Build.BRAND + ", Android: " + Build.VERSION.RELEASE
                + ", App Version: " + appVersion;
    }

    public static String getDeviceUniqueID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Throws SecurityException without READ_PHONE_STATE, and on Android 10 and later for any
     * ordinary app.
     */
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Throws SecurityException like getIMEI.
     */
    public static String getSIMnumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * Free space of the data partition, in whole MB.
     */
    public static long getAvailableSpaceInMB() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes() / (1024 * 1024);
    }

    public static Bitmap getBitmap(Context context, Uri uri) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("Cannot open " + uri);
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(input);
        } finally {
            input.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return bitmap;
    }

    /**
     * Scales the image so that its longer side is maxSize, keeping the aspect ratio: 2000x1000
     * with 1000 gives 1000x500.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Base64 (DEFAULT flags) of the image compressed as JPEG.
     */
    public static String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        return Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Stores the image as a new MediaStore image and returns its content Uri, so the crop result
     * can be read back through MediaStore and deleted with the content resolver, as the
     * registration screen does.
     */
    public static Uri getUri(Context context, Bitmap bitmap) throws IOException {
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("Cannot store the image");
        }
        OutputStream output = context.getContentResolver().openOutputStream(uri);
        if (output == null) {
            throw new IOException("Cannot write " + uri);
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } finally {
            output.close();
        }
        return uri;
    }

    /**
     * Opens the system crop screen for a 1:1 crop of uri, written back to uri and also returned
     * as the "data" extra, with requestCode.
     */
    public static void performSquareCrop(Activity activity, Uri uri, int requestCode) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 256);
        cropIntent.putExtra("outputY", 256);
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(cropIntent, requestCode);
    }
}
