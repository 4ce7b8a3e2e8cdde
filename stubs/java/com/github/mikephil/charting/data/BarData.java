/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which is not
 * served here. It holds only what the app's screens call.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** What a bar chart shows: its data sets, in order. */
public class BarData {
    private final List<IBarDataSet> dataSets;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<IBarDataSet>() : dataSets;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The data set at {@code index}, or null when there is none. */
    public IBarDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public int getEntryCount() {
        int n = 0;
        for (IBarDataSet set : dataSets) n += set.getEntryCount();
        return n;
    }

    public String[] getDataSetLabels() {
        String[] labels = new String[dataSets.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = dataSets.get(i).getLabel();
        return labels;
    }

    /** Nothing is cached: the chart reads the data sets each time it draws. */
    public void notifyDataChanged() {
    }
}
