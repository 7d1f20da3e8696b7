/*
 * Checks that the help screen lists thirty questions whose answers open and close when a row is
 * tapped. Tapping a row's button layout shows the answer, and a second tap hides it. Each tap is
 * followed by 400 ms of main-looper time so the change can finish before isShown() is read. The
 * last row is reached by scrolling, and row() idles the looper so the holder is laid out before it
 * is looked up.
 */
package com.selnoza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.Adapter.RecyclerHelpAdapter;
import com.selnoza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void listsThirtyQuestionsAndATapOpensThenClosesTheAnswer() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.recyclerView);
        // Thirty items are expected, numbered 1 to 30, as the checks on rows 0 and 29 show.
        assertEquals(30, list.getAdapter().getItemCount());

        RecyclerHelpAdapter.ViewHolder row = row(list, 0);
        assertEquals("1", row.question_no.getText().toString());
        assertFalse(row.answer.isShown());

        // Each tap toggles the answer. Idling for 400 ms lets any animation or posted work run,
        // and isShown() also takes parent visibility into account.
        row.buttonLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(row.answer.isShown());

        row.buttonLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(row.answer.isShown());

        // Position 29 is off screen at first, so the list is scrolled before row() looks it up.
        list.scrollToPosition(29);
        row = row(list, 29);
        assertEquals("30", row.question_no.getText().toString());
        assertEquals("Why Capturing paper slips individually is considered vital?", row.question.getText().toString());
    }

    private static RecyclerHelpAdapter.ViewHolder row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions not yet laid out, so pending
        // layout work is run first.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerHelpAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
