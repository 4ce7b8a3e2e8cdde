/*
 * Lays out adapter cells in a grid where row -1 and column -1 stay pinned while the body scrolls
 * beneath them. setAdapter creates every cell view at once and tags each with its row and column.
 * onMeasure and onLayout read those tags together with the widths and heights arrays. Touch
 * handling changes scrollX and scrollY and then asks for a new layout, so positions are recomputed
 * on every drag.
 */
package com.example.finsys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.finsys.adapters.BaseTableAdapter;

/**
 * A table whose header row (row -1) and first column (column -1) stay in place while the rest
 * scrolls both ways under them. Its cells come from a {@link BaseTableAdapter}.
 */
public class TableFixHeader extends ViewGroup {
    private BaseTableAdapter adapter;
    /**
     * Index 0 holds the size of column or row -1, so index c + 1 belongs to column c; both arrays
     * are replaced on each setAdapter.
     */
    private int[] widths = new int[0], heights = new int[0];
    /**
     * Pixels the body is shifted left and up, kept between 0 and the amount by which the table is
     * wider or taller than the view.
     */
    private int scrollX, scrollY;
    /**
     * Pointer position of the last event handled, so each move scrolls by the distance since the
     * previous one.
     */
    private float lastX, lastY;

    public TableFixHeader(Context context) {
        super(context);
    }

    public TableFixHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTableAdapter getAdapter() {
        return adapter;
    }

    /** Shows the adapter's cells: the body first, then the first column, the header row and the corner over them. */
    public void setAdapter(BaseTableAdapter adapter) {
        this.adapter = adapter;
        // Old cells and the old scroll offset are dropped so a new adapter starts at the top left.
        removeAllViews();
        scrollX = scrollY = 0;
        int rows = adapter.getRowCount(), columns = adapter.getColumnCount();
        widths = new int[Math.max(columns, 0)];
        heights = new int[Math.max(rows, 0)];
        // Column -1 lands in widths[0]: with 4 columns, columns -1 to 2 fill indexes 0 to 3.
        for (int c = -1; c < columns - 1; c++) widths[c + 1] = adapter.getWidth(c);
        for (int r = -1; r < rows - 1; r++) heights[r + 1] = adapter.getHeight(r);
        // Adding order is drawing order: later children draw on top, so the pinned column, then
        // the pinned row, and last the corner cover body cells that scroll under them.
        for (int r = 0; r < rows - 1; r++)
            for (int c = 0; c < columns - 1; c++) addCell(r, c);
        for (int r = 0; r < rows - 1; r++) addCell(r, -1);
        for (int c = 0; c < columns - 1; c++) addCell(-1, c);
        // The corner cell exists only when there is both a header row and a first column.
        if (rows > 0 && columns > 0) addCell(-1, -1);
        requestLayout();
    }

    private void addCell(int row, int column) {
        View view = adapter.getView(row, column, null, this);
        // The tag under R.id.table is the only link from a child back to its cell; onMeasure and
        // onLayout cast it to int[]{row, column}.
        view.setTag(R.id.table, new int[]{row, column});
        addView(view);
    }

    /**
     * Total of the first count sizes, which is where the cell at that index starts: sum(widths, 2)
     * is the left edge of column 1.
     */
    private static int sum(int[] sizes, int count) {
        int total = 0;
        for (int i = 0; i < count; i++) total += sizes[i];
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] cell = (int[]) child.getTag(R.id.table);
            // Each cell is forced to exactly its column's width and its row's height, whatever its
            // content asks for.
            child.measure(MeasureSpec.makeMeasureSpec(widths[cell[1] + 1], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heights[cell[0] + 1], MeasureSpec.EXACTLY));
        }
        // The view asks for the whole table's size; resolveSize lets the parent cap it, and that
        // cap is what leaves room to scroll.
        setMeasuredDimension(resolveSize(sum(widths, widths.length), widthMeasureSpec),
                resolveSize(sum(heights, heights.length), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] cell = (int[]) child.getTag(R.id.table);
            // Pinned cells (index -1) ignore the scroll. With widths {80,100,120} and scrollX 30,
            // column 1 sits at 80+100-30 = 150, while column -1 stays at 0.
            int x = sum(widths, cell[1] + 1) - (cell[1] >= 0 ? scrollX : 0);
            int y = sum(heights, cell[0] + 1) - (cell[0] >= 0 ? scrollY : 0);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    /** Moves the body by the drag, no further than its far edge. */
    private void scrollTable(float dx, float dy) {
        // maxX is how far the table overflows the view; a table narrower than the view gets 0 and
        // does not scroll sideways.
        int maxX = Math.max(0, sum(widths, widths.length) - getWidth());
        int maxY = Math.max(0, sum(heights, heights.length) - getHeight());
        // Example: scrollX 40, maxX 50 and a drag of 25 give min(50, 65) = 50.
        scrollX = Math.max(0, Math.min(maxX, scrollX + Math.round(dx)));
        scrollY = Math.max(0, Math.min(maxY, scrollY + Math.round(dy)));
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down position is recorded, but the event still goes to the cells so they can take
        // taps.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            return false;
        }
        // Once the finger has moved more than 16 pixels from where it went down, the table takes
        // the gesture and the following moves reach onTouchEvent.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(event.getX() - lastX, event.getY() - lastY) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset grows by the finger's travel reversed: dragging left lowers x, gives
                // a positive dx and reveals columns further right.
                scrollTable(lastX - event.getX(), lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
