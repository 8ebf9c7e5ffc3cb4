package cartui;

import android.view.MotionEvent;
import android.view.View;

/** Lets the order notes field scroll inside the page. */
public final class i_2 implements View.OnTouchListener {
    public static final i_2 q = new i_2();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        view.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return false;
    }
}
