/*
 * Dispatches the cart's navigation clicks by which code; unknown codes throw when clicked.
 */
package cartui;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.ixravel.cart.views.CartFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** Cart clicks: 0 leaves for the menu, 1 closes the schedule panel, 2 opens the order type chooser. */
public final class CartNavigationClickListener implements View.OnClickListener {
    private final CartFragment fragment;
    private final int which;

    public CartNavigationClickListener(CartFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 0:
                // Pops the back stack; when there is nothing to pop, the activity is finished
                // instead, so the button still leaves.
                if (!NavHostFragment.findNavController(fragment).popBackStack()) fragment.requireActivity().finish();
                break;
            case 1:
                // Only collapses the panel; no schedule value changes.
                fragment.binding.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case 2:
                fragment.navigateToOrderType(false);
                break;
            default:
                throw new IllegalArgumentException("No cart click " + which);
        }
    }
}
