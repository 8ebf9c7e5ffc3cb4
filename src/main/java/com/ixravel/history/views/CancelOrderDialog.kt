/*
 * Builds a yes/no confirmation once, at construction, using the translations available then, and
 * shows it on demand. Only Yes calls the listener's onCancelConfirmed; No just closes the dialog.
 * Calling show again reopens the same dialog.
 */
package com.ixravel.history.views

import android.content.Context
import androidx.appcompat.app.AlertDialog
import managers.TranslationManager

/** Asks before an order is cancelled; yes tells the listener. */
class CancelOrderDialog(context: Context, private val listener: Listener) {
    interface Listener {
        fun onCancelConfirmed()
    }

    private val dialog = AlertDialog.Builder(context)
        .setMessage(TranslationManager.getInstance().getTranslation("cancel_order_confirmation", "Do you want to cancel this order?"))
        .setPositiveButton(TranslationManager.getInstance().getTranslation("yes", "Yes")) { _, _ -> listener.onCancelConfirmed() }
        .setNegativeButton(TranslationManager.getInstance().getTranslation("no", "No"), null)
        .create()

    fun show() = dialog.show()
}
