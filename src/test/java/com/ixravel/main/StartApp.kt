/*
 * Runs the app by hand under Robolectric on a fixed phone-sized screen. start prints and
 * screenshots the first screen, then applies each scripted step and repeats the dump. The
 * activities list is a stack whose last entry is the foreground activity, and find, show and every
 * step act on it. settle advances the main looper after each step, pushes activities the app
 * started and pops finished ones, while starts remembers how each was launched so results flow
 * back.
 */
package com.ixravel.main

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import com.breath.androidapp.R
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start (README): MainActivity in Robolectric. It prints the texts on screen and saves a screenshot
 * under target/screenshots. -Dsteps="click:Name;type:id_name=text;back" runs steps from the start: click the
 * view with that id name, text or hint (or its nearest clickable parent), type into a field, go back, or put a
 * picture named arg in the image picker's folder (DCIM/<app name>); activities
 * the app starts are opened in turn, and a finished one returns its result to the one before.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    private val activities = mutableListOf<ActivityController<out Activity>>(Robolectric.buildActivity(MainActivity::class.java).setup())
    private val activity get() = activities.last().get()
    /**
     * Keyed by the launched activity and holding the request it was started with; an entry is
     * removed when that activity is popped.
     */
    private val starts = mutableMapOf<Activity, ShadowActivity.IntentForResult>()

    @Test
    fun start() {
        show("start")
        System.getProperty("steps", "").split(";").filter { it.isNotBlank() }.forEachIndexed { i, step ->
            val (verb, arg) = (step.split(":", limit = 2) + "").let { it[0] to it[1] }
            // A verb not listed here does nothing, but the step is still settled and dumped.
            when (verb) {
                "click" -> find(arg).let { view ->
                    val list = view.parent as? AdapterView<*>
                    if (list != null) list.performItemClick(view, list.getPositionForView(view), 0)
                    else generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
                }
                "type" -> (find(arg.substringBefore("=")) as EditText).setText(arg.substringAfter("="))
                "back" -> activity.onBackPressed()
                "picture" -> File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), activity.getString(R.string.app_name))
                    .apply { mkdirs() }.resolve("$arg.jpg").outputStream().use {
                        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(240, 160, 40)) }
                            .compress(Bitmap.CompressFormat.JPEG, 90, it)
                    }
            }
            settle()
            show("step${i + 1}")
        }
    }

    private fun settle() {
        // createBitmap rejects zero sizes, so the frame is at least 1×1 even before the first
        // layout.
        val frame = activity.window.decorView.let { Bitmap.createBitmap(maxOf(it.width, 1), maxOf(it.height, 1), Bitmap.Config.ARGB_8888) }
        // 14 × 50 ms lets 700 ms of main-looper time pass, drawing a frame after each slice so
        // posted work and animations move on.
        repeat(14) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            activity.window.decorView.draw(Canvas(frame))
        }
        val next = shadowOf(activity).nextStartedActivityForResult
        // A finished activity is popped unless it is the only one. The previous one restarts, gets
        // the result if it was started for one (requestCode ≥ 0), and resumes only after the
        // finished one is destroyed.
        if (activity.isFinishing && activities.size > 1) {
            val done = activities.removeAt(activities.size - 1).pause().stop()
            activities.last().restart()
            val started = starts.remove(activity)
            if (started != null && started.requestCode >= 0) shadowOf(activity).receiveResult(started.intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
            done.destroy()
            activities.last().resume().visible()
        }
        // Only activities of the app's own package are built; intents for other packages are
        // ignored.
        if (next?.intent?.component?.packageName == activity.packageName) {
            activities.last().pause().stop()
            starts[activity] = next
            activities += Robolectric.buildActivity(Class.forName(next.intent.component!!.className) as Class<Activity>, next.intent).setup()
        }
    }

    /**
     * A dialog belongs to the current activity when its context, unwrapped through ContextWrapper
     * base contexts, reaches that activity.
     */
    private fun roots(): List<View> = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs()
        .filter { dialog -> dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity } }
        .mapNotNull { it.window?.decorView }

    private fun find(name: String): View {
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        // Roots are searched last first so a dialog wins over the window, and within a root a
        // matching id wins over a shown text or hint match.
        return roots().reversed().firstNotNullOfOrNull { root ->
            (if (id != 0) root.findViewById<View>(id) else null) ?: all(root).firstOrNull { it is TextView && name in listOf(it.text.toString(), it.hint?.toString()) && it.isShown }
        } ?: error("No view $name on screen")
    }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    private fun show(name: String) {
        println("== $name: ${activity.javaClass.simpleName}")
        // The PNG is drawn from the activity window alone, so dialogs appear in the printed texts
        // but not in the image.
        roots().forEach { root -> all(root).filter { it is TextView && it.isShown && it.text.isNotBlank() }.forEach { println("  " + (it as TextView).text) } }
        ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        FileOutputStream("target/screenshots/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
