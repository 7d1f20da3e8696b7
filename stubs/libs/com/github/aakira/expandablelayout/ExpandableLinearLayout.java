// Small stand-in for the expandable-layout library's ExpandableLinearLayout, written for this app:
// a LinearLayout that opens and closes by animating its height, collapsed (gone) at first.
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private static final long DURATION = 300;

    private boolean expanded;
    private boolean inRecyclerView;
    private TimeInterpolator interpolator = new LinearInterpolator();
    private ExpandableLayoutListenerAdapter listener;
    private ValueAnimator animator;

    public ExpandableLinearLayout(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * The attributes go only to LinearLayout: this stub ignores the library's XML settings for
     * duration, interpolator and starting state, and always starts collapsed and gone with a fixed
     * 300 ms animation.
     */
    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * Stored but never read in this stub, while the library uses this flag when it measures the
     * layout.
     */
    public void setInRecyclerView(boolean inRecyclerView) {
        this.inRecyclerView = inRecyclerView;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Sets the state at once, with no animation and no listener call. */
    public void setExpanded(boolean expanded) {
        if (animator != null)
            animator.cancel();
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    @Override
    public void toggle() {
        if (expanded) {
            if (listener != null)
                listener.onPreClose();
            int from = getHeight();
            expanded = false;
            animateHeight(from, 0);
        } else {
            if (listener != null)
                listener.onPreOpen();
            expanded = true;
            View parent = (View) getParent();
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int to = getMeasuredHeight();
            setVisibility(VISIBLE);
            animateHeight(0, to);
        }
    }

    private void animateHeight(int from, int to) {
        if (animator != null)
            animator.cancel();
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to the content's own height; a closed layout is gone.
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setVisibility(expanded ? VISIBLE : GONE);
                requestLayout();
            }
        });
        animator.start();
    }
}
