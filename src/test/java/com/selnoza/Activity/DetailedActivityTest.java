/*
 * Drives the transaction detail screen end to end: the slip-count prompt, filling amount, receipt
 * and account for each slip, adding photos, previewing or deleting them, and submitting. Each test
 * reaches the screen from Home through HomeActivityTest.logIn() and row taps. It submits with a
 * simulated GPS fix and returns to Home, where the closed rows are checked. Sent requests are not
 * read from the server. Instead captureLog() copies every byte written to System.out into log, and
 * slipRequests() parses the logged request JSON into compact strings for comparison.
 */
package com.selnoza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.AppStart;
import com.selnoza.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DetailedActivityTest {

    private final AppServer server = AppStart.serve();
    /**
     * Keeps the original System.out so captureLog() can still echo to it and stop() can put it
     * back.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void captureLog() {
        // A FilterOutputStream whose write(int) both stores each byte in log and forwards it, so
        // output stays visible while it is captured. The PrintStream's autoflush is set to true.
        System.setOut(new PrintStream(new FilterOutputStream(stdout) {
            @Override
            public void write(int b) throws IOException {
                log.write(b);
                super.write(b);
            }
        }, true));
    }

    @After
    public void stop() {
        // Restores System.out before stopping the server so that nothing printed afterwards goes
        // into this instance's log.
        System.setOut(stdout);
        server.stop();
    }

    /** The add_dep_slip requests the app sent, as "trans_id noOfSlip/slipCount amount recpNo accId lat,lon". */
    private List<String> slipRequests() throws Exception {
        List<String> sent = new ArrayList<>();
        // Only lines with the "Registration Request >>>" prefix are parsed. The rest of the line
        // must be a JSON object whose opt is add_dep_slip and whose slipImage is non-empty,
        // otherwise the assertion fails inside this helper.
        for (String line : log.toString().split("\n")) {
            if (line.startsWith("Registration Request >>>")) {
                JSONObject r = new JSONObject(line.substring("Registration Request >>>".length()));
                assertEquals("add_dep_slip", r.getString("opt"));
                assertFalse(r.getString("slipImage").isEmpty());
                // For example, one slip of one with amount 250, receipt RC1101 and account 102 at
                // the simulated fix becomes "11 1/1 250 RC1101 102 12500000,80250000".
                sent.add(r.getString("trans_id") + " " + r.getString("noOfSlip") + "/" + r.getInt("slipCount") + " "
                        + r.getString("amount") + " " + r.getString("recpNo") + " " + r.getString("accId") + " "
                        + r.getString("latitude") + "," + r.getString("longitude"));
            }
        }
        return sent;
    }

    private static DetailedActivity openSingle(HomeActivity home, int position) {
        // Tapping the row's layout starts the single-transaction screen, and AppStart.next returns
        // the activity that Home started.
        HomeActivityTest.row(home, position).findViewById(R.id.recyclerLayout).performClick();
        return (DetailedActivity) AppStart.next(home);
    }

    /** Answers the slip-count prompt and returns it. */
    private static Dialog enterSlipCount(String count) {
        // The prompt is whatever dialog was shown last, so this must be called while the
        // slip-count prompt is still the latest dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.etNoOfSlips)).setText(count);
        // The prompt is returned so a caller can check whether it stayed open after OK.
        prompt.findViewById(R.id.tvMsgOk).performClick();
        return prompt;
    }

    private static void fill(DetailedActivity detailed, String amount, String recpNo, int account) {
        ((EditText) detailed.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) detailed.findViewById(R.id.etReceiptNo)).setText(recpNo);
        AutoCompleteTextView accounts = detailed.findViewById(R.id.accounts_autocomplete);
        // Setting the text alone does not fire the dropdown's item-click listener. The listener is
        // therefore called directly with the same index as both position and id, and null parent
        // and view.
        accounts.setText((String) accounts.getAdapter().getItem(account));
        accounts.getOnItemClickListener().onItemClick(null, null, account, account);
    }

    /** Taps add, which opens the cropper, and gives it a photo. */
    private static void addPhoto(DetailedActivity detailed) throws IOException {
        detailed.findViewById(R.id.imgAddImages).performClick();
        // AppStart.takePhoto answers the image request that the add button started, giving the
        // screen a photo as if one were taken and cropped.
        AppStart.takePhoto(detailed);
    }

    private static HomeActivity submitAndGoHome(DetailedActivity detailed) {
        // The fix is given to the LocationManager shadow before submit is tapped, so the request
        // carries 12.5 and 80.25. These show up in slipRequests() as 12500000 and 80250000.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(80.25);
        shadowOf(detailed.getSystemService(LocationManager.class)).simulateLocation(fix);
        detailed.findViewById(R.id.submit_btn).performClick();
        AppStart.settle();
        // Submission must end in the success dialog. Its OK button leads back to Home, which is
        // returned.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Images uploaded successfully", ((TextView) done.findViewById(R.id.pop_msg)).getText().toString());
        done.findViewById(R.id.tvMsgOk).performClick();
        return (HomeActivity) AppStart.next(detailed);
    }

    @Test
    public void slipCountsOfZeroAndSixteenAreRefused() {
        DetailedActivity detailed = openSingle(HomeActivityTest.logIn(), 0);
        // Zero is refused with a toast and the prompt stays open.
        Dialog prompt = enterSlipCount("0");
        assertEquals("Enter the valid slip count", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
        // The same prompt is reused: 16 exceeds the limit of 15 and is refused, while 15 closes
        // the prompt. The counter then reads slip 1 of 15.
        enterSlipCount("16");
        assertEquals("You can upload only 15 slips", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
        enterSlipCount("15");
        assertFalse(prompt.isShowing());
        assertEquals("Transaction : 1/15", AppStart.text(detailed, R.id.tvIndicateTransCount));
    }

    @Test
    public void singleUploadWithPreviewAndDeleteCompletesTheTransaction() throws Exception {
        DetailedActivity detailed = openSingle(HomeActivityTest.logIn(), 0);
        enterSlipCount("1");
        // After a count is entered, the screen pre-fills amount and receipt for row 0 as 250 and
        // RC1101.
        assertEquals("250", AppStart.text(detailed, R.id.etAmount));
        assertEquals("RC1101", AppStart.text(detailed, R.id.etReceiptNo));
        fill(detailed, "250", "RC1101", 1);
        addPhoto(detailed);
        View submit = detailed.findViewById(R.id.submit_btn);
        // The submit button appears only once a photo has been added, and it hides again below
        // when the only photo is deleted.
        assertEquals(View.VISIBLE, submit.getVisibility());

        RecyclerView strip = detailed.findViewById(R.id.horizontal_recycler_view);
        // The strip lays out its holder asynchronously, so the test waits up to 2000 for position
        // 0 before tapping it.
        AppStart.waitUntil(() -> strip.findViewHolderForAdapterPosition(0) != null, 2000);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, detailed.findViewById(R.id.imgPreviewZoomLayout).getVisibility());
        assertEquals("Amount : 250", AppStart.text(detailed, R.id.tvPreviewAmount));
        assertEquals("Receipt No. : RC1101", AppStart.text(detailed, R.id.tvPreviewRecptNo));
        // Account index 1 chosen in fill() shows as this bank line in the preview and is sent as
        // accId 102.
        assertEquals("Account : Union Bank, Park Street, 100200400", AppStart.text(detailed, R.id.tvPreviewAccDetails));
        detailed.findViewById(R.id.imgPreviewDelete).performClick();
        assertEquals(View.GONE, detailed.findViewById(R.id.imgPreviewZoomLayout).getVisibility());
        // Deleting from the preview removes the image from the strip's adapter and closes the
        // preview.
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, submit.getVisibility());

        addPhoto(detailed);
        HomeActivity home = submitAndGoHome(detailed);
        // Only one request is expected, so the deleted photo was never sent. Afterwards row 0 on
        // Home is closed and greyed.
        assertEquals(Arrays.asList("11 1/1 250 RC1101 102 12500000,80250000"), slipRequests());
        assertEquals("Asha Traders MG Road closed grey", HomeActivityTest.rows(home).get(0));
    }

    @Test
    public void multipleUploadOfOneClientsRowsCompletesThemAll() throws Exception {
        HomeActivity home = HomeActivityTest.logIn();
        // Checking two rows of the same client (ASH01) enables the multiple-upload button.
        HomeActivityTest.row(home, 0).findViewById(R.id.recyclerCheckBox).performClick();
        HomeActivityTest.row(home, 1).findViewById(R.id.recyclerCheckBox).performClick();
        home.findViewById(R.id.btnUploadMultiple).performClick();
        DetailedActivity detailed = (DetailedActivity) AppStart.next(home);
        assertEquals("Client Code : ASH01,ASH01", AppStart.text(detailed, R.id.tvClientCode));
        // The two rows' codes are joined with a comma. transAmt is their combined amount, 350,
        // which matches the two slips of 250 and 100 entered below.
        assertEquals(350, detailed.transAmt);

        enterSlipCount("2");
        fill(detailed, "250", "RC-A", 0);
        ((EditText) detailed.findViewById(R.id.etRemark)).setText("late pickup");
        addPhoto(detailed);
        // Adding a photo clears the amount field, ready for the next slip's details.
        assertEquals("", AppStart.text(detailed, R.id.etAmount));
        fill(detailed, "100", "RC-B", 2);
        addPhoto(detailed);

        // The first slip's remark is previewed, and not shown again for the second slip.
        RecyclerView strip = detailed.findViewById(R.id.horizontal_recycler_view);
        // The test waits for position 1, the second slip's holder, before tapping either
        // thumbnail.
        AppStart.waitUntil(() -> strip.findViewHolderForAdapterPosition(1) != null, 2000);
        View remark = detailed.findViewById(R.id.tvPreviewRemark);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Remark : late pickup", AppStart.text(detailed, R.id.tvPreviewRemark));
        // The zoomed image is tapped to leave the preview before the next thumbnail is opened.
        detailed.findViewById(R.id.previewZoomImageView).performClick();
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.GONE, remark.getVisibility());
        detailed.findViewById(R.id.previewZoomImageView).performClick();
        home = submitAndGoHome(detailed);
        // Both slips carry the joined transaction ids "11,12" and the count 2, with slip numbers 1
        // and 2. Account indexes 0 and 2 become accIds 101 and 103.
        assertEquals(Arrays.asList("11,12 2/1 250 RC-A 101 12500000,80250000",
                "11,12 2/2 100 RC-B 103 12500000,80250000"), slipRequests());
        assertEquals(Arrays.asList("Asha Traders MG Road closed grey", "Asha Traders Park Street closed grey"),
                HomeActivityTest.rows(home).subList(0, 2));
    }
}
