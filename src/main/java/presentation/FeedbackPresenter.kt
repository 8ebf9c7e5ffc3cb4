/*
 * sendFeedback takes the form's four text fields and an optional image, then validates and submits
 * them.
 */
package presentation

import java.io.File

interface FeedbackPresenter {
    fun start()
    fun sendFeedback(name: String, email: String, phone: String, comment: String, image: File?)
}
