package com.ls2021.jiejing3d.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal strips of user comments in the guide dialog and the VIP page.
 */
public class DmRecyclerView extends RecyclerView {

    /**
     * Adds nothing to RecyclerView; layout and scrolling come from its layout manager.
     */
    public DmRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
