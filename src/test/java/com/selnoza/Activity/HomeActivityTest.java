/*
 * Tests the Home screen's transaction list and the helpers that other tests share. logIn() sets
 * the device id, starts the app, types the PIN and returns Home. row() scrolls to a position and
 * waits for its holder. rows() reduces every row to "name open|closed[ grey]" using the row
 * layout's enabled state and background colour. The tests cover date filtering within the picker's
 * bounds, client checks for multiple upload, checkbox visibility on rebound holders, and the
 * intents started by row taps and menu items.
 */
package com.selnoza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.AppStart;
import com.selnoza.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final AppServer server = AppStart.serve();

    @After
    public void stop() {
        server.stop();
    }

    /** Logs CE1001 in on its device as the app does (start, permissions, load_acc, PIN) and returns Home. */
    static HomeActivity logIn() {
        // ANDROID_ID is set to dev-1001 before the app starts, so the app reports the device id
        // that the stub server expects for CE1001.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "dev-1001");
        Activity passcode = AppStart.startApp();
        // The six key taps enter the PIN. settle() then lets the login request finish before the
        // next started activity is taken as Home.
        for (int key : new int[]{R.id.key_4, R.id.key_8, R.id.key_2, R.id.key_9, R.id.key_1, R.id.key_3}) {
            passcode.findViewById(key).performClick();
        }
        AppStart.settle();
        return (HomeActivity) AppStart.next(passcode);
    }

    static View row(HomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.recyclerTransactions);
        // Scrolling first makes the holder for an off-screen position get bound. waitUntil allows
        // up to 2000 for the layout to produce it.
        list.scrollToPosition(position);
        AppStart.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row as "customer open|closed[ grey]". */
    static List<String> rows(HomeActivity home) {
        // A row counts as grey only if its background is a ColorDrawable equal to
        // colorAccentVeryLight. Open or closed comes from whether the row layout is enabled.
        int grey = ContextCompat.getColor(home, R.color.colorAccentVeryLight);
        List<String> rows = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.recyclerTransactions);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(home, i);
            rows.add(((TextView) row.findViewById(R.id.tvCustomerName)).getText()
                    + (row.findViewById(R.id.recyclerLayout).isEnabled() ? " open" : " closed")
                    + (((ColorDrawable) row.getBackground()).getColor() == grey ? " grey" : ""));
        }
        return rows;
    }

    @Test
    public void listsTodayThenAPickedDateWithinThePickersBounds() throws Exception {
        HomeActivity home = logIn();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        LocalDate today = LocalDate.now();
        // The date label uses dd-MM-yyyy, so today's ISO date is parsed with yyyy-MM-dd and
        // reformatted for the comparison.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(ymd.parse(today.toString())),
                ((TextView) home.findViewById(R.id.tvDate)).getText().toString());
        assertEquals(Arrays.asList("Asha Traders MG Road open", "Asha Traders Park Street open",
                "Kiran Stores Market open", "Sunrise Foods Depot open", "Nova Pharma Hub closed grey"), rows(home));

        home.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The minimum date must be midnight of today minus three days in the default time zone,
        // which is what ymd.parse yields. The maximum must fall on today.
        assertEquals(ymd.parse(today.minusDays(3).toString()).getTime(), picker.getDatePicker().getMinDate());
        assertEquals(today.toString(), ymd.format(picker.getDatePicker().getMaxDate()));

        LocalDate yesterday = today.minusDays(1);
        // DatePickerDialog months are zero-based, so one is subtracted. Yesterday's list has two
        // rows, the second already closed.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals(Arrays.asList("Asha Traders MG Road open", "Kiran Stores Market closed grey"), rows(home));
    }

    @Test
    public void checkedRowsOfOneClientOpenMultipleAndAnotherClientIsRefused() {
        HomeActivity home = logIn();
        View button = home.findViewById(R.id.btnUploadMultiple);
        row(home, 0).findViewById(R.id.recyclerCheckBox).performClick();
        // One checked row is not enough: the multiple-upload button stays hidden.
        assertEquals(View.GONE, button.getVisibility());

        CheckBox otherClient = row(home, 2).findViewById(R.id.recyclerCheckBox);
        // Row 2 belongs to another client, so checking it is undone with a "Client Mismatch" toast
        // and the button stays hidden.
        otherClient.performClick();
        assertEquals("Client Mismatch", ShadowToast.getTextOfLatestToast());
        assertFalse(otherClient.isChecked());
        assertEquals(View.GONE, button.getVisibility());

        row(home, 1).findViewById(R.id.recyclerCheckBox).performClick();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailedActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries "multiple", today's ISO date, the checked positions [0, 1] and the
        // full five-row transList, not just the checked rows.
        assertEquals("multiple", intent.getStringExtra("transactionCode"));
        assertEquals(LocalDate.now().toString(), intent.getStringExtra("date"));
        assertEquals("[0, 1]", intent.getStringArrayListExtra("positionList").toString());
        assertEquals(5, intent.getParcelableArrayListExtra("transList").size());
    }

    /** A bank Delivery row bound to a holder that showed a checkbox shows none. */
    @Test
    public void recycledHolderHidesTheCheckboxOfABankDeliveryRow() {
        HomeActivity home = logIn();
        RecyclerView list = home.findViewById(R.id.recyclerTransactions);
        // The adapter is cast so that createViewHolder and bindViewHolder can be called directly,
        // which lets one holder be rebound without scrolling.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        View checkBox = holder.itemView.findViewById(R.id.recyclerCheckBox);
        assertEquals(View.VISIBLE, checkBox.getVisibility());
        // Row 1's trans_type is changed in place before the rebind. The checkbox becomes INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        home.transList.get(1).putString("trans_type", "Delivery");
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.INVISIBLE, checkBox.getVisibility());
    }

    @Test
    public void rowTapOpensSingleAndTheMenuOpensItsScreens() {
        HomeActivity home = logIn();
        row(home, 2).findViewById(R.id.recyclerLayout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("single", intent.getStringExtra("transactionCode"));
        // A row tap starts the detail screen in single mode with that row's position, 2 here.
        assertEquals(2, intent.getIntExtra("position", -1));

        int[] menu = {R.id.tvDashboard, R.id.tvNotifications, R.id.tvHelp};
        Class<?>[] screens = {DashBoardActivity.class, NotificationActivity.class, HelpActivity.class};
        for (int i = 0; i < menu.length; i++) {
            home.findViewById(menu[i]).performClick();
            // getNextStartedActivity consumes each started intent, so each check sees only the
            // activity that the current menu tap started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
