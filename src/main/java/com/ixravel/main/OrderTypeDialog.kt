/*
 * Builds the order type dialog in code: radio buttons for four order types and one for each store,
 * plus address and table fields prefilled from TranslationManager. Nothing is stored until OK.
 * Then the chosen type, store and address are written to TranslationManager and saved as
 * preferences, a fragment result reports the order type change, and MainActivity gets the previous
 * store id. Cancel leaves everything as it was.
 */
package com.ixravel.main

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import navigation.FragmentResults
import com.ixravel.solosdk.SoloBackend
import com.ixravel.solosdk.api.models.objects.OrderType
import managers.SessionManager
import managers.TranslationManager
import viewbinding.ViewBindingUtils
import newmenu.MenuPresenterImpl

/** The order type chooser: an order type, and the store, or the address for delivery. */
class OrderTypeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val state = TranslationManager.getInstance()
        val stores = SoloBackend.getInstance().stores
        val types = RadioGroup(context)
        // Each pair is an order type and its fallback label; the translation key is the type's
        // lowercase name, for example "pickup" for PICKUP.
        val typeNames = listOf(OrderType.PICKUP to "Pick up", OrderType.DINE_IN to "Dine-in",
            OrderType.DELIVERY to "Delivery", OrderType.CURBSIDE to "Curbside pickup")
        typeNames.forEachIndexed { i, (type, name) ->
            types.addView(RadioButton(context).apply { id = i + 1; text = state.getTranslation(type.name.lowercase(), name) })
            if (state.orderType == type) types.check(i + 1)
        }
        val storeGroup = RadioGroup(context)
        // Store ids start at 100, so they stay clear of the type ids 1 to 4; the third store gets
        // 102.
        stores.forEachIndexed { i, store ->
            storeGroup.addView(RadioButton(context).apply { id = 100 + i; text = store.attributes.name })
            if (store.id == TranslationManager.getSelectedStoreId()) storeGroup.check(100 + i)
        }
        val address = EditText(context).apply {
            hint = state.getTranslation("delivery_address", "Delivery address")
            setText(state.deliveryAddressName)
        }
        val table = EditText(context).apply {
            hint = state.getTranslation("table_number", "Table number")
            setText(state.dineInTableNumber)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
            addView(types)
            addView(storeGroup)
            addView(address)
            addView(table)
        }
        return AlertDialog.Builder(context)
            .setTitle(state.getTranslation("select_order_type", "SELECT ORDER TYPE"))
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val typeIndex = types.checkedRadioButtonId - 1
                // With no type checked, the id is -1 and the index -2, so OK stores nothing.
                if (typeIndex < 0) return@setPositiveButton
                // Read before any change, so MainActivity can tell whether the store changed.
                val previousStoreId = TranslationManager.getSelectedStoreId()
                val type = typeNames[typeIndex].first
                state.orderType = type
                ViewBindingUtils.savePreference(context, MenuPresenterImpl.KEY_ORDER_TYPE, type.name)
                // With no store checked, -1 - 100 gives -101, which getOrNull turns into null, so
                // the selected store stays as it was.
                stores.getOrNull(storeGroup.checkedRadioButtonId - 100)?.let {
                    state.selectedStore = it
                    ViewBindingUtils.savePreference(context, MenuPresenterImpl.KEY_STORE_ID, it.id)
                }
                // The address is stored only for delivery, and only when it is not blank;
                // otherwise the earlier address stays.
                if (type == OrderType.DELIVERY && address.text.isNotBlank()) {
                    state.deliveryAddressName = address.text.toString()
                    ViewBindingUtils.savePreference(context, MenuPresenterImpl.KEY_ADDRESS, address.text.toString())
                }
                // The table number is stored as typed, even when empty.
                if (type == OrderType.DINE_IN) state.dineInTableNumber = table.text.toString()
                // The car is fetched only when none is held yet.
                if (type == OrderType.CURBSIDE && state.customerCar == null) {
                    state.customerCar = SoloBackend.getInstance().getCustomerCar(SessionManager.getInstance().customer?.id)
                }
                setFragmentResult(FragmentResults.RESULT_KEY, Bundle().apply {
                    putString("action_type", "order_type")
                    // Passes on the "checkout" argument, or false when it is missing, together
                    // with the order type action.
                    putBoolean("checkout", arguments?.getBoolean("checkout") ?: false)
                })
                (activity as? MainActivity)?.onOrderTypeSelected(previousStoreId)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
