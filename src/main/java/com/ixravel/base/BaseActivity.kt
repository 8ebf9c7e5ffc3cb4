package com.ixravel.base

import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import managers.TranslationManager

/** The app's activities: set-up hooks, the loading dialog and the cart's expiry. */
abstract class BaseActivity : AppCompatActivity() {
    private var loadingDialog: AlertDialog? = null

    open fun setupViews() {}
    open fun setupTranslations() {}
    open fun setupFonts() {}

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupViews()
        setupTranslations()
        setupFonts()
    }

    fun showLoadingDialog() {
        if (loadingDialog?.isShowing == true) return
        loadingDialog = AlertDialog.Builder(this).setView(ProgressBar(this)).setCancelable(false).show()
    }

    open fun dismissDialogs() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /** The cart is kept for CART_LIFETIME_MS after the last item was added. */
    open fun setCartExpiry() {
        TranslationManager.getInstance().cartExpiresAt = System.currentTimeMillis() + CART_LIFETIME_MS
    }

    companion object {
        const val CART_LIFETIME_MS = 60 * 60 * 1000L
    }
}
