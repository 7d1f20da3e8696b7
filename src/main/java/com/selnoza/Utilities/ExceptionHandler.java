/*
 * Installed as the default handler in HomeActivity.onCreate. On any uncaught exception it prints
 * the stack trace to stdout and Logcat, starts StartupActivity, and then kills the current
 * process.
 */
package com.selnoza.Utilities;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnoza.Activity.StartupActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs an uncaught exception, reopens the app at StartupActivity in a new task and ends the
 * crashed process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * HomeActivity passes the application context, which outlives any one activity.
     */
    private final Context mContext;

    public ExceptionHandler(Context context) {
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        System.out.println("Uncaught exception >>>" + stackTrace);
        Log.e("ExceptionHandler", stackTrace.toString());

        Intent intent = new Intent(mContext, StartupActivity.class);
        // NEW_TASK is needed to start an activity from a context that is not an activity.
        // CLEAR_TASK drops the old back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);

        // The start request is sent first, so the restart still happens after the process is
        // killed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
