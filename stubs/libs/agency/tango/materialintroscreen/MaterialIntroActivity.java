// Small stand-in for material-intro-screen's MaterialIntroActivity, written for this app: the
// added slides are shown one at a time, with a back and a next/finish button built in code;
// next after the last slide calls onFinish().
package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import agency.tango.materialintroscreen.animations.IViewTranslation;

import java.util.ArrayList;
import java.util.List;

public class MaterialIntroActivity extends AppCompatActivity {

    private final List<SlideFragment> slides = new ArrayList<>();
    private final TranslationWrapper backButtonTranslationWrapper = new TranslationWrapper();
    private int position;
    private int containerId;
    private Button backButton, nextButton;
    private boolean lastSlideAlphaExitTransition;

    /** Holds the translation applied to a button as it appears. */
    public static class TranslationWrapper {
        private IViewTranslation enterTranslation;

        public void setEnterTranslation(IViewTranslation enterTranslation) {
            this.enterTranslation = enterTranslation;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        backButton = new Button(this);
        backButton.setText("Back");
        backButton.setVisibility(View.INVISIBLE);
        nextButton = new Button(this);
        nextButton.setText("Next");
        buttons.addView(backButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(nextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position > 0)
                    showSlide(position - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position < slides.size() - 1)
                    showSlide(position + 1);
                else
                    onFinish();
            }
        });
    }

    public void addSlide(SlideFragment slide) {
        slides.add(slide);
        if (slides.size() == 1)
            showSlide(0);
        else
            nextButton.setText("Next");
    }

    /**
     * This stub only stores the flag, and nothing reads it, so the last slide gets no fade-out. In
     * the library this call enables an alpha exit transition for the last slide.
     */
    public void enableLastSlideAlphaExitTransition(boolean enable) {
        lastSlideAlphaExitTransition = enable;
    }

    public TranslationWrapper getBackButtonTranslationWrapper() {
        return backButtonTranslationWrapper;
    }

    /** Called when next is pressed on the last slide. */
    public void onFinish() {
    }

    private void showSlide(int index) {
        position = index;
        getSupportFragmentManager().beginTransaction().replace(containerId, slides.get(index)).commit();
        nextButton.setText(index == slides.size() - 1 ? "Finish" : "Next");
        if (index == 0) {
            backButton.setVisibility(View.INVISIBLE);
        } else if (backButton.getVisibility() != View.VISIBLE) {
            backButton.setVisibility(View.VISIBLE);
            if (backButtonTranslationWrapper.enterTranslation != null)
                backButtonTranslationWrapper.enterTranslation.translate(backButton, 1f);
        }
    }
}
