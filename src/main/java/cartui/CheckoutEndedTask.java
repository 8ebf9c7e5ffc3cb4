/*
 * Hides the host's loading, but only for which 13 and only when the fragment's activity is a
 * BaseActivity. A detached fragment has a null activity, so the instanceof check also covers that
 * case.
 */
package cartui;

import com.ixravel.base.BaseActivity;
import com.ixravel.cart.views.CartFragment;

/** Follow-ups of the cart on the UI thread; 13: checkout ended elsewhere, so the loading ends. */
public final class CheckoutEndedTask implements Runnable {
    private final CartFragment fragment;
    private final int which;

    public CheckoutEndedTask(CartFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public void run() {
        if (which == 13 && fragment.getActivity() instanceof BaseActivity) ((BaseActivity) fragment.getActivity()).hideLoading();
    }
}
