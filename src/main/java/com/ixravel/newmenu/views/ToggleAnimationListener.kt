/*
 * Finishes the search card's expand or collapse animation by moving focus and the soft keyboard to
 * match the new state. It reads the fragment's binding only when the animation ends.
 */
package com.ixravel.newmenu.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Once the search card has grown, the search field takes focus and the keyboard opens; once shrunk, both go. */
class ToggleAnimationListener(private val expand: Boolean, private val fragment: NewMenuHomePageFragment) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val field = fragment.binding.searchText
        val keyboard = field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (expand) {
            field.requestFocus()
            // SHOW_IMPLICIT makes the keyboard request an implicit one rather than a forced one.
            keyboard.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
        } else {
            field.clearFocus()
            // Hiding needs the field's window token; flag 0 asks for no extra options.
            keyboard.hideSoftInputFromWindow(field.windowToken, 0)
        }
    }
}
