/*
 * Shows a short toast with its message, but only when built with which 8 and while the fragment
 * still has an activity; otherwise it does nothing.
 */
package cartui;

import android.widget.Toast;

import com.ixravel.cart.views.CartFragment;

/** Cart messages on the UI thread; 8: the message shows briefly. */
public final class CartMessageTask implements Runnable {
    private final CartFragment fragment;
    private final String message;
    private final int which;

    public CartMessageTask(CartFragment fragment, String message, int which) {
        this.fragment = fragment;
        this.message = message;
        this.which = which;
    }

    @Override
    public void run() {
        if (which == 8 && fragment.getActivity() != null) Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
