/*
 * Runs the cart screen. Cart lines, order type, store, coupon and campaign live in
 * TranslationManager, the signed-in customer lives in SessionManager, and SoloBackend prices carts
 * and places orders. Nearly every change (coupon, campaign, quantity, removal, Mokafa'a) ends in
 * calculateCart, which prices the cart and pushes subtotal, discount, charges and total to the
 * view. An order is placed only after setCheckoutRequested(true): proceedToCheckout reprices
 * first, then routes to sign-in or order-type choice if either is missing.
 */
package contract;

import com.ixravel.solosdk.SoloBackend;
import com.ixravel.solosdk.api.models.objects.Campaign;
import com.ixravel.solosdk.api.models.objects.Customer;
import com.ixravel.solosdk.api.models.objects.MenuItem;
import com.ixravel.solosdk.api.models.objects.OrderDetails;
import com.ixravel.solosdk.api.models.objects.OrderType;
import com.ixravel.solosdk.api.models.objects.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import managers.SessionManager;
import managers.TranslationManager;

/** The cart: its lines, promo code, campaign, Mokafa'a and totals as the backend prices them, and checkout. */
public class CartPresenterImpl implements CartPresenter {
    private final CartView view;
    private double mukafaaAmount;
    /**
     * Once removeMukafaa sets this, nothing in this class clears it, so the amount reads as 0 for
     * the rest of this presenter's life.
     */
    private boolean mukafaaRemoved;
    private boolean checkoutRequested;
    private String scheduleTime;
    private String placedOrderId;
    /**
     * Set by each calculateCart and read by getCartTotal; 0 before the first pricing.
     */
    private double total;

    public CartPresenterImpl(CartView view) { this.view = view; }

    private SoloBackend backend() { return SoloBackend.getInstance(); }

    private TranslationManager state() { return TranslationManager.getInstance(); }

    /**
     * DINE_IN becomes "dine-in"; every other type becomes its lower-case name, e.g. DELIVERY gives
     * "delivery". Locale.ROOT keeps the lower-casing the same whatever the device locale.
     */
    private static String orderTypeCode(OrderType type) {
        return type == OrderType.DINE_IN ? "dine-in" : type.name().toLowerCase(Locale.ROOT);
    }

    @Override public void start() { }

    @Override
    public void loadCart() {
        view.showCartItems(state().getCart(), false, SessionManager.getInstance().isLoggedIn());
    }

    @Override
    public void removeCoupon() {
        state().setCoupon(null);
        // Repricing without the coupon leaves the campaign alone, if one is set, to give the
        // discount.
        calculateCart(false, false, null);
    }

    @Override public int getCartItemsCount() { return state().getCartSize(); }

    @Override public double getCartTotal() { return total; }

    @Override public List<MenuItem> getCartItems() { return state().getCart(); }

    @Override
    public void fetchStore() {
        Store store = state().getSelectedStore();
        if (store != null) view.showOrderTypeLocation(store);
    }

    @Override
    public void fetchDeliveryAddress() {
        String address = state().getSelectedAddressText();
        if (address != null) view.showAddress(address);
    }

    /**
     * Both pricing and order placement read the amount through here, so a removed Mokafa'a counts
     * as 0 in each.
     */
    @Override public double getMukafaaAmount() { return mukafaaRemoved ? 0 : mukafaaAmount; }

    @Override
    public void checkDigitalCoupons() {
        try {
            // Only decides whether to show the campaign area. Its errors go to showErrorMessage,
            // while promo and checkout errors go to showError.
            if (!backend().getCampaigns().isEmpty()) view.showCampaignLayout();
        } catch (SoloBackend.SoloException e) {
            view.showErrorMessage(e.getMessage());
        }
    }

    /** The signed-in customer's Mokafa'a reward money. */
    @Override
    public void getIntegrations() {
        Customer customer = SessionManager.getInstance().getCustomer();
        // With no customer the balance is 0 and the backend is not asked.
        mukafaaAmount = customer == null ? 0 : backend().getRewardsBalance(customer.id);
        // Reads through getMukafaaAmount, so the row is also hidden after removeMukafaa.
        if (getMukafaaAmount() == 0) view.hideMukafaaPrice();
    }

