/*
 * Validates the feedback form and submits it to SoloBackend only when every field passes, showing
 * a loading dialog during the call. It then reports the result as an alert. Success and failure
 * both dismiss the dialog first.
 */
package presentation

import android.util.Patterns
import com.ixravel.solosdk.SoloBackend
import managers.SessionManager
import managers.TranslationManager
import java.io.File
import java.util.HashMap

/** Checks each field, then hands the feedback to the backend. */
class FeedbackPresenterImpl(private val view: FeedbackView) : FeedbackPresenter {
    private val translations get() = TranslationManager.getInstance()

    override fun start() {}

    override fun sendFeedback(name: String, email: String, phone: String, comment: String, image: File?) {
        val nameOk = name.isNotBlank()
        val emailOk = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
        val phoneOk = SoloBackend.isPhoneNumber(phone)
        val commentOk = comment.isNotBlank()
        // All four errors are set on every call, and an empty string clears a field that now
        // passes. The form therefore shows every problem at once, not just the first.
        view.showNameError(if (nameOk) "" else translations.getTranslation("please_enter_your_name", "Please enter your name"))
        view.showEmailError(if (emailOk) "" else translations.getTranslation("please_enter_a_valid_email", "Please enter a valid email"))
        view.showPhoneError(if (phoneOk) "" else translations.getTranslation("please_enter_a_valid_phone_number", "Please enter a valid phone number"))
        view.showCommentError(if (commentOk) "" else translations.getTranslation("please_enter_your_comment", "Please enter your comment"))
        if (!(nameOk && emailOk && phoneOk && commentOk)) return
        view.showLoadingDialog()
        try {
            // Text fields are trimmed, but the phone is sent as typed. The customer id is null for
            // a signed-out user.
            val message = SoloBackend.getInstance().sendFeedback(
                SessionManager.getInstance().customer?.id, name.trim(), email.trim(), phone, comment.trim(), image)
            view.dismissDialogs()
            // Logged only after the backend has accepted the feedback.
            view.logEvent("LeaveReview", HashMap(mapOf("name" to name.trim(), "email" to email.trim())), "", 0.0)
            view.showDismissibleAlert(message)
        } catch (e: SoloBackend.SoloException) {
            view.dismissDialogs()
            view.showAlert(e.message)
        }
    }
}
