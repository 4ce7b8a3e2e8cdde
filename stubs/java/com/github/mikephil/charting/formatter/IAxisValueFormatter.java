/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which is not
 * served here. It holds only what the app's screens call.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns a value on an axis into the label the chart draws for it. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
