/*
 * Operations the cart screen calls on its presenter: loading and editing lines, discounts from
 * campaigns, promo codes and Mokafa'a, pricing and checkout. CartPresenterImpl implements it and
 * reports back through CartView.
 */
package contract;

import com.ixravel.solosdk.api.models.objects.Campaign;
import com.ixravel.solosdk.api.models.objects.MenuItem;

import java.util.List;

public interface CartPresenter {
    void start();
    void loadCart();
    void removeCoupon();
    int getCartItemsCount();
    /**
     * In CartPresenterImpl this is the backend total from the most recent pricing, and 0 before
     * any pricing has run.
     */
    double getCartTotal();
    List<MenuItem> getCartItems();
    void fetchStore();
    void fetchDeliveryAddress();
    double getMukafaaAmount();
    void checkDigitalCoupons();
    void getIntegrations();
    void loadOrderSettings();
    void loadServiceCharges();
    void applyCampaign(Campaign campaign);
    void calculateCart(boolean showLoader, boolean checkout, Object reason);
    void proceedToCheckout();
    void applyPromoCode(String code);
    void fetchDigitalCoupons(boolean showCheckout);
    /**
     * CartPresenterImpl places an order in proceedToCheckout only while this is true.
     */
    void setCheckoutRequested(boolean requested);

    /** Takes the line out of the cart. */
    void removeItem(int position);
    /** Adds delta to the line's quantity; below one, asks to remove it. */
    void changeQuantity(int position, int delta);
    /** Asks whether to take the line out of the cart. */
    void confirmRemoveItem(int position);
    /** Opens the line in the menu item screen. */
    void editItem(int position);
    /** No Mokafa'a points are spent on this order. */
    void removeMukafaa();
    /** The time the order is scheduled for (yyyy-MM-dd HH:mm), or null for now. */
    void setSchedule(String scheduleTime);
    /** The id of the order placed last. */
    String getPlacedOrderId();
    /** Items the customer may like to add: best sellers not in the cart. */
    List<MenuItem> getUpsellItems();
}
