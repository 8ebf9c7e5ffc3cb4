/*
 * The cart screen as CartPresenterImpl drives it. The presenter calls these methods to draw lines,
 * prices, campaigns and coupons, and to move the customer to the sign-in, order type or menu item
 * screens.
 */
package contract;

import com.ixravel.solosdk.api.models.objects.Campaign;
import com.ixravel.solosdk.api.models.objects.MenuItem;
import com.ixravel.solosdk.api.models.objects.Store;

import java.util.ArrayList;
import java.util.List;

/** The cart screen, as its presenter drives it. */
public interface CartView {
    void resetCartViews();
    void navigateToAuth();
    void onOrderPlaced();
    void showError(String error);
    /**
     * The presenter passes the subtotal, discount and total from backend pricing. Charges arrive
     * as service charges followed by taxes, and the Mokafa'a amount arrives as alrajhiAmount.
     */
    void setTotalPrice(boolean withCurrency, double subtotal, double discount, double total, ArrayList charges, double alrajhiAmount);
    void showCampaign(Campaign campaign);
    void updateCheckoutButton();
    void navigateToMenuItem(int position);
    void showAddress(String address);
    void showPromotionItem(MenuItem item);
    void showErrors(List<String> errors);
    /**
     * Called with true when checkout is blocked by a missing order type, store or delivery
     * address.
     */
    void navigateToOrderType(boolean checkout);
    void showOrderTypeLocation(Store store);
    void showDigitalCoupons(boolean showCheckOut, List<? extends Campaign> digitalCoupons, int position);
    void showPromoApplied(String code, String message);
    void showCampaignLayout();
    void onItemRemoved(int position);
    void onCartItemsChanged(List<? extends MenuItem> menuItems);
    /**
     * Called when a quantity change would drop a line below one, and through the presenter's
     * confirmRemoveItem.
     */
    void confirmRemoveItem(int position);
    void showPriceSummary(double subTotal);
    void showCartItems(List<? extends MenuItem> menuItems, boolean isCheckout, boolean userVerified);
    void hideMukafaaPrice();
    void showErrorMessage(String error);
    void showMessage(String message);
    void notifyCartItemChanged(int position);
    void showScheduleMessage(String scheduleTime);
    String getResourceString(String key);
    void setVatNoteVisible(boolean visible, CharSequence vatNote);
    void showTaxAmount(boolean withCurrency, double amount);
    void onItemSelected(MenuItem menuItem, double quantity);
    void setPresenter(Object presenter);
    void onLoginPromptClosed();
}
