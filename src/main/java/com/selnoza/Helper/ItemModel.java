/*
 * Holds one question and answer with its interpolator, plus optional id, status and category
 * strings.
 */
package com.selnoza.Helper;

import android.animation.TimeInterpolator;

public class ItemModel {
    public final String question;
    public final String answer;

    public String id;

    public String status;

    public String category;

    public final TimeInterpolator interpolator;

    public ItemModel(String id, String question, String answer, String status, String category, TimeInterpolator interpolator) {
        this.id = id;
        this.question = question;
        this.answer = answer;
        this.status = status;
        this.category = category;
        this.interpolator = interpolator;
    }

    /**
     * Leaves id, status and category null; only the full constructor sets them, and they stay
     * mutable afterwards.
     */
    public ItemModel(String question, String answer, TimeInterpolator interpolator) {
        this.question = question;
        this.answer = answer;
        this.interpolator = interpolator;
    }
}
