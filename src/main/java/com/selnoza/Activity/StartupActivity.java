package com.selnoza.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnoza.Constants.ServiceConstant;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.LaunchScreenActivities.IntroActivity;
import com.selnoza.R;
import com.selnoza.Utilities.ExceptionHandler;
import com.selnoza.Utilities.Permissions;

/**
 * Splash screen that waits 1.5 seconds and then opens PasscodeActivity. On API 23 and above it
 * first asks for any missing runtime permissions.
 */
@SuppressWarnings("ALL")
public class StartupActivity extends AppCompatActivity
{
    // global variable declaration.
    String Otp_status = "";
    String isPasscodeRequired = "false";
    int currentapiVersion;
    Context mContext;
    Activity activity;
    PreferenceHelper helper;
    Handler handler;

    // tag used for logcat output.
    public static final String TAG = StartupActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window in the recents list. It is set
        // before the layout is inflated, so no frame is shown without it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        // This replaces the default handler for every thread in the process. The application
        // context is passed so the handler does not hold on to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getApplicationContext()));
        setContentView(R.layout.activity_startup);
        mContext = StartupActivity.this;
        activity = StartupActivity.this;
        helper = new PreferenceHelper();
        currentapiVersion = Build.VERSION.SDK_INT;
        Log.e(TAG,"currentversion ->" +currentapiVersion);

        // get the splash image view.
        ImageView imgStartup = findViewById(R.id.imgStartup);
        // The no-argument Handler binds to the current thread's looper. Since this runs in
        // onCreate, that is the main thread, so the delayed runnable can start activities.
        handler = new Handler();

        // difine delay to show splash screen.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // check android version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // check camera, phone state, storage, location and SMS permissions.
                    if ((!Permissions.checkCameraPermission(activity) || !Permissions.checkReadPhoneStatePermission(activity)) || (!Permissions.checkWriteExternalStorage(activity) || !Permissions.checkReadExternalStorage(activity)) || (!Permissions.checkCoarseLocationPermission(activity) || !Permissions.checkReadSMSPermission(activity)|| !Permissions.checkLocationPermission(activity)))
                    {
                        // request permission.
                        Permissions.requestPermission(activity);
                    }else{
                        // function to redirect to another screen
                        callNextActivity();
                    }

                } else {
                    // Compares the stored launch status with ServiceConstant.version.
                    String launchValue = helper.getLaunchScreenStatus(mContext);
                    if (!launchValue.equals(ServiceConstant.version))
                    {
                        // function to redirect to another screen
                        Intent i = new Intent(activity,IntroActivity.class);
                        // CLEAR_TOP removes any activities above an existing IntroActivity in
                        // the task. finish() drops the splash screen so Back cannot return to it.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        activity.finish();
                    } else {
                        // function to next screen
                        callNextActivity();
                    }
                }
            }
        },1500);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A splash left or rotated before the delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
    }

    // method to call other screen.
    public void callNextActivity()
    {
        Intent intent =new Intent(activity,PasscodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        activity.finish();
     }

     // method called after request permission.
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults)
    {
        // Only Permissions.PERMISSION_REQUEST_CODE is handled. Results for any other code are
        // ignored and the splash screen stays open.
        if (requestCode == Permissions.PERMISSION_REQUEST_CODE)
        {
            // Startup moves on to the next screen whether or not all seven permissions were
            // granted. A denial never blocks the app here.
            if (grantResults.length >= 7 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED) && (grantResults[3] == PackageManager.PERMISSION_GRANTED) && (grantResults[4] == PackageManager.PERMISSION_GRANTED) && (grantResults[5] == PackageManager.PERMISSION_GRANTED) && (grantResults[6] == PackageManager.PERMISSION_GRANTED))
            {
                callNextActivity();
            }else{
                callNextActivity();
            }
        }
    }
}
