// Stand-in for the Solo SDK's server (not reachable here): an in-process backend that works from the
// seed data in solo-seed.json. Calls are synchronous on the calling thread; a failure throws SoloException.
package com.ixravel.solosdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixravel.solosdk.api.models.objects.AppSettings;
import com.ixravel.solosdk.api.models.objects.Campaign;
import com.ixravel.solosdk.api.models.objects.Customer;
import com.ixravel.solosdk.api.models.objects.Favorite;
import com.ixravel.solosdk.api.models.objects.HomePopup;
import com.ixravel.solosdk.api.models.objects.MenuCategory;
import com.ixravel.solosdk.api.models.objects.MenuItem;
import com.ixravel.solosdk.api.models.objects.Slide;
import com.ixravel.solosdk.api.models.objects.Store;
import com.ixravel.solosdk.api.models.objects.Charge;
import com.ixravel.solosdk.api.models.objects.OrderDetails;
import com.ixravel.solosdk.api.models.objects.OrderStatusType;
import com.ixravel.solosdk.api.models.objects.Tax;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SoloBackend {

    public static class SoloException extends RuntimeException {
        public SoloException(String message) { super(message); }
    }

    /** A customer call made after the customer's session ended. */
    public static class SessionExpiredException extends SoloException {
        public SessionExpiredException() { super("Your session has expired"); }
    }

    static class OrderLine { String menuItemId; int quantity; }

    static class PastOrder {
        String id, customerId, orderType = "pickup", storeId, paymentMethod = "cash", tableLabel, promoCode;
        long createdAt;
        int pointsRedeemed;
        double rewardsAmount;
        List<OrderLine> items = new ArrayList<>();
    }

    /** What an order costs, as the server prices it. */
    public static class Pricing {
        public double subtotal, discount, pointsAmount, deliveryCharge, total;
        public List<Charge> charges = new ArrayList<>();
        public List<Tax> taxes = new ArrayList<>();
    }

    /** An order the server keeps, and how far along it is. */
    static class KeptOrder {
        OrderDetails details;
        long placedAt;
        int stepsAhead;
        /** When the order was cancelled, or null while it stands. */
        Long cancelledAt;
    }

    static final long STEP_MS = 3 * 60 * 1000;
    static final double VAT = 0.15, DELIVERY_FEE = 10, POINT_VALUE = 0.1;
    private static final java.text.SimpleDateFormat TIME = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
    static { TIME.setTimeZone(java.util.TimeZone.getTimeZone("UTC")); }

    static class Seed {
        AppSettings appSettings;
        HomePopup homePopup;
        Map<String, String> translations;
        List<Store> stores;
        List<MenuCategory> categories;
        List<Campaign> campaigns;
        List<Slide> slides;
        List<Customer> customers;
        Map<String, List<String>> favorites;
        List<PastOrder> orders;
    }

    private static SoloBackend instance;
    private final Gson gson = new Gson();
    private Seed seed;
    private String offlineMessage;
    private final java.util.Set<String> sessions = new java.util.HashSet<>();
    private final Map<String, KeptOrder> orders = new LinkedHashMap<>();

    public static synchronized SoloBackend getInstance() {
        if (instance == null) instance = new SoloBackend();
        return instance;
    }

    /** The seed's app settings, with -Dsolo.homeScreenDesign in place of its home design when given. */
    private SoloBackend() {
        try (Reader reader = new InputStreamReader(
                SoloBackend.class.getResourceAsStream("/solo-seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
            String design = System.getProperty("solo.homeScreenDesign", "");
            if (!design.isEmpty()) seed.appSettings.attributes.homeScreenDesign = design;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("solo-seed.json could not be read", e);
        }
        for (PastOrder past : seed.orders) {
            List<MenuItem> lines = new ArrayList<>();
            for (OrderLine line : past.items) {
                MenuItem item = getMenuItem(line.menuItemId);
                item.attributes.quantity = line.quantity;
                lines.add(item);
            }
            keep(past.id, past.customerId, lines, past.orderType, past.storeId, past.paymentMethod, past.tableLabel,
                    findCampaign(past.promoCode), past.pointsRedeemed, past.rewardsAmount, past.createdAt);
        }
    }

    /** Takes the server down (every call fails with the message) or, with null, back up. */
    public void setOffline(String message) { offlineMessage = message; }

    private void online() {
        if (offlineMessage != null) throw new SoloException(offlineMessage);
    }

    private <T> T copy(T value, Type type) { return gson.fromJson(gson.toJson(value), type); }

    public AppSettings getAppSettings() { online(); return copy(seed.appSettings, AppSettings.class); }

    public HomePopup getHomePopup() { online(); return seed.homePopup; }

    public Map<String, String> getTranslations() { online(); return new HashMap<>(seed.translations); }

    public List<Store> getStores() {
        online();
        return copy(seed.stores, new TypeToken<List<Store>>() {}.getType());
    }

    /** The menu; each item knows its category. */
    public List<MenuCategory> getMenu(String storeId) {
        online();
        List<MenuCategory> menu = copy(seed.categories, new TypeToken<List<MenuCategory>>() {}.getType());
        for (MenuCategory category : menu) {
            for (MenuItem item : category.menuItems) item.categoryId = category.id;
        }
        return menu;
    }

    public MenuItem getMenuItem(String menuItemId) {
        for (MenuCategory category : getMenu(null)) {
            for (MenuItem item : category.menuItems) if (item.id.equals(menuItemId)) return item;
        }
        throw new SoloException("Menu item not found");
    }

    /** Items whose name holds the query, ignoring case. */
    public List<MenuItem> searchMenu(String query) {
        List<MenuItem> found = new ArrayList<>();
        String needle = query.trim().toLowerCase(Locale.ROOT);
        for (MenuCategory category : getMenu(null)) {
            for (MenuItem item : category.menuItems) {
                if (item.attributes.name.toLowerCase(Locale.ROOT).contains(needle)) found.add(item);
            }
        }
        return found;
    }

    /** The slides for one place on the home page: "top" or "mid". */
    public List<Slide> getSliders(String position) {
        online();
        List<Slide> slides = new ArrayList<>();
        for (Slide slide : seed.slides) if (position.equals(slide.attributes.position)) slides.add(copy(slide, Slide.class));
        return slides;
    }

    /** Campaigns that have not expired (expiresAt is an ISO date, yyyy-MM-dd). */
    public List<Campaign> getCampaigns() {
        online();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
        List<Campaign> active = new ArrayList<>();
        for (Campaign campaign : seed.campaigns) {
            String end = campaign.attributes.expiresAt;
            if (end == null || end.compareTo(today) >= 0) active.add(copy(campaign, Campaign.class));
        }
        return active;
    }

    /** The items ordered most, by quantity over all orders, at most 10. */
    public List<MenuItem> getBestSellers() {
        online();
        Map<String, Integer> sold = new HashMap<>();
        for (KeptOrder order : orders.values()) {
            for (MenuItem line : order.details.items) sold.merge(line.id, line.attributes.quantity, Integer::sum);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sold.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<MenuItem> items = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ranked.subList(0, Math.min(10, ranked.size()))) {
            items.add(getMenuItem(entry.getKey()));
        }
        return items;
    }

    /** The items of the customer's past orders, latest order first, each once. */
    public List<MenuItem> getRecentOrderItems(String customerId) {
        online();
        List<KeptOrder> mine = new ArrayList<>();
        for (KeptOrder order : orders.values()) if (order.details.customerId.equals(customerId)) mine.add(order);
        mine.sort((a, b) -> Long.compare(b.placedAt, a.placedAt));
        Map<String, MenuItem> items = new LinkedHashMap<>();
        for (KeptOrder order : mine) {
            for (MenuItem line : order.details.items) {
                if (!items.containsKey(line.id)) items.put(line.id, getMenuItem(line.id));
            }
        }
        return new ArrayList<>(items.values());
    }

    /** The id of the customer's latest order, or null. */
    public String getLatestOrderId(String customerId) {
        online();
        KeptOrder latest = null;
        for (KeptOrder order : orders.values()) {
            if (order.details.customerId.equals(customerId) && (latest == null || order.placedAt >= latest.placedAt)) latest = order;
        }
        return latest == null ? null : latest.details.id;
    }

    /** One of the item as configured: its chosen size, or its own price, plus its chosen options. */
    public static double unitPrice(MenuItem item, String storeId) {
        double price = item.attributes.getPrice(storeId);
        for (com.ixravel.solosdk.api.models.objects.ModifierItem size : item.sizes.modifierItems) {
            if (size.attributes.isSelected) price = size.attributes.price;
        }
        for (com.ixravel.solosdk.api.models.objects.ModifierItem option : item.getModifierItems()) price += option.attributes.price;
        return price;
    }

    private static double round(double value) { return Math.round(value * 100) / 100.0; }

    private Campaign findCampaign(String code) {
        if (code == null) return null;
        for (Campaign campaign : seed.campaigns) if (code.equalsIgnoreCase(campaign.attributes.code)) return campaign;
        return null;
    }

    /** Subtotal, the campaign's discount, loyalty, the delivery fee, and the total, with the VAT it includes. */
    public Pricing price(List<MenuItem> lines, String orderType, String storeId, Campaign campaign, int pointsRedeemed, double rewardsAmount) {
        Pricing pricing = new Pricing();
        for (MenuItem line : lines) pricing.subtotal += unitPrice(line, storeId) * line.attributes.quantity;
        if (campaign != null && campaign.promotion != null) {
            Campaign.Promotion.Attributes promotion = campaign.promotion.attributes;
            if ("percent".equals(promotion.type)) pricing.discount = pricing.subtotal * promotion.value / 100;
            else if ("amount".equals(promotion.type)) pricing.discount = Math.min(promotion.value, pricing.subtotal);
            else if ("item".equals(promotion.type)) {
                // one of the item comes off where it is priced among the lines; the app adds it at no price
                for (MenuItem line : lines) if (line.id.equals(promotion.itemId)) pricing.discount = unitPrice(line, storeId);
            }
        }
        pricing.discount = round(pricing.discount + rewardsAmount);
        pricing.pointsAmount = round(pointsRedeemed * POINT_VALUE);
        if ("delivery".equals(orderType)) {
            pricing.deliveryCharge = DELIVERY_FEE;
            Charge fee = new Charge();
            fee.name = seed.translations.getOrDefault("delivery_fee", "Delivery fee");
            fee.amount = DELIVERY_FEE;
            pricing.charges.add(fee);
        }
        double taxable = Math.max(0, pricing.subtotal - pricing.discount - pricing.pointsAmount) + pricing.deliveryCharge;
        Tax vat = new Tax();
        vat.name = seed.translations.getOrDefault("vat", "VAT 15%");
        vat.rate = VAT;
        vat.amount = round(taxable * VAT / (1 + VAT));
        pricing.taxes.add(vat);
        pricing.subtotal = round(pricing.subtotal);
        pricing.total = round(pricing.subtotal - pricing.discount - pricing.pointsAmount + pricing.deliveryCharge);
        return pricing;
    }

    private OrderDetails keep(String id, String customerId, List<MenuItem> lines, String orderType, String storeId, String paymentMethod,
                              String tableLabel, Campaign campaign, int pointsRedeemed, double rewardsAmount, long placedAt) {
        Pricing pricing = price(lines, orderType, storeId, campaign, pointsRedeemed, rewardsAmount);
        OrderDetails order = new OrderDetails();
        order.id = id;
        order.displayId = "#" + id;
        order.customerId = customerId;
        order.storeId = storeId;
        order.deliveryOption = "delivery".equals(orderType) ? "deliver" : orderType;
        order.tableLabel = tableLabel;
        order.items = lines;
        order.subtotal = pricing.subtotal;
        order.discountDisplay = pricing.discount;
        order.deliveryCharge = pricing.deliveryCharge;
        order.charges = pricing.charges;
        order.taxes = pricing.taxes;
        order.total = pricing.total;
        order.paymentMethod = paymentMethod;
        order.payments.statusDescription = "card".equals(paymentMethod) ? "Paid" : "";
        order.loyaltyPointsRedeemed = pointsRedeemed;
        if (pointsRedeemed > 0) {
            order.loyaltyTransaction = new com.ixravel.solosdk.api.models.objects.LoyaltyTransaction();
            order.loyaltyTransaction.attributes.points = pointsRedeemed;
            order.loyaltyTransaction.attributes.amount = pricing.pointsAmount;
        }
        if (rewardsAmount > 0) {
            order.rewardsTransaction = new com.ixravel.solosdk.api.models.objects.LoyaltyTransaction();
            order.rewardsTransaction.attributes.amount = rewardsAmount;
        }
        order.createdAt = TIME.format(new java.util.Date(placedAt));
        order.promisedTime = TIME.format(new java.util.Date(placedAt + 20 * 60 * 1000));
        for (Store store : seed.stores) if (store.id.equals(storeId)) order.customerLocation = new double[]{store.attributes.latitude + 0.01, store.attributes.longitude + 0.01};
        KeptOrder kept = new KeptOrder();
        kept.details = order;
        kept.placedAt = placedAt;
        orders.put(id, kept);
        return order;
    }

    private List<OrderStatusType> path(OrderDetails order) {
        return "deliver".equals(order.deliveryOption)
                ? java.util.Arrays.asList(OrderStatusType.PLACED, OrderStatusType.ACCEPTED, OrderStatusType.PREPARING,
                        OrderStatusType.OUT_FOR_DELIVERY, OrderStatusType.ARRIVED_AT_CUSTOMER, OrderStatusType.FINISHED)
                : java.util.Arrays.asList(OrderStatusType.PLACED, OrderStatusType.ACCEPTED, OrderStatusType.PREPARING,
                        OrderStatusType.READY, OrderStatusType.FINISHED);
    }

    /**
     * The order as it stands now: a step every STEP_MS after it was placed, the cancel window, the driver. A cancelled
     * order keeps the statuses it had reached, then CANCELLED.
     */
    public OrderDetails getOrder(String orderId) {
        online();
        KeptOrder kept = orders.get(orderId);
        if (kept == null) throw new SoloException("Order not found");
        OrderDetails order = kept.details;
        long now = System.currentTimeMillis();
        boolean cancelled = kept.cancelledAt != null;
        List<OrderStatusType> path = path(order);
        int step = (int) Math.min(path.size() - 1, ((cancelled ? kept.cancelledAt : now) - kept.placedAt) / STEP_MS + kept.stepsAhead);
        order.statuses = new ArrayList<>();
        for (int i = 0; i < (cancelled ? step + 1 : path.size()); i++) {
            com.ixravel.solosdk.api.models.objects.OrderStatus status = new com.ixravel.solosdk.api.models.objects.OrderStatus();
            status.sequence = path.get(i).value;
            status.code = path.get(i).name().toLowerCase(Locale.ROOT);
            status.name = seed.translations.getOrDefault("status_" + status.code, path.get(i).name().replace('_', ' '));
            if (i <= step) status.reachedAt = TIME.format(new java.util.Date(kept.placedAt + i * STEP_MS));
            order.statuses.add(status);
        }
        order.orderStatus = order.statuses.get(step);
        if (cancelled) {
            order.orderStatus = new com.ixravel.solosdk.api.models.objects.OrderStatus();
            order.orderStatus.sequence = OrderStatusType.CANCELLED.value;
            order.orderStatus.code = "cancelled";
            order.orderStatus.name = seed.translations.getOrDefault("status_cancelled", "CANCELLED");
            order.orderStatus.reachedAt = TIME.format(new java.util.Date(kept.cancelledAt));
            order.statuses.add(order.orderStatus);
        }
        AppSettings.Attributes settings = seed.appSettings.attributes;
        order.canCancel = !cancelled && order.orderStatus.sequence < settings.orderCancellationMaxStatus
                && now - kept.placedAt <= settings.orderCancellationTime * 60000L;
        order.reorderable = !cancelled;
        order.loyaltyPointsEarned = order.orderStatus.sequence == OrderStatusType.FINISHED.value ? (int) order.total : 0;
        if ("deliver".equals(order.deliveryOption) && order.orderStatus.sequence >= OrderStatusType.OUT_FOR_DELIVERY.value
                && order.orderStatus.sequence < OrderStatusType.FINISHED.value) {
            order.driverName = "Khalid";
            order.driverMobile = "966500000007";
            double progress = order.orderStatus.sequence == OrderStatusType.ARRIVED_AT_CUSTOMER.value ? 1 : 0.5;
            for (Store store : seed.stores) if (store.id.equals(order.storeId)) order.driverLocation = new double[]{
                    store.attributes.latitude + 0.01 * progress, store.attributes.longitude + 0.01 * progress};
        } else {
            order.driverMobile = null;
            order.driverLocation = null;
        }
        return copy(order, OrderDetails.class);
    }

    public Store getStore(String storeId) {
        for (Store store : getStores()) if (store.id.equals(storeId)) return store;
        return null;
    }

    /** Moves the order on to the status, as time would. */
    public void advanceOrder(String orderId, OrderStatusType status) {
        KeptOrder kept = orders.get(orderId);
        int current = (int) ((System.currentTimeMillis() - kept.placedAt) / STEP_MS);
        kept.stepsAhead = Math.max(0, path(kept.details).indexOf(status) - current);
    }

    /** Cancels the order while the brand's cancel rules allow it. */
    public void cancelOrder(String orderId) {
        if (!getOrder(orderId).canCancel) throw new SoloException(seed.translations.getOrDefault("cannot_cancel",
                "This order can no longer be cancelled"));
        orders.get(orderId).cancelledAt = System.currentTimeMillis();
    }

    private int nextOrderNumber = 2001;

    /** Places the customer's order: the server prices it and starts it on its statuses. */
    public OrderDetails placeOrder(String customerId, List<MenuItem> lines, String orderType, String storeId, String paymentMethod,
                                   String tableLabel, Campaign campaign, int pointsRedeemed, double rewardsAmount,
                                   String notes, String scheduledFor) {
        online();
        if (lines.isEmpty()) throw new SoloException(seed.translations.getOrDefault("cart_empty", "Your cart is empty"));
        if (storeId == null) throw new SoloException(seed.translations.getOrDefault("select_store", "Please select a store"));
        keep(String.valueOf(nextOrderNumber++), customerId, copy(lines, new TypeToken<List<MenuItem>>() {}.getType()), orderType,
                storeId, paymentMethod, tableLabel, campaign, pointsRedeemed, rewardsAmount, System.currentTimeMillis());
        KeptOrder kept = orders.get(String.valueOf(nextOrderNumber - 1));
        kept.details.notes = notes;
        kept.details.scheduledFor = scheduledFor;
        return getOrder(kept.details.id);
    }

    /** The campaign of a promo code that exists and has not expired. */
    public Campaign redeemPromoCode(String code) {
        online();
        Campaign campaign = findCampaign(code);
        if (campaign == null) throw new SoloException(seed.translations.getOrDefault("invalid_promo_code", "This promo code does not exist"));
        for (Campaign active : getCampaigns()) if (active.id.equals(campaign.id)) return active;
        throw new SoloException(seed.translations.getOrDefault("expired_promo_code", "This promo code has expired"));
    }

    /** The customer's Al Rajhi Mokafa'a reward money, which an order may spend. */
    public double getRewardsBalance(String customerId) {
        online();
        for (Customer customer : seed.customers) if (customer.id.equals(customerId)) return customer.attributes.rewards;
        return 0;
    }

    /** The car the customer comes in for curbside pickups, as last saved; null when there is none. */
    public com.ixravel.solosdk.api.models.objects.curbside.CustomerCar getCustomerCar(String customerId) {
        for (Customer customer : seed.customers) {
            if (customer.id.equals(customerId) && customer.car != null) return copy(customer.car, customer.car.getClass());
        }
        return null;
    }

    /** The curbside customer is at the store. */
    public void customerArrived(String orderId) {
        OrderDetails order = getOrder(orderId);
        if (!"curbside".equals(order.deliveryOption)) throw new SoloException("This order is not a curbside pickup");
        orders.get(orderId).details.curbsideStatus = new OrderDetails.CurbsideStatus();
        orders.get(orderId).details.curbsideStatus.code = "customer-arrived";
    }

    /** The customer's loyalty points: one a riyal of finished orders, less those redeemed. */
    public int getLoyaltyPoints(String customerId) {
        int points = 0;
        for (Customer customer : seed.customers) if (customer.id.equals(customerId)) points = customer.attributes.points;
        for (KeptOrder kept : orders.values()) {
            if (!customerId.equals(kept.details.customerId)) continue;
            points += getOrder(kept.details.id).loyaltyPointsEarned - kept.details.loyaltyPointsRedeemed;
        }
        return points;
    }

    public List<Favorite> getFavorites(String customerId) {
        online();
        List<Favorite> favorites = new ArrayList<>();
        List<String> ids = seed.favorites.get(customerId);
        if (ids == null) return favorites;
        for (String id : ids) {
            Favorite favorite = new Favorite();
            favorite.id = customerId + ":" + id;
            favorite.menuItem = getMenuItem(id);
            favorites.add(favorite);
        }
        return favorites;
    }

    /** Ends every customer's session, as the server does when they time out. */
    public void expireSessions() { sessions.clear(); }

    /** Adds the item to the customer's favourites, or takes it out; true when it is a favourite now. */
    public boolean toggleFavorite(String customerId, String menuItemId) {
        online();
        if (!sessions.contains(customerId)) throw new SessionExpiredException();
        getMenuItem(menuItemId);
        List<String> ids = seed.favorites.computeIfAbsent(customerId, id -> new ArrayList<>());
        if (ids.remove(menuItemId)) return false;
        ids.add(menuItemId);
        return true;
    }

    static class Feedback { String customerId, name, email, phone, comment; byte[] image; }

    private final List<Feedback> feedback = new ArrayList<>();

    /** Digits, spaces and dashes, with an optional leading +, holding 9 to 15 digits. */
    public static boolean isPhoneNumber(String phone) {
        String digits = phone.replaceAll("[\\s-]", "");
        return digits.matches("\\+?[0-9]{9,15}");
    }

    /** Keeps the feedback, with the JPEG image when one is given, and answers with the server's thanks. */
    public String sendFeedback(String customerId, String name, String email, String phone, String comment, java.io.File image) {
        online();
        if (name.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !isPhoneNumber(phone) || comment.isEmpty()) {
            throw new SoloException("Please fill in every field");
        }
        if (comment.length() > 1000) throw new SoloException("Your comment is too long");
        Feedback entry = new Feedback();
        entry.customerId = customerId;
        entry.name = name;
        entry.email = email;
        entry.phone = phone;
        entry.comment = comment;
        if (image != null) {
            try {
                entry.image = java.nio.file.Files.readAllBytes(image.toPath());
            } catch (java.io.IOException e) {
                throw new SoloException("The image could not be uploaded");
            }
            if (entry.image.length < 2 || (entry.image[0] & 0xFF) != 0xFF || (entry.image[1] & 0xFF) != 0xD8) {
                throw new SoloException("The image must be a JPEG");
            }
        }
        feedback.add(entry);
        return seed.translations.getOrDefault("feedback_thanks", "Thank you for your feedback");
    }

    /** How many feedback entries came in, and whether the last one had an image. */
    public int getFeedbackCount() { return feedback.size(); }

    public boolean lastFeedbackHasImage() { return !feedback.isEmpty() && feedback.get(feedback.size() - 1).image != null; }

    public Customer signIn(String email, String password) {
        online();
        for (Customer customer : seed.customers) {
            if (customer.attributes.email.equalsIgnoreCase(email) && customer.attributes.password.equals(password)) {
                sessions.add(customer.id);
                return copy(customer, Customer.class);
            }
        }
        throw new SoloException("Wrong email or password");
    }
}
