/*
 * Lets the customer enter the car they will arrive in for curbside pickup. The fields are
 * prefilled from the car held in TranslationManager, and saving writes the edited car back there
 * and closes with RESULT_OK. The form is built in code as a vertical list of three text fields and
 * a save button, with labels looked up by translation key and English fallbacks.
 */
package com.ixravel.main

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.ixravel.base.BaseActivity
import com.ixravel.solosdk.api.models.objects.curbside.CustomerCar
import managers.TranslationManager

/** The curbside car: plate, maker and colour; save keeps it for the order and answers OK. */
class VehiclePickerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val state = TranslationManager.getInstance()
        // With no stored car a new one is made, so the fields start empty and saving stores it for
        // the first time.
        val car = state.customerCar ?: CustomerCar()
        fun field(hint: String, value: String?) = EditText(this).apply { this.hint = hint; setText(value) }
        val plate = field(state.getTranslation("plate_number", "Plate number"), car.attributes.plateNumber)
        val maker = field(state.getTranslation("car_maker", "Car maker"), car.attributes.carMakerName)
        val color = field(state.getTranslation("car_color", "Colour (#RRGGBB)"), car.attributes.color)
        val save = Button(this).apply { text = state.getTranslation("save", "Save") }
        save.setOnClickListener {
            car.attributes.plateNumber = plate.text.toString()
            car.attributes.carMakerName = maker.text.toString()
            // The maker is kept only as typed text, so any maker id held from before is cleared.
            car.attributes.carMakerId = null
            // A blank or whitespace-only colour is stored as "#FFFFFF"; other text is kept exactly
            // as typed.
            car.attributes.color = color.text.toString().ifBlank { "#FFFFFF" }
            state.customerCar = car
            setResult(Activity.RESULT_OK)
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            listOf(plate, maker, color, save).forEach { addView(it) }
        })
    }
}
