/*
 * Copies the notes field into TranslationManager after every change, so the stored cart notes
 * match the text on screen; the before and during callbacks do nothing.
 */
package com.ixravel.cart.views;

import android.text.Editable;
import android.text.TextWatcher;

import managers.TranslationManager;

/** The order notes are kept as typed. */
public final class OrderNotesWatcher implements TextWatcher {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        TranslationManager.getInstance().setCartNotes(s.toString());
    }
}
