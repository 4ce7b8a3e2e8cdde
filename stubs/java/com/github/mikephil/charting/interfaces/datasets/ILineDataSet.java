/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which is not
 * served here. It holds only what the app's screens call.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A labelled, coloured series of points joined by a line. */
public interface ILineDataSet {
    String getLabel();

    int getColor();

    int getEntryCount();

    Entry getEntryForIndex(int index);
}
