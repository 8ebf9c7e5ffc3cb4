/*
 * For which 16, clears the pending checkout and enables place order only when the cart has items.
 * Then, if a BaseActivity hosts the fragment, it hides the loading and shows the error.
 */
package cartui;

import com.ixravel.base.BaseActivity;
import com.ixravel.cart.views.CartFragment;

/** Cart errors on the UI thread; 16: the error shows, and checkout can be tried again. */
public final class CheckoutErrorTask implements Runnable {
    private final CartFragment fragment;
    private final String error;
    private final int which;

    public CheckoutErrorTask(CartFragment fragment, String error, int which) {
        this.fragment = fragment;
        this.error = error;
        this.which = which;
    }

    @Override
    public void run() {
        if (which != 16) return;
        fragment.checkoutPending = false;
        // An empty cart, with a count of zero, leaves the button disabled.
        fragment.binding.main.placeOrder.setEnabled(fragment.cartPresenter.getCartItemsCount() > 0);
        if (fragment.getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) fragment.getActivity();
            activity.hideLoading();
            activity.showError(error);
        }
    }
}
