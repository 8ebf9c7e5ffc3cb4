/*
 * Positive-button handler for the remove prompt. It removes the cart line at the stored position
 * through the fragment's presenter; the position is fixed when the listener is created.
 */
package com.ixravel.cart.views;

import android.content.DialogInterface;

/** Yes on "remove this item?": the line goes. */
public final class RemoveItemClickListener implements DialogInterface.OnClickListener {
    private final CartFragment fragment;
    private final int position;

    public RemoveItemClickListener(CartFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.cartPresenter.removeItem(position);
    }
}
