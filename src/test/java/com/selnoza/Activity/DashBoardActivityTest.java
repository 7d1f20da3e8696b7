/*
 * Checks the dashboard's per-type transaction counts and its pie chart against the stub server's
 * seed data, and checks that picking a date with no transactions clears them. The test stores
 * login details, builds the activity, then walks the type spinner. After each pick it compares the
 * three count labels with the slice values that slices() reads from the chart. It then picks a
 * date through the date picker dialog and expects a toast and zeroed counts.
 */
package com.selnoza.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.selnoza.AppStart;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh stub server from
     * AppStart.serve(), and stop() shuts it down afterwards.
     */
    private final AppServer server = AppStart.serve();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheChosenTypesCountsAndRefusesADateWithoutTransactions() throws Exception {
        // The login must be stored before the activity is built, because setup() runs the
        // activity's start-up, which loads the dashboard for whichever CE is saved.
        new PreferenceHelper().setLoginDetails(RuntimeEnvironment.getApplication(), "CE1001", "Ravi Kumar", "9876500001");
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        AppStart.settle();

        // Total, Completed, Pending of All, Pickup, Delivery, Deposit today (seed).
        int[][] counts = {{5, 1, 4}, {2, 0, 2}, {1, 1, 0}, {2, 0, 2}};
        Spinner types = dash.findViewById(R.id.transTypeSpinner);
        // Rows of counts follow spinner order, and in each row Total is Completed plus Pending
        // (Pickup: 2 = 0 + 2). The All row's 5 equals 2 + 1 + 2 across the three types. The walk
        // ends back at 0 to check that returning to All restores those counts.
        for (int pos : new int[] {0, 1, 2, 3, 0}) {
            types.setSelection(pos);
            // Idling the main looper lets the spinner's selection callback and any work it posts
            // run before the labels are read.
            shadowOf(Looper.getMainLooper()).idle();
            int[] c = counts[pos];
            assertEquals("Total Transactions : " + c[0], AppStart.text(dash, R.id.tvTotalTransDB));
            assertEquals("Completed Transactions : " + c[1], AppStart.text(dash, R.id.tvCompletedTransDB));
            assertEquals("Pending Transactions : " + c[2], AppStart.text(dash, R.id.tvPendingTransDB));
            // The chart must hold exactly three entries, Total, Completed and Pending in that
            // order, with no tolerance on the values.
            assertArrayEquals(new float[] {c[0], c[1], c[2]}, slices(dash), 0f);
        }

        dash.findViewById(R.id.tv_Date_DashBoard).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date two days back is used as one that the seeded data has no transactions for. The
        // picker's month is zero-based, hence getMonthValue() - 1.
        LocalDate none = LocalDate.now().minusDays(2);
        picker.updateDate(none.getYear(), none.getMonthValue() - 1, none.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        assertEquals("Total Transactions : 0", AppStart.text(dash, R.id.tvTotalTransDB));
        // The earlier counts must not linger: both the labels and the slices drop to zero after
        // the empty result.
        assertArrayEquals(new float[] {0, 0, 0}, slices(dash), 0f);
    }

    /** The slice values of the data the activity gave its pie chart (the chart has no getter for it). */
    private static float[] slices(DashBoardActivity dash) throws Exception {
        // Reads the chart's field named "data" by reflection and makes it accessible, so the test
        // sees exactly the entries the activity passed in.
        Field data = PieChart.class.getDeclaredField("data");
        data.setAccessible(true);
        PieDataSet set = ((PieData) data.get(dash.findViewById(R.id.pieChart))).getDataSet();
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = set.getEntryForIndex(i).getValue();
        }
        return values;
    }
}
