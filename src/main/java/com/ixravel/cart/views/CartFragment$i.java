package com.ixravel.cart.views;

import android.content.DialogInterface;

/** No on "remove this item?": the line stays. */
public final class CartFragment$i implements DialogInterface.OnClickListener {
    public static final CartFragment$i q = new CartFragment$i();

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