    @Override
    public void loadOrderSettings() {
        view.setVatNoteVisible(true, state().getTranslations("total_inclusive_vat", "(Total is inclusive of VAT)"));
    }

    @Override public void loadServiceCharges() { calculateCart(false, false, null); }

    @Override
    public void applyCampaign(Campaign campaign) {
        state().setCampaign(campaign);
        state().setCampaignPromotion(campaign.getPromotion());
        Campaign.Promotion promotion = campaign.getPromotion();
        // For an item promotion, the free item is fetched only when none is held yet; any other
        // promotion, or none, clears it. calculateCart does not price this item, and
        // proceedToCheckout adds it only when placing the order.
        if (promotion != null && "item".equalsIgnoreCase(promotion.getAttributes().getType())) {
            if (state().getCampaignPromotionMenuItem() == null) {
                MenuItem item = backend().getMenuItem(promotion.getAttributes().getItemId());
                // The base price and every size price are zeroed, so the free item adds nothing to
                // the total whichever size is chosen.
                item.attributes.price = 0;
                for (com.ixravel.solosdk.api.models.objects.ModifierItem size : item.sizes.modifierItems) size.attributes.price = 0;
                state().setCampaignPromotionMenuItem(item);
            }
        } else {
            state().setCampaignPromotionMenuItem(null);
        }
        view.showCampaign(campaign);
        calculateCart(false, false, null);
    }

    /** The campaign and the promo code both count; the larger discount wins where both are set. */
    private Campaign discountCampaign() {
        Campaign campaign = state().getCampaign(), coupon = state().getCoupon();
        // With only one of the two set, that one is used; with neither set, the result is null.
        if (campaign == null) return coupon;
        if (coupon == null) return campaign;
        // Each candidate is priced alone with no Mokafa'a, so only the discounts are compared. On
        // a tie the campaign wins: a 10.00 discount from each returns the campaign.
        double fromCampaign = backend().price(getCartItems(), orderType(), TranslationManager.getSelectedStoreId(), campaign, 0, 0).discount;
        double fromCoupon = backend().price(getCartItems(), orderType(), TranslationManager.getSelectedStoreId(), coupon, 0, 0).discount;
        return fromCoupon > fromCampaign ? coupon : campaign;
    }

    private String orderType() {
        OrderType type = state().getOrderType();
        return type == null ? "none" : orderTypeCode(type);
    }

    @Override
    public void calculateCart(boolean showLoader, boolean checkout, Object reason) {
        List<MenuItem> lines = getCartItems();
        SoloBackend.Pricing pricing = backend().price(lines, orderType(), TranslationManager.getSelectedStoreId(),
                discountCampaign(), 0, getMukafaaAmount());
        view.showPriceSummary(pricing.subtotal);
        // Service charges come first and taxes after them, in one list for the view.
        ArrayList<Object> charges = new ArrayList<>(pricing.charges);
        charges.addAll(pricing.taxes);
        total = pricing.total;
        view.setTotalPrice(true, pricing.subtotal, pricing.discount, pricing.total, charges, getMukafaaAmount());
    }

