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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: one slice per entry, its sweep in proportion to its value, in the data set's
 * colours; each slice's value (as a percentage of the whole when percent values are on, written
 * through the data's formatter when set), its label when entry labels are on, the hole with the
 * centre text, and a legend of the entry labels. A tap on a slice tells the listener which entry
 * it is.
 */
public class PieChart extends View {
    /**
     * Its settings are never read, so the legend is always drawn here, even where the library's
     * would be disabled.
     */
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private OnChartValueSelectedListener listener;
    /**
     * Kept only: highlighted slices look no different here, while the library shifts them outward.
     */
    private Highlight[] highlighted;
    private boolean usePercentValues;
    /**
     * Stored but not applied to the layout, unlike the library, which adds this space above the
     * pie.
     */
    private float extraTopOffset;
    /**
     * Stored but unused, along with rotationEnabled: this stub never spins the pie on drag, while
     * the library rotates it with this friction when rotation is enabled.
     */
    private float dragDecelerationFrictionCoef = 0.9f;
    private CharSequence centerText;
    private boolean drawCenterText = true;
    private boolean drawHoleEnabled = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private boolean drawEntryLabels = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Keeps the highlighted values (null: none). */
    public void highlightValues(Highlight[] highs) {
        this.highlighted = highs;
        invalidate();
    }

    /** No animation here: the chart is drawn at once. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    public void setExtraTopOffset(float offset) {
        this.extraTopOffset = offset;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = coef;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
        invalidate();
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    private float dp() {
        return getResources().getDisplayMetrics().density;
    }

    private PieDataSet dataSet() {
        return data == null ? null : data.getDataSetByIndex(0);
    }

    private List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        PieDataSet set = dataSet();
        if (set != null) for (int i = 0; i < set.getEntryCount(); i++) labels.add(set.getEntryForIndex(i).getLabel());
        return labels;
    }

    private List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<>();
        PieDataSet set = dataSet();
        if (set != null) for (int i = 0; i < set.getEntryCount(); i++) colors.add(set.getColor(i));
        return colors;
    }

    private float legendHeight() {
        float dp = dp();
        return ChartDrawing.legend(null, 8 * dp, 0, getWidth() - 16 * dp, legendLabels(), legendColors(), false, paint, dp);
    }

    /** The pie's centre x, centre y and radius: above the legend, as large as fits. */
    private float[] circle() {
        float dp = dp();
        float height = getHeight() - legendHeight() - 16 * dp;
        float radius = Math.max(0f, Math.min(getWidth(), height) / 2f - 8 * dp);
        return new float[]{getWidth() / 2f, 8 * dp + height / 2f, radius};
    }

    private float total() {
        float total = 0f;
        PieDataSet set = dataSet();
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = dp();
        PieDataSet set = dataSet();
        if (set == null || set.getEntryCount() == 0) {
            ChartDrawing.drawEmpty(canvas, getWidth(), getHeight(), paint, dp);
            return;
        }
        float[] c = circle();
        float cx = c[0], cy = c[1], r = c[2];
        float total = total();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float holeR = drawHoleEnabled ? r * holeRadius / 100f : 0f;

        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total > 0 ? Math.abs(set.getEntryForIndex(i).getY()) / total * 360f : 0f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHoleEnabled) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeR, paint);
        }

        // each slice's value, and its label when entry labels are on
        paint.setTextAlign(Paint.Align.CENTER);
        angle = rotationAngle;
        float textR = drawHoleEnabled ? (r + holeR) / 2f : r * 0.65f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total > 0 ? Math.abs(e.getY()) / total * 360f : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = cx + (float) (textR * Math.cos(mid)), ty = cy + (float) (textR * Math.sin(mid));
            float value = usePercentValues ? (total > 0 ? Math.abs(e.getY()) / total * 100f : 0f) : e.getY();
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : ChartDrawing.format(value);
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(data.getValueTextSize() * dp);
            canvas.drawText(text, tx, ty, paint);
            if (drawEntryLabels && e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize * dp);
                canvas.drawText(e.getLabel(), tx, ty + entryLabelTextSize * dp * 1.2f, paint);
            }
            angle += sweep;
        }

        if (drawHoleEnabled && drawCenterText && centerText != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(14 * dp);
            // toString drops any spans, so styled centre text comes out plain, while the library
            // lays the text out with its styling.
            String[] lines = centerText.toString().split("\n");
            float lineHeight = 16 * dp;
            float y = cy - (lines.length - 1) * lineHeight / 2f + 5 * dp;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }

        ChartDrawing.legend(canvas, 8 * dp, getHeight() - 8 * dp - legendHeight(), getWidth() - 16 * dp,
                legendLabels(), legendColors(), false, paint, dp);
    }

    /** A tap (finger up) on a slice selects it; on the hole or outside the pie selects nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && highlightPerTapEnabled) {
            PieDataSet set = dataSet();
            float[] c = circle();
            float dx = event.getX() - c[0], dy = event.getY() - c[1];
            double dist = Math.hypot(dx, dy);
            float holeR = drawHoleEnabled ? c[2] * holeRadius / 100f : 0f;
            float total = set == null ? 0f : total();
            if (total <= 0 || dist > c[2] || dist < holeR) {
                listener.onNothingSelected();
                return true;
            }
            double a = Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
            a = ((a % 360) + 360) % 360;
            float start = 0f;
            int index = set.getEntryCount() - 1;
            for (int i = 0; i < set.getEntryCount(); i++) {
                start += Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
                if (a < start) {
                    index = i;
                    break;
                }
            }
            // Each tap reports the slice again, even when it was just selected, while the library
            // deselects on a second tap of the same slice and draws the choice highlighted.
            listener.onValueSelected(set.getEntryForIndex(index), new Highlight(index, 0));
        }
        return true;
    }
}
