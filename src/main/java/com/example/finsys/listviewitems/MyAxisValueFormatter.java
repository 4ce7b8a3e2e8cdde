/*
 * Turns chart axis values into labels through one shared DecimalFormat.
 */
package com.example.finsys.listviewitems;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/** Labels the values of a chart's Y axis: grouped thousands, at most two decimals. */
public class MyAxisValueFormatter implements IAxisValueFormatter {
    /**
     * With this pattern, 1234.567 shows as 1,234.57 and 5.0 shows as 5; separators follow the
     * default locale.
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }
}
