/*
 * Keeps process-wide app state in one lazily created instance. Translations, app settings and the
 * home popup come from the backend through load. The cart, order type, store, address, campaign,
 * coupon and other order details are set and read by the presenters. The cart list is created once
 * and handed out directly, so callers change it in place: LogoutAction clears it and the menu
 * presenter replaces lines in it. Many getters are aliases that delegate to getTranslation or
 * return the same settings object.
 */
package managers;

import com.ixravel.solosdk.SoloBackend;
import com.ixravel.solosdk.api.models.objects.Address;
import com.ixravel.solosdk.api.models.objects.AppSettings;
import com.ixravel.solosdk.api.models.objects.HomePopup;
import com.ixravel.solosdk.api.models.objects.MenuCategory;
import com.ixravel.solosdk.api.models.objects.MenuItem;
import com.ixravel.solosdk.api.models.objects.OrderType;
import com.ixravel.solosdk.api.models.objects.Store;
import com.ixravel.solosdk.api.models.objects.Campaign;
import com.ixravel.solosdk.api.models.objects.curbside.CustomerCar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's state: translations, app settings, the cart and the order being built. */
public class TranslationManager {
    private static TranslationManager instance;

    /**
     * Replaced wholesale by load; until then it is empty, so every lookup falls back to the key or
     * the default.
     */
    private Map<String, String> translations = new HashMap<>();
    private AppSettings appSettings = new AppSettings();
    private HomePopup homePopup;
    /**
     * Final and shared by reference: getCart, getCartItems and getMenuItems all return this same
     * list, so a change through one shows in the others.
     */
    private final ArrayList<MenuItem> cartItems = new ArrayList<>();
    /**
     * Stays NONE until an order type is chosen or restored from the saved preference by the new
     * menu presenter.
     */
    private OrderType orderType = OrderType.NONE;
    /**
     * getSelectedStoreId reads this field directly through the shared instance.
     */
    private Store selectedStore;
    private Address deliveryAddress;
    private String deliveryAddressName;
    /**
     * True by default; checkLocation in the new menu presenter sets it to whether no store is
     * chosen.
     */
    private boolean showLocationPrompt = true;
    private MenuCategory pendingMenuCategory;
    private MenuItem pendingMenuItem;
    /**
     * Zero means no expiry is set; clearExpiredCart compares it with the time it is given.
     */
    private long cartExpiresAt;
    /**
     * Filled by the menu item presenter's start from the backend and kept in step by its
     * toggleFavorite.
     */
    private final java.util.Set<String> favoriteIds = new java.util.HashSet<>();
    /**
     * Keyed by order id and filled only through setCachedLoyaltyPoints.
     */
    private final Map<String, Integer> cachedLoyaltyPoints = new HashMap<>();
    private String driverNumber;
    private Campaign campaign;
    private Campaign.Promotion campaignPromotion;
    private MenuItem campaignPromotionMenuItem;
    private Campaign coupon;
    private String cartNotes = "";
    private CustomerCar customerCar;
    private String dineInTableNumber = "";
    private String returnScreen;

    /**
     * Synchronized so two threads can't each create an instance.
     */
    public static synchronized TranslationManager getInstance() {
        if (instance == null) instance = new TranslationManager();
        return instance;
    }

    /**
     * Static shortcut used when loading the menu; null when no store is chosen.
     */
    public static String getSelectedStoreId() {
        Store store = getInstance().selectedStore;
        return store == null ? null : store.id;
    }

    /** Loads the translations, settings and home popup from the backend. */
    public void load() {
        // Each of the three calls replaces the current value, so a second load refreshes them all.
        SoloBackend backend = SoloBackend.getInstance();
        translations = backend.getTranslations();
        appSettings = backend.getAppSettings();
        homePopup = backend.getHomePopup();
    }

    public String getTranslation(String key) {
        // A missing key returns the key itself, e.g. an untranslated "checkout" shows as
        // "checkout".
        String value = translations.get(key);
        return value == null ? key : value;
    }

