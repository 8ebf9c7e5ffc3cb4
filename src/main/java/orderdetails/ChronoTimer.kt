/*
 * Rewrites the order screen's promised_time label once a second with the remaining minutes and
 * seconds, and writes 00:00 when the countdown ends.
 */
package orderdetails

import android.os.CountDownTimer
import android.widget.TextView
import com.breath.androidapp.R
import com.ixravel.history.views.OrderFragment
import managers.PriceFormatter

/** Counts the promised time down, mm:ss, in the order screen; once it is due the screen counts up. */
class ChronoTimer(millisInFuture: Long, private val fragment: OrderFragment) : CountDownTimer(millisInFuture, 1000) {

    private val promisedTime get() = fragment.view?.findViewById<TextView>(R.id.promised_time)

    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
        // The division drops the remainder: 125,400 ms gives 125 s, shown as 02:05. The view
        // lookup is null once the fragment has no view, and then nothing is set.
        promisedTime?.text = PriceFormatter.localizeNumber(String.format("%02d:%02d", seconds / 60, seconds % 60))
    }

    override fun onFinish() {
        promisedTime?.text = PriceFormatter.localizeNumber("00:00")
    }
}
