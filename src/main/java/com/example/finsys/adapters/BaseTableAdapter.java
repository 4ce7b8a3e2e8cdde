/*
 * Declares the data side of the fixed-header table: its counts, the view of each cell and its size
 * in pixels. TableFixHeader reads the counts and sizes once in setAdapter and calls getView for
 * every cell with a null convertView; it does not call the view-type methods.
 */
package com.example.finsys.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a {@link com.example.finsys.TableFixHeader} shows. Rows and columns are numbered from -1:
 * row -1 is the fixed header row and column -1 the fixed first column, so a table of
 * getRowCount() rows runs from row -1 to getRowCount() - 2, and likewise for columns. Sizes are in
 * pixels.
 */
public abstract class BaseTableAdapter {
    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}
