/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which is not
 * served here. It holds only what the app's screens call.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * An axis of a chart. The charts draw its labels through its value formatter when one is set;
 * the other settings are only kept.
 */
public abstract class AxisBase {
    private IAxisValueFormatter valueFormatter;
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private float axisMinValue;
    private int labelCount = 6;
    private float[] gridDash;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        this.gridDash = new float[]{lineLength, spaceLength, phase};
    }
}
