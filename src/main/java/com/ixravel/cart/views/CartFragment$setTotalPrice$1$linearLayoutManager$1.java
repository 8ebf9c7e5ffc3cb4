package com.ixravel.cart.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The charges list lays out in full inside the page's scroll. */
public final class CartFragment$setTotalPrice$1$linearLayoutManager$1 extends LinearLayoutManager {
    public CartFragment$setTotalPrice$1$linearLayoutManager$1(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
