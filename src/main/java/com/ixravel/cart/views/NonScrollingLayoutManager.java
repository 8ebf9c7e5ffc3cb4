/*
 * Linear layout manager that refuses vertical scrolling, so the RecyclerView leaves vertical
 * scroll gestures to the scroll view around it.
 */
package com.ixravel.cart.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The charges list lays out in full inside the page's scroll. */
public final class NonScrollingLayoutManager extends LinearLayoutManager {
    public NonScrollingLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
