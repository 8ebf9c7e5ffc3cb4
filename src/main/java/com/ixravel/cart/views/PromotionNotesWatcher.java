/*
 * Writes the field's text into the given menu item's notes after every change, so the item object
 * passed in carries the latest notes; the before and during callbacks do nothing.
 */
package com.ixravel.cart.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixravel.solosdk.api.models.objects.MenuItem;

/** The promotional item's notes are kept as typed. */
public final class PromotionNotesWatcher implements TextWatcher {
    private final MenuItem item;

    public PromotionNotesWatcher(MenuItem item) { this.item = item; }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        item.getAttributes().setNotes(s.toString());
    }
}