    /**
     * The totals are brought up to date; when checkout was asked for, a signed-in customer with an order type and its
     * store or address has the backend place the order.
     */
    @Override
    public void proceedToCheckout() {
        // Pricing runs first, so the view shows current totals even when checkout was not asked
        // for.
        calculateCart(false, true, null);
        if (!checkoutRequested) return;
        Customer customer = SessionManager.getInstance().getCustomer();
        if (customer == null) {
            view.navigateToAuth();
            return;
        }
        OrderType type = state().getOrderType();
        // A missing or NONE order type, no store, or delivery without an address opens the order
        // type screen with checkout set to true.
        if (type == null || type == OrderType.NONE || state().getSelectedStore() == null
                || (type == OrderType.DELIVERY && state().getSelectedAddressText() == null)) {
            view.navigateToOrderType(true);
            return;
        }
        // This is a copy, so adding the free promotion item does not put that item into the cart
        // itself.
        List<MenuItem> lines = new ArrayList<>(getCartItems());
        if (state().getCampaignPromotionMenuItem() != null) lines.add(state().getCampaignPromotionMenuItem());
        try {
            // Payment is always "cash", and a table number is sent only for dine-in; a null
            // scheduleTime means now, per setSchedule.
            OrderDetails order = backend().placeOrder(customer.id, lines, orderTypeCode(type), TranslationManager.getSelectedStoreId(),
                    "cash", type == OrderType.DINE_IN ? state().getDineInTableNumber() : null, discountCampaign(), 0,
                    getMukafaaAmount(), state().getCartNotes(), scheduleTime);
            placedOrderId = order.id;
            // The total is cut to an int before being cached under the order id, e.g. 42.75 gives
            // 42.
            state().setCachedLoyaltyPoints(order.id, (int) order.total);
            view.onOrderPlaced();
        } catch (SoloBackend.SoloException e) {
            view.showError(e.getMessage());
        }
    }

    @Override
    public void applyPromoCode(String code) {
        // A blank or whitespace-only code shows an error without calling the backend.
        if (code.trim().isEmpty()) {
            view.showError(state().getTranslations("enter_promo_code_first", "Please enter a promo code"));
            return;
        }
        try {
            // The trimmed code is redeemed. On failure the previous coupon stays and the cart is
            // not repriced.
            Campaign coupon = backend().redeemPromoCode(code.trim());
            state().setCoupon(coupon);
            view.showPromoApplied(code, coupon.getAttributes().getName());
            calculateCart(false, false, null);
        } catch (SoloBackend.SoloException e) {
            view.showError(e.getMessage());
        }
    }

    @Override
    public void fetchDigitalCoupons(boolean showCheckout) {
        try {
            List<Campaign> campaigns = backend().getCampaigns();
            if (!campaigns.isEmpty()) view.showDigitalCoupons(showCheckout, campaigns, 0);
        } catch (SoloBackend.SoloException e) {
            view.showErrorMessage(e.getMessage());
        }
    }

    @Override public void setCheckoutRequested(boolean requested) { checkoutRequested = requested; }

    @Override
    public void removeItem(int position) {
        // Removal is by index, so the position must match the view's current list.
        getCartItems().remove(position);
        view.onItemRemoved(position);
        // An emptied cart is redrawn in full through loadCart; otherwise the view gets the updated
        // list.
        if (getCartItems().isEmpty()) loadCart();
        else view.onCartItemsChanged(getCartItems());
        calculateCart(false, false, null);
    }

    @Override
    public void changeQuantity(int position, int delta) {
        MenuItem line = getCartItems().get(position);
        // Quantity 1 with delta -1 would give 0, so the view is asked to confirm removal and the
        // quantity stays 1. Quantity 2 with delta +1 becomes 3.
        if (line.attributes.quantity + delta < 1) {
            view.confirmRemoveItem(position);
            return;
        }
        line.attributes.quantity += delta;
        view.notifyCartItemChanged(position);
        calculateCart(false, false, null);
    }

    @Override public void confirmRemoveItem(int position) { view.confirmRemoveItem(position); }

    @Override public void editItem(int position) { view.navigateToMenuItem(position); }

    @Override
    public void removeMukafaa() {
        mukafaaRemoved = true;
        view.hideMukafaaPrice();
        calculateCart(false, false, null);
    }

    @Override public void setSchedule(String scheduleTime) { this.scheduleTime = scheduleTime; }

    @Override public String getPlacedOrderId() { return placedOrderId; }

    @Override
    public List<MenuItem> getUpsellItems() {
        List<MenuItem> items = new ArrayList<>();
        // Best sellers are taken in backend order, skipping any whose id matches a cart line, and
        // no more than three are kept.
        for (MenuItem item : backend().getBestSellers()) {
            boolean inCart = false;
            for (MenuItem line : getCartItems()) inCart |= line.id.equals(item.id);
            if (!inCart && items.size() < 3) items.add(item);
        }
        return items;
    }
}
