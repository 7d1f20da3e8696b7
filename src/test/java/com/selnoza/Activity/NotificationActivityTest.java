/*
 * Checks the notification list for a logged-in CE. The activity is built after login details are
 * stored, and settle() lets the stub server's reply arrive. CE1001 gets three items, and the
 * refresh icon reloads them into a new adapter. CE1002 gets none and sees only the no-record line.
 * When the activity is opened from a pushed notification, the extras are written into that same
 * line.
 */
package com.selnoza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.AppStart;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private final AppServer server = AppStart.serve();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsTheCesNotificationsAndLoadsThemAgainOnRefresh() {
        new PreferenceHelper().setLoginDetails(app, "CE1001", "Ravi Kumar", "9876500001");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        AppStart.settle();

        RecyclerView list = screen.findViewById(R.id.recyclerViewNotification);
        // CE1001's seed has three notifications. The first one's title, text, date and time appear
        // among the visible texts, and the no-record line is not shown.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppStart.visibleTexts(screen).containsAll(Arrays.asList("Route update",
                "Pickups in region R2 start at 10:00 today.", "2025-01-06", "09:15:00")));
        assertFalse(screen.findViewById(R.id.tvNoRecordNotification).isShown());

        RecyclerView.Adapter<?> first = list.getAdapter();
        screen.findViewById(R.id.imgLoadNotifications).performClick();
        AppStart.settle();
        // A refresh replaces the adapter rather than updating it, so the old instance must differ
        // from the current one while the count stays at three.
        assertNotSame(first, list.getAdapter());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void withNoneShowsTheNoRecordLineWhichAPushedNotificationsTextFills() {
        new PreferenceHelper().setLoginDetails(app, "CE1002", "Meena Das", "9876500002");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        AppStart.settle();
        // With no notifications, a toast is shown, the list is GONE, and only the screen title and
        // the no-record line remain visible.
        assertEquals("No Notification Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerViewNotification).getVisibility());
        assertEquals(Arrays.asList("Notifications", "No Record Found"), AppStart.visibleTexts(screen));

        // As a tap on a pushed notification opens it: each extra is written to the line in turn.
        Intent pushed = new Intent(app, NotificationActivity.class).putExtra("title", "Route update")
                .putExtra("message", "Pickups in region R2 start at 10:00 today.");
        // A second activity is built from the pushed intent.
        screen = Robolectric.buildActivity(NotificationActivity.class, pushed).setup().get();
        AppStart.settle();
        TextView line = screen.findViewById(R.id.tvNoRecordNotification);
        assertTrue(line.isShown());
        // Because the extras are written one after another, the message overwrites the title, and
        // only the message remains on the shown line.
        assertEquals("Pickups in region R2 start at 10:00 today.", line.getText().toString());
    }
}
