/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which is not
 * served here. It holds only what the app's screens call.
 */
package com.github.mikephil.charting.components;

/** The horizontal axis of a bar or line chart. */
public class XAxis extends AxisBase {
}
