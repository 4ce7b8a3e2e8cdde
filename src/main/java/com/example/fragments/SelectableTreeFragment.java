/*
 * Builds the whole view in code. It fetches the logged-in user's menu rows from the ERP in id
 * order, makes a check box for each row in a vertical layout, and wraps that layout in a
 * ScrollView. A level-1 row starts a new group, and the rows after it, up to the next level-1 row,
 * are indented and collected into that group's list. Each group's listener pushes its own checked
 * state onto every box in its list.
 */
package com.example.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.finsys.fgen;
import com.example.finsys.team;
import com.example.finsys.wservice_json;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's menu (the AND_WSYS rows the main menu checks) as a tree: each group
 * (level 1) with its entries (level 2) under it, every node with a check box; checking a group
 * checks its entries.
 */
public class SelectableTreeFragment extends Fragment {
    /**
     * Left padding of an entry box, in raw pixels as setPadding takes them.
     */
    private static final int INDENT = 48;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout tree = new LinearLayout(getActivity());
        tree.setOrientation(LinearLayout.VERTICAL);
        // Single quotes in the user id are doubled so they cannot end the SQL literal. Only col1
        // (level) and col2 (text) are read below.
        String query = "select mlevel as col1,text as col2,btnid as col3,'-' as col4,'-' as col5 from and_wsys where trim(userid)='"
                + fgen.muid.replace("'", "''") + "' order by id,btnid";
        // Null until the first group is made, so a first row that is not level 1 is still treated
        // as a group, because there is no list yet to add it to.
        List<CheckBox> entries = null;
        for (team row : wservice_json.getlistdata1(fgen.mcd, "-", query, "")) {
            CheckBox node = new CheckBox(getActivity());
            node.setText(row.getcol2());
            if (row.getcol1().trim().equals("1") || entries == null) {
                // Each group gets its own final list for its listener to capture. Assigning it to
                // entries as well makes the following rows join this group.
                final List<CheckBox> children = entries = new ArrayList<>();
                node.setOnCheckedChangeListener((box, checked) -> {
                    // Setting a child does not touch its group, since children have no listener.
                    // Checking every child by hand leaves the group box unchecked.
                    for (CheckBox child : children) child.setChecked(checked);
                });
            } else {
                node.setPadding(INDENT, 0, 0, 0);
                entries.add(node);
            }
            tree.addView(node);
        }
        // With no rows at all, the tree shows a single line of text instead of staying blank.
        if (tree.getChildCount() == 0) {
            TextView none = new TextView(getActivity());
            none.setText("No menu rights for " + fgen.muname);
            tree.addView(none);
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(tree);
        return scroll;
    }
}
