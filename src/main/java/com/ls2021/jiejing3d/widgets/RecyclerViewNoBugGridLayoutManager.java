package com.ls2021.jiejing3d.widgets;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when a list changes before the adapter is notified.
 */
public class RecyclerViewNoBugGridLayoutManager extends GridLayoutManager {

    public RecyclerViewNoBugGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
