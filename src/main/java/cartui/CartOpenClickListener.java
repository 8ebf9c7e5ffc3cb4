/*
 * Two cart buttons share this listener by which code; any other code throws when clicked.
 */
package cartui;

import android.view.View;

import com.ixravel.cart.views.CartFragment;

/** Cart clicks: 0 shows the promotions, 1 opens the schedule panel. */
public final class CartOpenClickListener implements View.OnClickListener {
    private final CartFragment fragment;
    private final int which;

    public CartOpenClickListener(CartFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (which == 0) {
            // Clears pendingRefresh before fetching the digital coupons, passing false to the
            // fetch.
            fragment.pendingRefresh = false;
            fragment.cartPresenter.fetchDigitalCoupons(false);
        } else if (which == 1) {
            fragment.openSchedulePanel();
        } else {
            throw new IllegalArgumentException("No cart click " + which);
        }
    }
}
