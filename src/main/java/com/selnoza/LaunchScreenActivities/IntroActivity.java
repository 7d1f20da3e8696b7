/*
 * Runs a two-slide intro on MaterialIntroActivity and, once the user finishes it, stores the
 * launch-screen status against ServiceConstant.version, shows a welcome toast and moves on to
 * PasscodeActivity.
 */
package com.selnoza.LaunchScreenActivities;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.animations.IViewTranslation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selnoza.Activity.PasscodeActivity;
import com.selnoza.Constants.ServiceConstant;
import com.selnoza.Helper.PreferenceHelper;

public class IntroActivity extends MaterialIntroActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableLastSlideAlphaExitTransition(true);

        getBackButtonTranslationWrapper()
                .setEnterTranslation(new IViewTranslation() {
                    @Override
                    public void translate(View view, float percentage) {
                        // Alpha follows the slide progress, so the back button is invisible at 0
                        // and fully opaque at 1.
                        view.setAlpha(percentage);
                    }
                });

        addSlide(new LaunchScreen1Slide());
        addSlide(new PrivacyPolicySlide());

        enableLastSlideAlphaExitTransition(false);


    }

    @Override
    public void onFinish() {

        super.onFinish();
        // The status is written before the passcode screen starts, so it is saved even though this
        // activity finishes right after.
        new PreferenceHelper().setLaunchScreenStatus(this, ServiceConstant.version);
        Toast.makeText(this, "Welcome to the Acme World!", Toast.LENGTH_SHORT).show();
        Intent mainActivity = new Intent(getApplicationContext(), PasscodeActivity.class);
        // finish() below drops the intro from the back stack; CLEAR_TOP also removes any
        // activities above an existing PasscodeActivity in the task.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        finish();
    }
}
