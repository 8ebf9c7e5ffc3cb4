/*
 * Asks SessionManager on every read, so the value is never a stale copy.
 */
package session

import managers.SessionManager

/** The current session: the signed-in customer, or null. */
object SessionState {
    val current get() = SessionManager.getInstance().customer
}
