/*
 * Activity that shows a SelectableTreeFragment inside its layout's fragment container.
 */
package com.example.finsys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.fragments.SelectableTreeFragment;

public class treeView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_view);
        SelectableTreeFragment selectableTreeFragment = new SelectableTreeFragment();
        // replace puts the new fragment in the container, removing any fragment already there.
        getFragmentManager().beginTransaction().replace(R.id.fragment, selectableTreeFragment).commit();
    }
}
