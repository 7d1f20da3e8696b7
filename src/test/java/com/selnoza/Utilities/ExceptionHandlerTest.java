/*
 * Calls ExceptionHandler's uncaughtException directly with a made-up exception. It then checks
 * that the exception's text reached the log, that StartupActivity was started with
 * FLAG_ACTIVITY_NEW_TASK, and that the process was killed.
 */
package com.selnoza.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.selnoza.Activity.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    @Test
    public void logsTheCrashReopensTheStartAndEndsTheProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Calling the method directly, rather than throwing on a thread, keeps the test in
        // control.
        new ExceptionHandler(app).uncaughtException(Thread.currentThread(), new IllegalStateException("slip lost"));

        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("IllegalStateException: slip lost")));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());
        // The restart is started from the application context rather than from an activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // ShadowProcess records the kill instead of ending the JVM, which lets the test run this
        // assertion.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
