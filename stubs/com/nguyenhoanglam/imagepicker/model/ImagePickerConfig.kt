// Stand-in for the ImagePicker library (nguyenhoanglam, not served here): the picker's settings, as the app
// passes them. The stand-in uses the folder (imageDirectory/subDirectory), the titles and limitItem.
package com.nguyenhoanglam.imagepicker.model

import android.net.Uri

data class ImagePickerConfig(
    val statusBarColor: String = "#000000",
    val toolbarColor: String = "#000000",
    val isLightStatusBar: Boolean = false,
    val toolbarTextColor: String = "#FFFFFF",
    val backgroundColor: String = "#FFFFFF",
    val progressIndicatorColor: String = "#000000",
    val selectedIndicatorColor: String = "#000000",
    val showCamera: Boolean = false,
    val folderMode: Boolean = true,
    val isShowNumberIndicator: Boolean = false,
    val isCameraOnly: Boolean = false,
    val showFolderName: Boolean = true,
    val limitItem: Int = 1,
    val doneTitle: String = "DONE",
    val folderTitle: String = "Albums",
    val imageTitle: String = "Photos",
    val doneButtonText: String = "DONE",
    val backButtonText: String = "Back",
    val imageDirectory: RootDirectory = RootDirectory.DCIM,
    val subDirectory: String? = null,
    val isAlwaysShowDoneButton: Boolean = false
)

/** The public folders the picker browses. */
enum class RootDirectory(val value: String) {
    DCIM(android.os.Environment.DIRECTORY_DCIM),
    PICTURES(android.os.Environment.DIRECTORY_PICTURES),
    DOWNLOADS(android.os.Environment.DIRECTORY_DOWNLOADS)
}

/** A picked image. */
class Image(val uri: Uri, val name: String)
