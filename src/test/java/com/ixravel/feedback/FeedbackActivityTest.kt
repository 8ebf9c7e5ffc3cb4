/*
 * Tests the feedback form activity under Robolectric with native graphics, so bitmaps are real and
 * the image test can write an actual JPEG. Each test opens the form the way the home page does,
 * with a tracker that records only event names, then reads and writes the form's views by id.
 * fill() puts valid values in all four fields and lets the comment be overridden, so a test can
 * make exactly one field bad. Submission results are read back from the backend and from the
 * latest AlertDialog.
 */
package com.ixravel.feedback

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import analytics.AnalyticsManager
import com.breath.androidapp.R
import com.ixravel.solosdk.SoloBackend
import managers.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import testutil.AppTest
import tracking.EventTracker
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedbackActivityTest : AppTest() {
    private lateinit var activity: FeedbackActivity
    private val events = ArrayList<String>()
    private fun view(id: Int) = activity.findViewById<View>(id)!!
    private fun text(id: Int) = (view(id) as TextView)
    private fun shown(id: Int) = view(id).visibility == View.VISIBLE
    /**
     * Re-read on each use and cast to AlertDialog, so it must only be read after an alert is
     * shown.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Opens feedback from the home page's feedback button. */
    private fun open() {
        val main = startApp()
        AnalyticsManager.tracker = object : EventTracker(main) {
            override fun logEvent(eventName: String, params: Bundle) { events += eventName }
        }
        main.openFeedback()
        // Robolectric only records started activities, so the form is built from the intent the
        // home activity started.
        activity = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
    }

    private fun fill(comment: String = "Great food") {
        text(R.id.full_name).text = "Sara Haddad"
        text(R.id.username).text = "sara@example.com"
        text(R.id.phone_number).text = "0501234567"
        text(R.id.comment).text = comment
    }

    @Test
    fun openShowsTheTranslatedScreenAndFillsInTheCustomer() {
        // Signing in before open makes the form prefill the customer's name, email and phone.
        SessionManager.getInstance().signIn("sara@example.com", "secret1")
        open()
        assertEquals("Feedback", text(R.id.title).text.toString())
        assertEquals("Sara Haddad", text(R.id.full_name).text.toString())
        // The stored phone 0501234567 is shown grouped 3-3-4, as 050 123 4567.
        assertEquals("050 123 4567", text(R.id.phone_number).text.toString())
        // With the details already filled, focus starts on the comment; a guest starts on the full
        // name instead.
        assertTrue(view(R.id.comment).isFocused)
    }

    @Test
    fun guestStartsAtTheFullName() {
        open()
        assertTrue(view(R.id.full_name).isFocused)
        assertEquals("", text(R.id.username).text.toString())
    }

    @Test
    fun phoneEditsAreFormattedWithTheCursorAtTheEnd() {
        open()
        val phone = activity.findViewById<android.widget.EditText>(R.id.phone_number)!!
        phone.setText("0501")
        assertEquals("050 1", phone.text.toString())
        // Four typed digits become "050 1", which is five characters, so a cursor at 5 sits at the
        // end of the formatted text.
        assertEquals(5, phone.selectionStart)
    }

    @Test
    fun pickedImageIsSentAndADeletedOneIsNot() {
        open()
        // Writes an 8×8 JPEG into a folder under DCIM so the photo picker has one entry to list.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Breath").apply { mkdirs() }
            .resolve("meal.jpg").outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        view(R.id.upload_image).performClick()
        val list = dialog.listView
        list.performItemClick(list.getChildAt(0), 0, 0)
        idle()
        assertTrue(shown(R.id.img_container) && !shown(R.id.image_empty_container))
        fill()
        view(R.id.submit).performClick()
        // lastFeedbackHasImage reads the last feedback the backend received, so the two submits
        // check first the attachment and then its removal.
        assertTrue(SoloBackend.getInstance().lastFeedbackHasImage())
        view(R.id.delete).performClick()
        assertTrue(shown(R.id.image_empty_container))
        view(R.id.submit).performClick()
        assertFalse(SoloBackend.getInstance().lastFeedbackHasImage())
    }

    @Test
    fun olderAndroidAsksForStorageThenOpensThePicker() {
        open()
        val sdk = Build.VERSION.SDK_INT
        // Pretends to run on API 32, where the picker first asks for READ_EXTERNAL_STORAGE; the
        // finally block restores the real level even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            view(R.id.upload_image).performClick()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // Robolectric records the permission request as a started activity with the
        // REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivity.action)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Answering the request as granted must continue into the picker, whose dialog is titled
        // Photos.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("Photos", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun eachBadFieldShowsItsErrorAndAGoodOneClearsIt() {
        open()
        text(R.id.username).text = "not-an-email"
        // Only the email holds a value, and an invalid one, so all four fields fail: name and
        // email show their texts, while phone and comment show their errors.
        view(R.id.submit).performClick()
        assertEquals("Please enter your name", text(R.id.full_name_error).text.toString())
        assertEquals("Please enter a valid email", text(R.id.username_error).text.toString())
        assertTrue(shown(R.id.phone_number_error) && shown(R.id.comment_error))
        fill()
        // A two-digit phone is now the only bad field; the other errors must clear and nothing may
        // reach the backend.
        text(R.id.phone_number).text = "12"
        view(R.id.submit).performClick()
        assertFalse(shown(R.id.full_name_error) || shown(R.id.username_error) || shown(R.id.comment_error))
        assertTrue(shown(R.id.phone_number_error))
        assertEquals(0, SoloBackend.getInstance().feedbackCount)
    }

    @Test
    fun validFeedbackIsTakenLoggedAndItsAlertClosesTheScreen() {
        open()
        fill()
        view(R.id.submit).performClick()
        assertEquals(1, SoloBackend.getInstance().feedbackCount)
        assertTrue("LeaveReview" in events)
        assertEquals("Thank you for your feedback", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusalShowsInAPlainAlert() {
        open()
        // A 1001-character comment is refused with "Your comment is too long", and that alert's OK
        // only dismisses it, leaving the form open.
        fill(comment = "x".repeat(1001))
        view(R.id.submit).performClick()
        assertEquals("Your comment is too long", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backClosesTheScreen() {
        open()
        view(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }
}
