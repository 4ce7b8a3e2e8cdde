/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which is not
 * served here. It holds only what the app's screens call.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart: one bar per entry, the data sets one after another, each in its colour; the values
 * of the left axis (through its value formatter when set), each bar's x label (through the x
 * axis's formatter when set) and a legend of the data set labels. A tap on a bar tells the
 * listener which entry it is.
 */
public class BarChart extends View {
    /**
     * Only its value formatter is read when drawing, so other settings made on it change nothing
     * here, unlike in the library.
     */
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn in this stub, whereas the library draws a right axis by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    /**
     * Never drawn in this stub, unlike the library, which draws the description text by default.
     */
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private OnChartValueSelectedListener listener;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public BarData getBarData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
        // Kept but unused, because this stub has no zooming, unlike the library, where pinch zoom
        // scales both axes together.
        this.pinchZoom = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** No animation here: the chart is drawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    private float dp() {
        return getResources().getDisplayMetrics().density;
    }

    /** The bars in drawing order, each as {data set index, entry index}. */
    private List<int[]> bars() {
        List<int[]> bars = new ArrayList<>();
        if (data == null) return bars;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int e = 0; e < set.getEntryCount(); e++) bars.add(new int[]{s, e});
        }
        return bars;
    }

    private BarEntry entry(int[] bar) {
        return data.getDataSetByIndex(bar[0]).getEntryForIndex(bar[1]);
    }

    private List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        if (data != null) for (IBarDataSet set : data.getDataSets()) labels.add(set.getLabel());
        return labels;
    }

    private List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<>();
        if (data != null) for (IBarDataSet set : data.getDataSets()) colors.add(set.getColor());
        return colors;
    }

    private float legendHeight() {
        float dp = dp();
        return ChartDrawing.legend(null, 8 * dp, 0, getWidth() - 16 * dp, legendLabels(), legendColors(), false, paint, dp);
    }

    /** Where the bars go: room on the left for the axis values, below for x labels and legend. */
    private RectF plotArea() {
        float dp = dp();
        return new RectF(44 * dp, 16 * dp, getWidth() - 8 * dp, getHeight() - 8 * dp - legendHeight() - 22 * dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = dp();
        List<int[]> bars = bars();
        if (bars.isEmpty()) {
            ChartDrawing.drawEmpty(canvas, getWidth(), getHeight(), paint, dp);
            return;
        }
        float min = 0f, max = 0f;
        for (int[] bar : bars) {
            min = Math.min(min, entry(bar).getY());
            max = Math.max(max, entry(bar).getY());
        }
        if (max == min) max = min + 1f;
        RectF plot = plotArea();
        float slot = plot.width() / bars.size();

        // the left axis: its values through its formatter, and the base line
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(Color.DKGRAY);
        IAxisValueFormatter leftFormatter = axisLeft.getValueFormatter();
        for (int i = 0; i <= 4; i++) {
            float v = min + (max - min) * i / 4f;
            String text = leftFormatter != null ? leftFormatter.getFormattedValue(v, axisLeft) : ChartDrawing.format(v);
            canvas.drawText(text, plot.left - 4 * dp, yFor(v, plot, min, max) + 3 * dp, paint);
        }
        paint.setStrokeWidth(1 * dp);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, yFor(0f, plot, min, max), plot.right, yFor(0f, plot, min, max), paint);

        IAxisValueFormatter xFormatter = xAxis.getValueFormatter();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int k = 0; k < bars.size(); k++) {
            BarEntry e = entry(bars.get(k));
            // Bars sit in equal slots in data order, not at their x values as in the library, so
            // gaps in x and bars of different sets at the same x do not show as such.
            float left = plot.left + k * slot + slot * 0.1f, right = left + slot * 0.8f;
            float top = yFor(Math.max(e.getY(), 0f), plot, min, max);
            float bottom = yFor(Math.min(e.getY(), 0f), plot, min, max);
            if (drawBarShadow) {
                paint.setColor(Color.rgb(230, 230, 230));
                canvas.drawRect(left, plot.top, right, plot.bottom, paint);
            }
            paint.setColor(data.getDataSetByIndex(bars.get(k)[0]).getColor());
            canvas.drawRect(left, top, right, bottom, paint);

            paint.setColor(Color.DKGRAY);
            paint.setTextSize(9 * dp);
            float valueY = drawValueAboveBar ? top - 3 * dp : top + 12 * dp;
            canvas.drawText(ChartDrawing.format(e.getY()), (left + right) / 2, valueY, paint);
            paint.setTextSize(10 * dp);
            String xLabel = xFormatter != null ? xFormatter.getFormattedValue(e.getX(), xAxis) : ChartDrawing.format(e.getX());
            canvas.drawText(xLabel, (left + right) / 2, plot.bottom + 14 * dp, paint);
        }

        ChartDrawing.legend(canvas, 8 * dp, plot.bottom + 22 * dp, getWidth() - 16 * dp, legendLabels(), legendColors(), false, paint, dp);
    }

    private static float yFor(float value, RectF plot, float min, float max) {
        return plot.bottom - (value - min) / (max - min) * plot.height();
    }

    /** A tap (finger up) on a bar's column selects that bar; elsewhere selects nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            List<int[]> bars = bars();
            RectF plot = plotArea();
            if (!bars.isEmpty() && plot.contains(event.getX(), event.getY())) {
                int k = Math.min((int) ((event.getX() - plot.left) / (plot.width() / bars.size())), bars.size() - 1);
                BarEntry e = entry(bars.get(k));
                // Only the listener hears of the tap: the bar is not drawn highlighted, and a
                // second tap does not deselect it, unlike the library.
                listener.onValueSelected(e, new Highlight(e.getX(), bars.get(k)[0]));
            } else {
                listener.onNothingSelected();
            }
        }
        return true;
    }
}
