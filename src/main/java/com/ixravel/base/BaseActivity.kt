/*
 * Base class for the app's activities. On creation it makes sure one shared EventTracker exists.
 * After onPostCreate it runs the subclass hooks for views, translations and fonts, in that order.
 * It keeps at most one loading dialog and one alert dialog in two fields, so dismissDialogs can
 * close both; dialogs from showMessage are not kept, so dismissDialogs does not close them. The
 * analytics helpers merge their extras into one attribute map before tracking, and setCartExpiry
 * sets the cart's expiry on the shared TranslationManager.
 */
package com.ixravel.base

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsManager
import managers.TranslationManager
import managers.TransitionAnimations
import tracking.EventTracker

/** The app's activities: set-up hooks, the loading dialog and the cart's expiry. */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Kept so a second showLoadingDialog is skipped while one is showing, and so hideLoading can
     * dismiss it; null when none is up.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * The latest dialog from showDeleteAlertDialog or showAlertDialog; a new one replaces the
     * reference without dismissing the earlier one.
     */
    private var alertDialog: AlertDialog? = null

    open fun setupViews() {}
    open fun setupTranslations() {}
    open fun setupFonts() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set only while no tracker exists, so the first activity to start creates it and later
        // ones reuse it.
        if (AnalyticsManager.tracker == null) AnalyticsManager.tracker = EventTracker(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        // onPostCreate runs after onCreate and onStart, so views set up in a subclass's onCreate
        // already exist when the hooks read them.
        super.onPostCreate(savedInstanceState)
        setupViews()
        setupTranslations()
        setupFonts()
    }

    fun showLoadingDialog() {
        // If a loading dialog is already showing, nothing happens, so repeated calls don't stack
        // spinners.
        if (loadingDialog?.isShowing == true) return
        // Not cancelable, so back or an outside tap cannot close it; only hideLoading or
        // dismissDialogs do.
        loadingDialog = AlertDialog.Builder(this).setView(ProgressBar(this)).setCancelable(false).show()
    }

    fun showLoading() = showLoadingDialog()

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    open fun dismissDialogs() {
        loadingDialog?.dismiss()
        loadingDialog = null
        alertDialog?.dismiss()
        alertDialog = null
    }

    /** Sends the event with its attributes, the text typed and the price, when given. */
    fun logEventAttributesMetric(eventName: String?, params: HashMap<String, String>?, editText: String?, itemPrice: Double) {
        // Copies params into a new map, so the caller's map stays unchanged; a null params starts
        // the map empty.
        val attributes = HashMap<String, Any?>(params ?: emptyMap())
        // For example, editText "pizza" and itemPrice 4.5 add "text"="pizza" and "price"=4.5; an
        // empty text or a price of exactly 0.0 is left out.
        if (!editText.isNullOrEmpty()) attributes["text"] = editText
        if (itemPrice != 0.0) attributes["price"] = itemPrice
        // A null eventName returns before tracking, and nothing is sent while no tracker is set.
        AnalyticsManager.tracker?.track(eventName ?: return, attributes)
    }

    fun logEventMoEngage(key: String?, params: HashMap<String, String>?, entity: String, value: Double) =
        logEventAttributesMetric(key, params, entity, value)

    /** A message with an OK button. */
    fun showMessage(message: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showError(error: String) = showMessage(error)

    fun showDeleteAlertDialog(title: String?, message: String?, positiveText: String?, positive: DialogInterface.OnClickListener,
                              negativeText: String?, negative: DialogInterface.OnClickListener) {
        alertDialog = AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative).show()
    }

    /** A dialog with one button, which runs clickListener. */
    fun showAlertDialog(title: String?, message: String?, btnText: String? = null, clickListener: (() -> Unit)? = null) {
        // When btnText is null, the button shows the "ok" translation, defaulting to "OK"; when
        // clickListener is null, a tap only closes the dialog.
        alertDialog = AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(btnText ?: TranslationManager.getInstance().getTranslation("ok", "OK")) { _, _ -> clickListener?.invoke() }
            .show()
    }

    /** Closes the screen, with the app's transition when animate is set. */
    fun closeActivity(animate: Boolean) {
        finish()
        // Called after finish, so this transition applies to the screen closing.
        if (animate) overridePendingTransition(TransitionAnimations.enter(), TransitionAnimations.exit())
    }

    /** The cart is kept for CART_LIFETIME_MS after the last item was added. */
    open fun setCartExpiry() {
        // For example, a call at 1,000,000 ms sets the expiry to 4,600,000 ms; each call moves it
        // one hour past the time of that call.
        TranslationManager.getInstance().cartExpiresAt = System.currentTimeMillis() + CART_LIFETIME_MS
    }

    companion object {
        /**
         * One hour: 60 × 60 × 1000 milliseconds.
         */
        const val CART_LIFETIME_MS = 60 * 60 * 1000L
    }
}
