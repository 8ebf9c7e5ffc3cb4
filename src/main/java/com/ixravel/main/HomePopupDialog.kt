/*
 * Shows the pending home popup and clears it from TranslationManager as soon as the dialog is
 * built, so it appears once. View sends a fragment result with the popup's action type and value
 * for the home page; Close sends nothing.
 */
package com.ixravel.main

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import navigation.FragmentResults
import com.ixravel.newmenu.adapter.loadImage
import managers.TranslationManager

/** The home popup, shown once: its image, and a button that answers the home page with the popup's action. */
class HomePopupDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val state = TranslationManager.getInstance()
        val popup = state.homePopup
        // Cleared before the dialog is shown, so a later build finds no popup and shows an empty
        // title and image.
        state.homePopup = null
        val image = ImageView(requireContext()).apply { loadImage(popup?.image) }
        return AlertDialog.Builder(requireContext())
            .setTitle(popup?.title)
            .setView(image)
            .setPositiveButton(state.getTranslation("view", "View")) { _, _ ->
                setFragmentResult(FragmentResults.RESULT_KEY, Bundle().apply {
                    putString("action_type", popup?.actionType)
                    // A missing action value becomes an empty string, while a missing action type
                    // stays null.
                    putString("action_value", popup?.actionValue ?: "")
                })
            }
            .setNegativeButton(state.getTranslation("close", "Close"), null)
            .create()
    }
}
