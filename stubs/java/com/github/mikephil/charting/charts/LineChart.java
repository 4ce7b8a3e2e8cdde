/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which is not
 * served here. It holds only what the app's screens call.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * A line chart: per data set a line through its entries in its colour, with a dot on each; the
 * x labels (through the x axis's value formatter when set), a few values up the left side and a
 * legend of the data set labels.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    /**
     * Never drawn here, unlike the library, which draws the description text by default.
     */
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    /**
     * On by default here, while the library leaves the grid background off unless it is turned on.
     */
    private boolean drawGridBackground = true;
    /**
     * These touch flags and pinch zoom are kept but unused: this stub handles no touches, so no
     * dragging, zooming or highlighting happens, unlike the library.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    /** No animation here: the chart is drawn at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        if (data == null || data.getEntryCount() == 0) {
            ChartDrawing.drawEmpty(canvas, getWidth(), getHeight(), paint, dp);
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        TreeSet<Float> xs = new TreeSet<>();
        // Both start at zero, so zero is always in the y range, while the library's axis fits its
        // range to the data instead.
        float minY = 0f, maxY = 0f;
        for (ILineDataSet set : data.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xs.add(e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxY == minY) maxY = minY + 1f;
        float minX = xs.first(), maxX = xs.last() > xs.first() ? xs.last() : xs.first() + 1f;

        float legendHeight = ChartDrawing.legend(null, 8 * dp, 0, getWidth() - 16 * dp, labels, colors, true, paint, dp);
        RectF plot = new RectF(44 * dp, 16 * dp, getWidth() - 16 * dp, getHeight() - 8 * dp - legendHeight - 22 * dp);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }

        // values up the left side, the axis lines
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Only these left values are drawn, while the library also draws a right axis by default.
        for (int i = 0; i <= 4; i++) {
            float v = minY + (maxY - minY) * i / 4f;
            canvas.drawText(ChartDrawing.format(v), plot.left - 4 * dp, yFor(v, plot, minY, maxY) + 3 * dp, paint);
        }
        paint.setStrokeWidth(1 * dp);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);

        // the x labels, through the axis's formatter when set
        IAxisValueFormatter xFormatter = xAxis.getValueFormatter();
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x : xs) {
            String text = xFormatter != null ? xFormatter.getFormattedValue(x, xAxis) : ChartDrawing.format(x);
            canvas.drawText(text, xFor(x, plot, minX, maxX), plot.bottom + 14 * dp, paint);
        }

        // one line per data set
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xFor(e.getX(), plot, minX, maxX), py = yFor(e.getY(), plot, minY, maxY);
                if (i == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
            }
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * dp);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(xFor(e.getX(), plot, minX, maxX), yFor(e.getY(), plot, minY, maxY), 3 * dp, paint);
            }
        }

        ChartDrawing.legend(canvas, 8 * dp, plot.bottom + 22 * dp, getWidth() - 16 * dp, labels, colors, true, paint, dp);
    }

    private static float xFor(float x, RectF plot, float minX, float maxX) {
        return plot.left + (x - minX) / (maxX - minX) * plot.width();
    }

    private static float yFor(float y, RectF plot, float minY, float maxY) {
        return plot.bottom - (y - minY) / (maxY - minY) * plot.height();
    }
}
