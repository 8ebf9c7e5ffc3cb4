/*
 * Screen side of the feedback form. FeedbackPresenterImpl sets all four field errors on each
 * submit, passing an empty string to clear one, and wraps the backend call in showLoadingDialog
 * and dismissDialogs.
 */
package presentation

import java.util.HashMap

interface FeedbackView {
    fun setPresenter(presenter: FeedbackPresenter?)
    fun showAlert(message: String?)
    fun showDismissibleAlert(message: String?)
    fun logEvent(eventName: String?, hashMap: HashMap<String, String>?, eventTitlePropertyName: String?, monetaryValue: Double)
    fun showNameError(text: String?)
    fun showEmailError(text: String?)
    fun showPhoneError(text: String?)
    fun showCommentError(text: String?)
    fun showLoadingDialog()
    fun dismissDialogs()
}
