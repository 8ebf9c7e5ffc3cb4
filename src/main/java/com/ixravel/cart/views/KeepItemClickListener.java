/*
 * Negative-button handler that does nothing, so the dialog simply closes and the cart line stays;
 * one shared instance serves every dialog.
 */
package com.ixravel.cart.views;

import android.content.DialogInterface;

/** No on "remove this item?": the line stays. */
public final class KeepItemClickListener implements DialogInterface.OnClickListener {
    public static final KeepItemClickListener INSTANCE = new KeepItemClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
