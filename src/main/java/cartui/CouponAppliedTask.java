/*
 * For which 0, while the fragment is added, redraws the cart, refreshes the changed line and
 * scrolls to it.
 */
package cartui;

import com.ixravel.cart.views.CartFragment;

/** After a coupon is applied: the cart redraws with it, and the line comes into view. */
public final class CouponAppliedTask implements Runnable {
    private final CartFragment fragment;
    private final int itemPosition;
    private final int which;

    public CouponAppliedTask(CartFragment fragment, int itemPosition, int which) {
        this.fragment = fragment;
        this.itemPosition = itemPosition;
        this.which = which;
    }

    @Override
    public void run() {
        // isAdded stops the task from touching views after the fragment has left, since the task
        // runs later on the UI thread.
        if (which != 0 || !fragment.isAdded()) return;
        fragment.update();
        fragment.notifyCartItemChanged(itemPosition);
        fragment.binding.main.cartsList.smoothScrollToPosition(itemPosition);
    }
}
