// Stand-in for the ImagePicker library (nguyenhoanglam, not served here): lists the images in the folder the
// config names and returns the one the user picks.
package com.nguyenhoanglam.imagepicker.ui.imagepicker

import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.model.ImagePickerConfig
import java.io.File

class ImagePickerLauncher(private val activity: ComponentActivity, private val callback: (ArrayList<Image>) -> Unit) {

    /**
     * Unlike the library's own picker screen, this stub lists one folder's file names in a dialog,
     * ignoring colors, camera and limitItem.
     */
    fun launch(config: ImagePickerConfig) {
        val folder = File(Environment.getExternalStoragePublicDirectory(config.imageDirectory.value), config.subDirectory ?: "")
        val images = folder.listFiles { file -> file.extension.lowercase() in listOf("jpg", "jpeg", "png", "webp") }
            ?.sortedBy { it.name } ?: emptyList()
        AlertDialog.Builder(activity)
            .setTitle(config.imageTitle)
            .setItems(images.map { it.name }.toTypedArray()) { _, which ->
                callback(arrayListOf(Image(android.net.Uri.fromFile(images[which]), images[which].name)))
            }
            .setNegativeButton(config.backButtonText) { _, _ -> callback(ArrayList()) }
            .show()
    }
}

fun ComponentActivity.registerImagePicker(callback: (ArrayList<Image>) -> Unit) = ImagePickerLauncher(this, callback)
