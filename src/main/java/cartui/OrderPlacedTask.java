/*
 * For which 13, while the fragment is added, clears the order from shared state, closes dialogs,
 * refreshes the host and moves to the order screen. The cart, notes, coupon and campaign data live
 * in TranslationManager, so they are cleared there and not on the fragment.
 */
package cartui;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.breath.androidapp.R;
import com.ixravel.base.BaseActivity;
import com.ixravel.cart.views.CartFragment;
import com.ixravel.main.MainActivity;

import managers.TranslationManager;

/** Follow-ups of the cart on the UI thread; 13: the order is placed, so the cart empties and its order shows. */
public final class OrderPlacedTask implements Runnable {
    private final CartFragment fragment;
    private final int which;

    public OrderPlacedTask(CartFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public void run() {
        if (which != 13 || !fragment.isAdded()) return;
        TranslationManager state = TranslationManager.getInstance();
        state.getCart().clear();
        state.setCartNotes("");
        state.setCoupon(null);
        state.setCampaign(null);
        state.setCampaignPromotion(null);
        state.setCampaignPromotionMenuItem(null);
        fragment.scheduleTime = null;
        fragment.dismissDialogs();
        if (fragment.getActivity() instanceof MainActivity) ((MainActivity) fragment.getActivity()).refreshCart();
        if (fragment.getActivity() instanceof BaseActivity) ((BaseActivity) fragment.getActivity()).hideLoading();
        Bundle args = new Bundle();
        // The placed order id is read from the presenter and passed as order_id.
        args.putString("order_id", fragment.cartPresenter.getPlacedOrderId());
        NavController navController = NavHostFragment.findNavController(fragment);
        // Popping nav_cart inclusively removes the cart from the back stack first, so going back
        // from the order screen does not return to the emptied cart.
        navController.popBackStack(R.id.nav_cart, true);
        navController.navigate(R.id.nav_order, args);
    }
}
