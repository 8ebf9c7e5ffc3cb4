/*
 * Handles several cart buttons by which code, in the same way as the other cart listeners; unknown
 * codes throw when clicked.
 */
package cartui;

import android.content.Intent;
import android.view.View;

import com.ixravel.cart.views.CartFragment;
import com.ixravel.main.VehiclePickerActivity;

/** Cart clicks: 0 drops the schedule, 1 changes the curbside car, 2 places the order (checkout resumes by clicking it again). */
public final class CartCheckoutClickListener implements View.OnClickListener {
    private final CartFragment fragment;
    private final int which;

    public CartCheckoutClickListener(CartFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 0:
                // Clears both the schedule text and the picked date and sets shouldSelectToday,
                // before it hides the schedule row and tells the presenter.
                fragment.scheduleTime = null;
                fragment.scheduledDate = null;
                fragment.shouldSelectToday = true;
                fragment.binding.main.withSchedLayout.setVisibility(View.GONE);
                fragment.cartPresenter.setSchedule(null);
                break;
            case 1:
                // Request code 999 comes back with the activity's result, so the picked car is
                // told apart by it.
                fragment.startActivityForResult(new Intent(fragment.requireContext(), VehiclePickerActivity.class), 999);
                break;
            case 2:
                // off while the order goes through; on again unless the order was placed and the cart emptied
                fragment.binding.main.placeOrder.setEnabled(false);
                // Marks the checkout as requested before the presenter is asked to proceed.
                fragment.cartPresenter.setCheckoutRequested(true);
                fragment.cartPresenter.proceedToCheckout();
                fragment.binding.main.placeOrder.setEnabled(fragment.cartPresenter.getCartItemsCount() > 0);
                break;
            default:
                throw new IllegalArgumentException("No cart click " + which);
        }
    }
}
