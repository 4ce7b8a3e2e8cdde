/*
 * Keeps one stack of spare views for each view type, indexed from zero. Views are pushed when
 * released and popped newest first when needed, with null returned when a type's stack is empty.
 */
package com.example.finsys;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {
    private Stack<View>[] views;

    public Recycler(int size){
        // Creates one empty stack per type; a type must lie from 0 to size minus 1, or the array
        // access throws.
        views = new Stack[size];
        for(int i = 0;i < size;i++){
            views[i] = new Stack<View>();
        }
    }

    public void addRecycledView(View view,int type){
        views[type].push(view);
    }

    public View getRecycledView(int type){
        try{
            // An empty stack yields null instead of an exception, so callers must create a new
            // view in that case.
            return views[type].pop();
        }catch(EmptyStackException e){
            return null;
        }
    }
}