    /**
     * Unlike the one-argument form, a missing key gives defaultValue, which may itself be null.
     */
    public String getTranslation(String key, String defaultValue) {
        String value = translations.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Like the other one-line lookups in this class, this only delegates to getTranslation.
     */
    public String getTranslationText(String key) { return getTranslation(key); }

    public String getTranslationOrDefault(String key, String defaultValue) { return getTranslation(key, defaultValue); }

    public String getIdentifier() { return appSettings.attributes.identifier; }

    public com.ixravel.solosdk.api.models.objects.Country getCountry() { return appSettings.attributes.country; }

    public String getBasic(String key) { return getTranslation(key); }

    public String getCustomText(String key, String defaultValue) { return getTranslation(key, defaultValue); }

    /** The brand's settings, as the order screen reads them. */
    public AppSettings getTranslations() { return appSettings; }

    public AppSettings getActivityLog() { return appSettings; }

    public String getClient() { return appSettings.attributes.client; }

    /**
     * The cart colour is the brand's primary colour.
     */
    public String getCartColor() { return getPrimaryColor(); }

    public String getDriverNumber() { return driverNumber; }
    public void setDriverNumber(String number) { this.driverNumber = number; }

    /** The points an order will earn, as estimated when it was placed. */
    public int getCachedLoyaltyPoints(String orderId) {
        Integer points = cachedLoyaltyPoints.get(orderId);
        // An order with nothing cached reads as 0 points rather than null.
        return points == null ? 0 : points;
    }

    /**
     * A second call for the same order id overwrites the earlier estimate.
     */
    public void setCachedLoyaltyPoints(String orderId, int points) { cachedLoyaltyPoints.put(orderId, points); }

    public String getTranslations(String key) { return getTranslation(key); }

    public String getTranslations(String key, String defaultValue) { return getTranslation(key, defaultValue); }

    /** The campaign chosen in the cart, its promotion, and the item it gives. */
    public Campaign getCampaign() { return campaign; }
    public void setCampaign(Campaign campaign) { this.campaign = campaign; }
    public Campaign.Promotion getCampaignPromotion() { return campaignPromotion; }
    public void setCampaignPromotion(Campaign.Promotion promotion) { this.campaignPromotion = promotion; }
    public MenuItem getCampaignPromotionMenuItem() { return campaignPromotionMenuItem; }
    public void setCampaignPromotionMenuItem(MenuItem item) { this.campaignPromotionMenuItem = item; }
    /**
     * Returns the same field as getCampaignPromotionMenuItem.
     */
    public MenuItem getPromotionalItem() { return campaignPromotionMenuItem; }

    /** The promo code's campaign, once the code is accepted. */
    public Campaign getCoupon() { return coupon; }
    public void setCoupon(Campaign coupon) { this.coupon = coupon; }

    public ArrayList<MenuItem> getCart() { return cartItems; }
    public int getCartSize() { return cartItems.size(); }
    public String getCartNotes() { return cartNotes; }
    public void setCartNotes(String notes) { this.cartNotes = notes; }

    public CustomerCar getCustomerCar() { return customerCar; }
    public void setCustomerCar(CustomerCar car) { this.customerCar = car; }
    public String getDineInTableNumber() { return dineInTableNumber; }
    public void setDineInTableNumber(String number) { this.dineInTableNumber = number; }
    public Address getSelectedAddress() { return deliveryAddress; }
    public String getSelectedAddressText() { return deliveryAddressName; }

    /** The screen to come back to after signing in. */
    public String getReturnScreen() { return returnScreen; }
    public void setReturnScreen(String screen) { this.returnScreen = screen; }

    public String getString(String key) { return getTranslation(key); }

    public String getStringOrDefault(String key, String defaultValue) { return getTranslation(key, defaultValue); }

    public AppSettings getAppSettings() { return appSettings; }
    public AppSettings getAppConfig() { return appSettings; }

    public HomePopup getHomePopup() { return homePopup; }
    public void setHomePopup(HomePopup homePopup) { this.homePopup = homePopup; }

    /** The cart lines. */
    public ArrayList<MenuItem> getCartItems() { return cartItems; }

    /** The cart lines; the menu item screen edits the line at a position of this list. */
    public ArrayList<MenuItem> getMenuItems() { return cartItems; }

    /** The signed-in customer's favourite menu item ids. */
    public java.util.Set<String> getFavoriteIds() { return favoriteIds; }

    public String getPrimaryColor() { return appSettings.attributes.primaryColor; }

    public int getCartItemCount() {
        int count = 0;
        // Sums quantities, not lines: lines with quantities 2 and 3 give 5, while getCartSize
        // gives 2.
        for (MenuItem item : cartItems) count += item.attributes.quantity;
        return count;
    }

    public long getCartExpiresAt() { return cartExpiresAt; }
    public void setCartExpiresAt(long time) { this.cartExpiresAt = time; }

    /** Empties the cart once its expiry time has passed; true when it did. */
    public boolean clearExpiredCart(long now) {
        // A zero expiry, a time before expiry or an empty cart leaves everything as it is. When
        // now equals cartExpiresAt the cart is cleared, e.g. an expiry of 1000 with now at 1000
        // clears it.
        if (cartExpiresAt == 0 || now < cartExpiresAt || cartItems.isEmpty()) return false;
        cartItems.clear();
        return true;
    }

    public OrderType getOrderType() { return orderType; }
    public void setOrderType(OrderType orderType) { this.orderType = orderType; }

    public Store getSelectedStore() { return selectedStore; }
    public void setSelectedStore(Store selectedStore) { this.selectedStore = selectedStore; }

    public Address getDeliveryAddress() { return deliveryAddress; }
    public void setDeliveryAddress(Address deliveryAddress) { this.deliveryAddress = deliveryAddress; }
    public String getDeliveryAddressName() { return deliveryAddressName; }
    public void setDeliveryAddressName(String name) { this.deliveryAddressName = name; }

    public void setShowLocationPrompt(boolean show) { this.showLocationPrompt = show; }

    public MenuCategory getPendingMenuCategory() { return pendingMenuCategory; }
    public void setPendingMenuCategory(MenuCategory category) { this.pendingMenuCategory = category; }
    public MenuItem getPendingMenuItem() { return pendingMenuItem; }
    public void setPendingMenuItem(MenuItem item) { this.pendingMenuItem = item; }
}
