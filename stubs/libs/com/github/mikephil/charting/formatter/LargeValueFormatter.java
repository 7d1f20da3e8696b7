// Small stand-in for MPAndroidChart's large-value formatter, written for this app: the stand-in
// chart draws no value labels, so it is only kept by PieData.
package com.github.mikephil.charting.formatter;

public class LargeValueFormatter {
}
