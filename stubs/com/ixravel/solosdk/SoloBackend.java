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

    static class PastOrder { String id; String customerId; long createdAt; List<OrderLine> items = new ArrayList<>(); }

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
        for (PastOrder order : seed.orders) {
            for (OrderLine line : order.items) sold.merge(line.menuItemId, line.quantity, Integer::sum);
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
        List<PastOrder> orders = new ArrayList<>();
        for (PastOrder order : seed.orders) if (order.customerId.equals(customerId)) orders.add(order);
        orders.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        Map<String, MenuItem> items = new LinkedHashMap<>();
        for (PastOrder order : orders) {
            for (OrderLine line : order.items) {
                if (!items.containsKey(line.menuItemId)) items.put(line.menuItemId, getMenuItem(line.menuItemId));
            }
        }
        return new ArrayList<>(items.values());
    }

    /** The id of the customer's latest order, or null. */
    public String getLatestOrderId(String customerId) {
        online();
        PastOrder latest = null;
        for (PastOrder order : seed.orders) {
            if (order.customerId.equals(customerId) && (latest == null || order.createdAt > latest.createdAt)) latest = order;
        }
        return latest == null ? null : latest.id;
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
