package com.selnoza.LaunchScreenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selnoza.Activity.PasscodeActivity;
import com.selnoza.AppStart;
import com.selnoza.Constants.ServiceConstant;
import com.selnoza.Helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void showsTwoSlidesThenWelcomesStoresTheVersionAndOpensThePasscodeScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Idling runs the posted fragment commit, so the first slide's texts exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = AppStart.visibleTexts(intro);
        assertTrue(texts.contains("Welcome"));
        // visibleTexts skips views that are not shown, so the second slide's text must be absent
        // while the first slide is up.
        assertFalse(texts.contains("Privacy Policy"));

        // The buttons have no IDs, so they are found by their exact text.
        button(intro.getWindow().getDecorView(), "Next").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        texts = AppStart.visibleTexts(intro);
        assertTrue(texts.contains("Privacy Policy"));
        assertFalse(texts.contains("Welcome"));

        // On the last of the two slides the next button reads Finish, and clicking it calls
        // onFinish.
        button(intro.getWindow().getDecorView(), "Finish").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome to the Acme World!", ShadowToast.getTextOfLatestToast());
        assertEquals(ServiceConstant.version, new PreferenceHelper().getLaunchScreenStatus(intro));
        assertEquals(PasscodeActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /**
     * Searches depth first in child order and returns the first Button whose text matches exactly.
     * It returns null if none matches, and the caller's performClick would then throw
     * NullPointerException.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
