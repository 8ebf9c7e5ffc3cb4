/*
 * A shared, stateless listener that stops the parent from intercepting touches while a gesture on
 * the field is in progress.
 */
package cartui;

import android.view.MotionEvent;
import android.view.View;

/** Lets the order notes field scroll inside the page. */
public final class NotesTouchListener implements View.OnTouchListener {
    public static final NotesTouchListener INSTANCE = new NotesTouchListener();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // Interception is allowed again on up or cancel. Returning false leaves the event to the
        // field itself.
        view.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return false;
    }
}
