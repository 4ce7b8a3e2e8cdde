/*
 * Marks one group in the adapter's fadingGroup when it is opened through expandGroupWithAnimation.
 * As the list then asks getChildView for that group's rows, each row fades in over FADE_MS, and
 * the mark clears once the last row is drawn. Subclasses supply their rows through
 * getRealChildView and getRealChildrenCount, because the overrides here are final.
 */
package com.example.finsys_Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with their rows fading in. Its adapter is an
 * {@link AnimatedExpandableListAdapter}, which gives the real rows through getRealChildView and
 * getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final long FADE_MS = 300;
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this overload keeps the adapter; an adapter set through the inherited setAdapter leaves
     * it null, and the animation methods then just expand or collapse.
     */
    public void setAdapter(AnimatedExpandableListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /** Opens the group; its rows fade in as they are first shown. */
    public boolean expandGroupWithAnimation(int groupPos) {
        // The mark is set before expandGroup so that the rows drawn for the opened group find it.
        if (adapter != null) adapter.fadingGroup = groupPos;
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        // Clears only this group's mark, so collapsing a different group leaves a pending fade in
        // place.
        if (adapter != null && adapter.fadingGroup == groupPos) adapter.fadingGroup = -1;
        return collapseGroup(groupPos);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * -1 means no group fades, and only one group is marked at a time.
         */
        int fadingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == fadingGroup) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(FADE_MS);
                view.startAnimation(fade);
                // Clearing at the last row stops later redraws, such as scrolling, from fading
                // again; a group with no rows keeps its mark until it is collapsed or another
                // group opens.
                if (isLastChild) fadingGroup = -1;
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
