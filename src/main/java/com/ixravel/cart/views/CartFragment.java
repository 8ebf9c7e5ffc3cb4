/*
 * Drives the cart screen as the view side of a presenter. CartPresenterImpl is created in
 * onCreate, then started and asked to load the cart in onViewCreated, and it calls back into the
 * show and set methods here to fill prices, campaigns, coupons, promotion items and order-type
 * details. onCreateView builds the whole view binding by hand and throws if any required view is
 * absent, so later methods read binding fields without checks. Flags shared across callbacks,
 * chiefly pendingRefresh and checkoutPending, decide whether coupon dialogs appear, whether totals
 * are recalculated and whether a checkout resumes after the sign-in or order-type screens return a
 * result. A sliding panel with a calendar and a time picker lets the user schedule the order
 * within the advance-order day limit from app settings.
 */
package com.ixravel.cart.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import cartui.CheckoutEndedTask;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import adapter.CartAdapter;

import analytics.AnalyticsManager;

import base.BaseFragment;

import cartui.CartFragmentArgs;

import adapters.OrderChargesAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.breath.androidapp.R;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.android.material.button.MaterialButton;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.ixravel.base.BaseActivity;
import com.ixravel.main.MainActivity;
import com.ixravel.main.NavigationActivity;
import com.ixravel.solosdk.api.models.objects.Campaign;
import com.ixravel.solosdk.api.models.objects.ComponentModifierItem;
import com.ixravel.solosdk.api.models.objects.MenuItem;
import com.ixravel.solosdk.api.models.objects.MenuItemComponents;
import com.ixravel.solosdk.api.models.objects.ModifierGroup;
import com.ixravel.solosdk.api.models.objects.ModifierItem;
import com.ixravel.solosdk.api.models.objects.OrderType;
import com.ixravel.solosdk.api.models.objects.Store;
import com.ixravel.solosdk.api.models.objects.Translated;
import com.ixravel.solosdk.api.models.objects.VisibilityConfig;
import com.ixravel.solosdk.api.models.objects.curbside.CustomerCar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import contract.CartPresenter;
import contract.CartPresenterImpl;
import contract.CartView;

import com.bumptech.glide.load.engine.GlideException;

import databinding.FragmentCartBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import decorators.PastDatesDecorator;
import decorators.TodayDecorator;
import decorators.UnavailableDatesDecorator;

import dialogs.ScheduleDatePickerDialog;

import extensions.AndroidExtensions;

import managers.FontUtils;

import formatting.DateFormatter;

import androidx.navigation.NavArgsLazy;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;

import managers.ColorUtils;
import managers.LanguageManager;
import managers.MoneyFormatter;
import managers.PriceFormatter;
import managers.TranslationManager;
import managers.SessionManager;
import navigation.FragmentResults;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.threeten.bp.LocalDate;


import state.AnalyticsState;

import tracking.EventTracker;

import viewbinding.CartContentBinding;
import viewbinding.PaymentPanelBinding;
import viewbinding.PromotionItemBinding;

import kotlin.jvm.functions.Function2;

import viewbinding.ViewBindingUtils;

/**
 * Cart screen. It is the CartView for CartPresenterImpl and is registered as the schedule
 * calendar's date-change listener, so onDateSelected receives day taps. All view access goes through binding,
 * which exists only after onCreateView returns.
 */
public final class CartFragment extends BaseFragment implements CartView, com.prolificinteractive.materialcalendarview.OnDateSelectedListener {
    public static final int DEFAULT_POSITION = 0;
    @Nullable
    public String scheduleTime;
    @Nullable
    public Date pickedDate;
    @Nullable
    public CartAdapter cartAdapter;
    /**
     * Set true when the cart should be recalculated rather than offered coupons. While it is true,
     * update enables place order and recalculates instead of checking digital coupons, and
     * showCartItems skips fetching coupons. The next showDigitalCoupons call that finds no open
     * dialog consumes it by resetting it to false without opening anything, and showCartItems also
     * resets it.
     */
    public boolean pendingRefresh;
    /**
     * Holds the raw total last passed to setTotalPrice. It is stored before a negative total is
     * clamped to zero for display, so it can be negative.
     */
    public double deliveryCharge;
    /**
     * Limits the upsell action to at most one run per fragment instance. It runs on the first
     * setTotalPrice call whose clamped total is positive.
     */
    public boolean upsellShown;
    @Nullable
    public AlertDialog alertDialog;
    @Nullable
    public ScheduleDatePickerDialog datePickerDialog;
    /**
     * True while a checkout should resume after another screen reports back. It is set from the
     * result bundle's checkout flag and cleared on errors and when checkout ends. While it is
     * true, onLoginPromptClosed leaves the loading indicator showing.
     */
    public boolean checkoutPending;
    /**
     * Its nested groups mirror the containers searched in onCreateView: main,
     * payment_sliding_panel, and promo_item inside main.
     */
    public FragmentCartBinding binding;
    /**
     * Created in onCreate, before any view callback runs. setPresenter can replace it.
     */
    public CartPresenter cartPresenter;
    @Nullable
    public DigitalCouponsDialog couponDialog;
    @Nullable
    public String pendingMessage;
    @Nullable
    public TodayDecorator todayDecorator;
    @Nullable
    public UnavailableDatesDecorator unavailableDatesDecorator;
    @Nullable
    public Date currentDate;
    @Nullable
    public Date scheduledDate;
    /**
     * Selected calendar day as text, formatted by showScheduleText. setupViews sets it to today
     * and onDateSelected to the tapped day.
     */
    @Nullable
    public String selectedDateText;
    @Nullable
    public PromotionNotesWatcher promotionNotesWatcher;
    @NotNull
    public final NavArgsLazy viewModel = new NavArgsLazy<>(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CartFragmentArgs.class), new CartArgumentsProducer(this));
    /**
     * While true, setupDatePicker resets the calendar selection to today. showScheduleText sets it
     * false once a schedule is shown, so reopening the panel keeps the chosen day.
     */
    public boolean shouldSelectToday = true;

    @Override
    public final void resetCartViews() {
        binding.main.originalPrice.setVisibility(8);
        binding.main.dashed.setVisibility(8);
        binding.main.couponLayout.setVisibility(8);
        binding.main.promotionalItemLayout.setVisibility(8);
        try {
            cartPresenter.removeCoupon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.main.discountLayout.setVisibility(8);
        binding.main.promoCode.setText("");
        binding.main.promoCode.setVisibility(0);
        binding.main.promoCodeText.setVisibility(8);
        binding.main.promoCodeText.setText("");
        binding.main.promoCode.setEnabled(true);
        // Restores the apply label, which showPromoApplied replaces with a remove label.
        binding.main.applyCode.setText(TranslationManager.getInstance().getTranslations("apply_code", "APPLY CODE"));
    }

    @Override
    public final void navigateToAuth() {
        dismissDialogs();
        onLoginPromptClosed();
        checkoutPending = false;
        // Resumes the checkout once the sign-in screen reports back.
        final class AuthResultListener extends kotlin.jvm.internal.Lambda implements Function2 {
            @Override
            public final Object invoke(Object requestKey, Object result) {
                Bundle bundle = (Bundle) result;
                // The listener removes itself on the first result, so a later result cannot run
                // this logic a second time.
                FragmentResults.clearListener(CartFragment.this);
                // A result bundle without the checkout key counts as false.
                CartFragment.this.checkoutPending = bundle.containsKey("checkout") ? bundle.getBoolean("checkout", false) : false;
                if (CartFragment.this.checkoutPending) {
                    Collection cart = TranslationManager.getInstance().getCart();
                    if (!cart.isEmpty()) {
                        CartFragment.this.pendingRefresh = true;
                        if (SessionManager.getInstance().isLoggedIn()) {
                            // Re-runs the place-order click handler to continue the checkout, but
                            // only when a session now exists. A non-empty cart without a session
                            // is only marked for refresh.
                            CartFragment.this.binding.main.placeOrder.performClick();
                        }
                    } else {
                        // An empty cart cancels the resumed checkout, because there is nothing to
                        // order.
                        CartFragment.this.checkoutPending = false;
                    }
                } else {
                    CartFragment.this.checkoutPending = false;
                }
                return Unit.INSTANCE;
            }

            public AuthResultListener() {
                // The arity passed to the Kotlin Lambda base is two, matching the key and result
                // arguments of Function2.
                super(2);
            }
        }
        FragmentResults.setListener(this, new AuthResultListener());
        TranslationManager.getInstance().setReturnScreen("");
        androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(this);
        // Navigation happens only if the current destination defines the cart-to-auth action and
        // its target node exists in the graph. The graph is the destination itself when it is a
        // graph, otherwise its parent. If either check fails the method does nothing further, and
        // the result listener registered above stays in place.
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination != null) {
            androidx.navigation.NavAction action = currentDestination.getAction(R.id.action_cart_to_auth);
            if (action != null) {
                Integer destinationId = action.getDestinationId();
                int actionId;
                if (destinationId != null) {
                    actionId = destinationId;
                } else {
                    actionId = 0;
                }
                NavGraph graph;
                if (currentDestination instanceof NavGraph) {
                    graph = (NavGraph) currentDestination;
                } else {
                    graph = currentDestination.getParent();
                }
                // A null destination id was turned into zero above, and zero fails this check.
                if (actionId != 0 && graph != null && graph.findNode(actionId) != null) {
                    Bundle bundle = new Bundle();
                    // Arguments for the auth destination: sign-in and guest access on; history,
                    // account and curbside off; checkout on.
                    bundle.putBoolean("sign_in", true);
                    bundle.putBoolean("guest", true);
                    bundle.putBoolean("history", false);
                    bundle.putBoolean("account", false);
                    bundle.putBoolean("curbside", false);
                    bundle.putBoolean("checkout", true);
                    navController.navigate(R.id.action_cart_to_auth, bundle, null);
                }
            }
        }
    }

    @Override
    public final void onOrderPlaced() {
        if (!"getEnvironmentUrl()".contains("staging")) {
            EventTracker tracker = AnalyticsManager.tracker;
            if (tracker != null && !tracker.isDisabled()) {
                tracker.logEvent("place_order", null);
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new cartui.OrderPlacedTask(this, 13));
        }
    }

    @Override
    public final void showError(@NotNull String error) {
        // Ends any pending checkout and re-enables place order only while the cart still has
        // items. The error is shown through ShowCartErrorAction only when the host is a
        // BaseActivity; other hosts show nothing.
        checkoutPending = false;
        View placeOrder = binding.main.placeOrder;
        placeOrder.setEnabled(cartPresenter.getCartItemsCount() > 0);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
            ShowCartErrorAction showErrorAction = new ShowCartErrorAction(error, this);
            if (baseActivity != null) {
                showErrorAction.invoke(baseActivity);
            }
        }
    }

    @Override
    public final void setTotalPrice(boolean withCurrency, double subtotal, double discount, double total,
            @NotNull ArrayList charges, double alrajhiAmount) {
        // The raw total is stored before the clamp below, so this field can keep a negative value.
        deliveryCharge = total;
        TextView subtotalPrice = binding.main.subtotalPrice;
        MoneyFormatter.Companion formatter = MoneyFormatter.Companion;
        subtotalPrice.setText(formatter.format(subtotal, true, withCurrency, false));
        // The mukafaa row shows the last parameter as a negative amount. The formatted value gets
        // a leading minus unless it is exactly 0 or already contains a minus. A value of zero or
        // less hides the row.
        if (alrajhiAmount > 0.0) {
            String formattedAmount = PriceFormatter.getFormattedPrice(alrajhiAmount).toString();
            if (!"0".equals(formattedAmount) && !formattedAmount.contains("-")) {
                formattedAmount = "-" + formattedAmount;
            }
            binding.main.mukafaaSar.setText(formattedAmount);
            binding.main.mukafaaLayout.setVisibility(0);
        } else {
            binding.main.mukafaaLayout.setVisibility(8);
        }
        // The discount row excludes the part shown in the mukafaa row. For example, a discount of
        // 10 with a last parameter of 4 shows 6. The fourth format argument is true only for a
        // positive difference.
        double discountAmount = discount - alrajhiAmount;
        binding.main.dotLoader.setVisibility(8);
        // Only an exact zero hides the discount row; a negative difference is still shown.
        if (discountAmount != 0.0) {
            binding.main.discountLayout.setVisibility(0);
            binding.main.discountPrice.setText(formatter.format(discountAmount, true, withCurrency, discountAmount > 0.0));
            binding.main.discountPrice.setVisibility(0);
        } else {
            binding.main.discountLayout.setVisibility(8);
        }
        if (charges.size() > 0) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Each call with charges builds a fresh layout manager and OrderChargesAdapter for
                // the service-charge list. An empty list detaches the adapter and hides the list.
                // Nothing is rebuilt when the fragment is detached.
                NonScrollingLayoutManager layoutManager =
                        new NonScrollingLayoutManager(activity);
                binding.main.rvServiceCharge.setVisibility(0);
                binding.main.rvServiceCharge.setLayoutManager(layoutManager);
                OrderChargesAdapter chargesAdapter = new OrderChargesAdapter(charges);
                binding.main.rvServiceCharge.setAdapter(chargesAdapter);
            }
        } else {
            binding.main.rvServiceCharge.setAdapter(null);
            binding.main.rvServiceCharge.setVisibility(8);
        }
        // Negative totals are displayed as zero. For example, -2.5 is shown as a formatted 0 while
        // deliveryCharge keeps -2.5.
        if (total < 0.0) {
            total = 0.0;
        }
        // An empty cart forces the total to a formatted zero and hides the discount row, whatever
        // amounts were passed.
        if (cartPresenter.getCartItemsCount() == 0) {
            binding.main.discountLayout.setVisibility(8);
            binding.main.totalPrice.setText(PriceFormatter.getFormattedPrice(0.0));
        } else {
            binding.main.totalPrice.setText(formatter.format(total, true, withCurrency, false));
        }
        // Hides the total loader and shows the total again, undoing what showPriceSummary did.
        binding.main.totalLoader.setVisibility(8);
        binding.main.totalPrice.setVisibility(0);
        // The flag is set before the host type is checked. A host that is not a BaseActivity
        // therefore never shows the upsell, and the upsell is not retried on later calls.
        if (!upsellShown && total > 0.0) {
            upsellShown = true;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                cartui.UpsellAction upsellAction = new cartui.UpsellAction(this);
                if (baseActivity != null) {
                    upsellAction.invoke(baseActivity);
                }
            }
        }
    }

    @Override
    public final void showCampaign(@Nullable Campaign campaign) {
        // Hides loading unless a checkout is waiting to resume.
        if (!checkoutPending) {
            onLoginPromptClosed();
        }
        if (campaign != null) {
            View iconCampaign = binding.main.iconCampaign;
            iconCampaign.setVisibility(0);
            TextView campaignLabel = binding.main.campaignLabel;
            campaignLabel.setText(TranslationManager.getInstance().getTranslations("change_promo", "Change promo"));
            if (campaign.getPromotion() != null
                    && "item".equalsIgnoreCase(campaign.getPromotion().getAttributes().getType())) {
                MenuItem item = TranslationManager.getInstance().getCampaignPromotionMenuItem();
                showPromotionItem(item);
            } else {
                View promotionalItemLayout = binding.main.promotionalItemLayout;
                promotionalItemLayout.setVisibility(8);
            }
            View campaignLayout = binding.main.campaignLayout;
            campaignLayout.setVisibility(0);
            TextView campaignName = binding.main.campaignName;
            campaignName.setText(campaign.getAttributes().getName());
        } else {
            // The discount row is kept while a coupon is applied, and the promotional item row
            // while a promotional item is set.
            if (TranslationManager.getInstance().getCoupon() == null) {
                binding.main.discountLayout.setVisibility(8);
                if (TranslationManager.getInstance().getPromotionalItem() == null) {
                    binding.main.promotionalItemLayout.setVisibility(8);
                }
            }
            // The row stays visible without a campaign so the user can still open the promotions.
            binding.main.campaignLayout.setVisibility(0);
            binding.main.iconCampaign.setVisibility(8);
            binding.main.campaignLabel.setText(TranslationManager.getInstance().getTranslations("show_promos", "Show promos"));
            binding.main.campaignName.setText("");
        }
    }

    @Override
    public final void updateCheckoutButton() {
        if (!"getEnvironmentUrl()".contains("staging")) {
            EventTracker tracker = AnalyticsManager.tracker;
            if (tracker != null && !tracker.isDisabled()) {
                tracker.logEvent("place_order", null);
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new CheckoutEndedTask(this, 13));
        }
        checkoutPending = false;
        View placeOrder = binding.main.placeOrder;
        placeOrder.setEnabled(cartPresenter.getCartTotal() > 0.0);
    }

    @Override
    public final void onDateSelected(@NotNull MaterialCalendarView materialCalendarView, @NotNull com.prolificinteractive.materialcalendarview.CalendarDay calendarDay, boolean selected) {
        todayDecorator.date = com.prolificinteractive.materialcalendarview.CalendarDay.from(calendarDay.getDate());
        selectedDateText = LocalDate.of(calendarDay.getYear(), calendarDay.getMonth() + 1, calendarDay.getDay()).toString();
        binding.paymentSlidingPanel.calendarView.invalidateDecorators();
    }

    @Override
    public final void navigateToMenuItem(int position) {
        dismissDialogs();
        pendingRefresh = true;
        androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(this);
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination != null) {
            androidx.navigation.NavAction action = currentDestination.getAction(R.id.action_cart_to_menu_item);
            if (action != null) {
                Integer destinationId = action.getDestinationId();
                int actionId;
                if (destinationId != null) {
                    actionId = destinationId;
                } else {
                    actionId = 0;
                }
                NavGraph graph;
                if (currentDestination instanceof NavGraph) {
                    graph = (NavGraph) currentDestination;
                } else {
                    graph = currentDestination.getParent();
                }
                // Uses the same guard as navigateToAuth: without a matching action and node, the
                // call does nothing.
                if (actionId != 0 && graph != null && graph.findNode(actionId) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("menu_category_id", "");
                    bundle.putString("menu_item_id", "");
                    bundle.putInt("cart_menu_item_position", position);
                    navController.navigate(R.id.action_cart_to_menu_item, bundle, null);
                }
            }
        }
    }

    @Override
    public final void showAddress(@NotNull String address) {
        if (binding.main.orderTypeLabel != null) {
            OrderType type = TranslationManager.getInstance().getOrderType();
            if (type == OrderType.DELIVERY) {
                binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("deliver_to"));
                binding.main.orderTypeLocation.setText(address);
            } else if (type == OrderType.NONE) {
                binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("select_order_type"));
                binding.main.orderTypeLocation.setText(TranslationManager.getInstance().getTranslations("selected_address"));
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingRefresh = ((CartFragmentArgs) viewModel.getValue()).fromCheckout;
        cartPresenter = new CartPresenterImpl(this);
    }

    @Override
    @NotNull
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Binds the layout by hand. Each required child is found, cast to its expected type and
        // null-checked. The views are then assembled into PromotionItemBinding, CartContentBinding
        // and PaymentPanelBinding, and finally FragmentCartBinding. Some views are only checked
        // for presence and never stored. A cast to the wrong type throws ClassCastException rather
        // than reaching the error below.
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        // Required views are looked up in layout order; the first missing one is reported.
        View missingParent = view;
        // missingId is updated before each lookup, so breaking out leaves it holding the id that
        // failed. missingParent moves along with the container being searched.
        int missingId = R.id.main;
        lookup:
        {
            View main = ViewBindings.findChildViewById(view, R.id.main);
            if (main == null) break lookup;
            missingParent = main;
            missingId = R.id.apply_code;
            MaterialButton applyCode = (MaterialButton) ViewBindings.findChildViewById(main, R.id.apply_code);
            if (applyCode == null) break lookup;
            missingId = R.id.bottom_view;
            if (ViewBindings.findChildViewById(main, R.id.bottom_view) == null) break lookup;
            missingId = R.id.campaign_label;
            AppCompatTextView campaignLabel = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.campaign_label);
            if (campaignLabel == null) break lookup;
            missingId = R.id.campaign_layout;
            ConstraintLayout campaignLayout = (ConstraintLayout) ViewBindings.findChildViewById(main, R.id.campaign_layout);
            if (campaignLayout == null) break lookup;
            missingId = R.id.campaign_name;
            AppCompatTextView campaignName = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.campaign_name);
            if (campaignName == null) break lookup;
            missingId = R.id.car_color;
            if (ViewBindings.findChildViewById(main, R.id.car_color) == null) break lookup;
            missingId = R.id.carts_list;
            RecyclerView cartsList = (RecyclerView) ViewBindings.findChildViewById(main, R.id.carts_list);
            if (cartsList == null) break lookup;
            missingId = R.id.center;
            if (ViewBindings.findChildViewById(main, R.id.center) == null) break lookup;
            missingId = R.id.change_vehicle;
            TextView changeVehicle = (TextView) ViewBindings.findChildViewById(main, R.id.change_vehicle);
            if (changeVehicle == null) break lookup;
            missingId = R.id.clock_sched;
            if (ViewBindings.findChildViewById(main, R.id.clock_sched) == null) break lookup;
            missingId = R.id.color_image_selected;
            CircleImageView colorImageSelected = (CircleImageView) ViewBindings.findChildViewById(main, R.id.color_image_selected);
            if (colorImageSelected == null) break lookup;
            missingId = R.id.container_details;
            CardView containerDetails = (CardView) ViewBindings.findChildViewById(main, R.id.container_details);
            if (containerDetails == null) break lookup;
            missingId = R.id.container_order_type;
            if (ViewBindings.findChildViewById(main, R.id.container_order_type) == null) break lookup;
            missingId = R.id.container_order_type_main;
            LinearLayout containerOrderTypeMain = (LinearLayout) ViewBindings.findChildViewById(main, R.id.container_order_type_main);
            if (containerOrderTypeMain == null) break lookup;
            missingId = R.id.coupon_layout;
            LinearLayout couponLayout = (LinearLayout) ViewBindings.findChildViewById(main, R.id.coupon_layout);
            if (couponLayout == null) break lookup;
            missingId = R.id.coupon_name;
            AppCompatTextView couponName = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.coupon_name);
            if (couponName == null) break lookup;
            missingId = R.id.curbside_desc;
            TextView curbsideDesc = (TextView) ViewBindings.findChildViewById(main, R.id.curbside_desc);
            if (curbsideDesc == null) break lookup;
            missingId = R.id.curbside_layout;
            CardView curbsideLayout = (CardView) ViewBindings.findChildViewById(main, R.id.curbside_layout);
            if (curbsideLayout == null) break lookup;
            missingId = R.id.curbside_space;
            View curbsideSpace = ViewBindings.findChildViewById(main, R.id.curbside_space);
            if (curbsideSpace == null) break lookup;
            missingId = R.id.dashed;
            View dashed = ViewBindings.findChildViewById(main, R.id.dashed);
            if (dashed == null) break lookup;
            missingId = R.id.delivery_label;
            if (ViewBindings.findChildViewById(main, R.id.delivery_label) == null) break lookup;
            missingId = R.id.delivery_layout;
            if (ViewBindings.findChildViewById(main, R.id.delivery_layout) == null) break lookup;
            missingId = R.id.delivery_price;
            if (ViewBindings.findChildViewById(main, R.id.delivery_price) == null) break lookup;
            missingId = R.id.discount_label;
            AppCompatTextView discountLabel = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.discount_label);
            if (discountLabel == null) break lookup;
            missingId = R.id.discount_layout;
            ConstraintLayout discountLayout = (ConstraintLayout) ViewBindings.findChildViewById(main, R.id.discount_layout);
            if (discountLayout == null) break lookup;
            missingId = R.id.discount_price;
            AppCompatTextView discountPrice = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.discount_price);
            if (discountPrice == null) break lookup;
            missingId = R.id.dot_loader;
            LottieAnimationView dotLoader = (LottieAnimationView) ViewBindings.findChildViewById(main, R.id.dot_loader);
            if (dotLoader == null) break lookup;
            missingId = R.id.empty;
            LinearLayout empty = (LinearLayout) ViewBindings.findChildViewById(main, R.id.empty);
            if (empty == null) break lookup;
            missingId = R.id.empty_message;
            AppCompatTextView emptyMessage = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.empty_message);
            if (emptyMessage == null) break lookup;
            missingId = R.id.empty_title;
            AppCompatTextView emptyTitle = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.empty_title);
            if (emptyTitle == null) break lookup;
            missingId = R.id.footer;
            if (ViewBindings.findChildViewById(main, R.id.footer) == null) break lookup;
            missingId = R.id.go_to_menu;
            MaterialButton goToMenu = (MaterialButton) ViewBindings.findChildViewById(main, R.id.go_to_menu);
            if (goToMenu == null) break lookup;
            missingId = R.id.icon_campaign;
            FrameLayout iconCampaign = (FrameLayout) ViewBindings.findChildViewById(main, R.id.icon_campaign);
            if (iconCampaign == null) break lookup;
            missingId = R.id.items_in_your_cart_label;
            AppCompatTextView itemsInYourCartLabel = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.items_in_your_cart_label);
            if (itemsInYourCartLabel == null) break lookup;
            missingId = R.id.maker_color;
            ConstraintLayout makerColor = (ConstraintLayout) ViewBindings.findChildViewById(main, R.id.maker_color);
            if (makerColor == null) break lookup;
            missingId = R.id.maker_image;
            CircleImageView makerImage = (CircleImageView) ViewBindings.findChildViewById(main, R.id.maker_image);
            if (makerImage == null) break lookup;
            missingId = R.id.maker_other_text;
            TextView makerOtherText = (TextView) ViewBindings.findChildViewById(main, R.id.maker_other_text);
            if (makerOtherText == null) break lookup;
            missingId = R.id.mukafaa_label;
            TextView mukafaaLabel = (TextView) ViewBindings.findChildViewById(main, R.id.mukafaa_label);
            if (mukafaaLabel == null) break lookup;
            missingId = R.id.mukafaa_layout;
            LinearLayout mukafaaLayout = (LinearLayout) ViewBindings.findChildViewById(main, R.id.mukafaa_layout);
            if (mukafaaLayout == null) break lookup;
            missingId = R.id.mukafaa_remove;
            TextView mukafaaRemove = (TextView) ViewBindings.findChildViewById(main, R.id.mukafaa_remove);
            if (mukafaaRemove == null) break lookup;
            missingId = R.id.mukafaa_sar;
            TextView mukafaaSar = (TextView) ViewBindings.findChildViewById(main, R.id.mukafaa_sar);
            if (mukafaaSar == null) break lookup;
            missingId = R.id.order_notes;
            EditText orderNotes = (EditText) ViewBindings.findChildViewById(main, R.id.order_notes);
            if (orderNotes == null) break lookup;
            missingId = R.id.order_notes_card;
            CardView orderNotesCard = (CardView) ViewBindings.findChildViewById(main, R.id.order_notes_card);
            if (orderNotesCard == null) break lookup;
            missingId = R.id.order_notes_label;
            AppCompatTextView orderNotesLabel = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.order_notes_label);
            if (orderNotesLabel == null) break lookup;
            missingId = R.id.order_type_label;
            TextView orderTypeLabel = (TextView) ViewBindings.findChildViewById(main, R.id.order_type_label);
            if (orderTypeLabel == null) break lookup;
            missingId = R.id.order_type_location;
            TextView orderTypeLocation = (TextView) ViewBindings.findChildViewById(main, R.id.order_type_location);
            if (orderTypeLocation == null) break lookup;
            missingId = R.id.original_price;
            AppCompatTextView originalPrice = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.original_price);
            if (originalPrice == null) break lookup;
            missingId = R.id.place_order;
            MaterialButton placeOrder = (MaterialButton) ViewBindings.findChildViewById(main, R.id.place_order);
            if (placeOrder == null) break lookup;
            missingId = R.id.plate_number;
            TextView plateNumber = (TextView) ViewBindings.findChildViewById(main, R.id.plate_number);
            if (plateNumber == null) break lookup;
            missingId = R.id.promo_code;
            AppCompatEditText promoCode = (AppCompatEditText) ViewBindings.findChildViewById(main, R.id.promo_code);
            if (promoCode == null) break lookup;
            missingId = R.id.promo_code_text;
            AppCompatTextView promoCodeText = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.promo_code_text);
            if (promoCodeText == null) break lookup;
            missingId = R.id.promo_item;
            View promoItem = ViewBindings.findChildViewById(main, R.id.promo_item);
            if (promoItem == null) break lookup;
            // Promotion item views are searched inside promo_item rather than main. missingParent
            // returns to main once their binding is built.
            missingParent = promoItem;
            missingId = R.id.container_promotion;
            if (ViewBindings.findChildViewById(promoItem, R.id.container_promotion) == null) break lookup;
            missingId = R.id.guideline2;
            if (ViewBindings.findChildViewById(promoItem, R.id.guideline2) == null) break lookup;
            missingId = R.id.image_promotion;
            AppCompatImageView imagePromotion = (AppCompatImageView) ViewBindings.findChildViewById(promoItem, R.id.image_promotion);
            if (imagePromotion == null) break lookup;
            missingId = R.id.ingredients_promotion;
            if (ViewBindings.findChildViewById(promoItem, R.id.ingredients_promotion) == null) break lookup;
            missingId = R.id.minus;
            if (ViewBindings.findChildViewById(promoItem, R.id.minus) == null) break lookup;
            missingId = R.id.modifier_items_ingredients_promotion;
            if (ViewBindings.findChildViewById(promoItem, R.id.modifier_items_ingredients_promotion) == null) break lookup;
            missingId = R.id.modifier_items_promotion;
            AppCompatTextView modifierItemsPromotion = (AppCompatTextView) ViewBindings.findChildViewById(promoItem, R.id.modifier_items_promotion);
            if (modifierItemsPromotion == null) break lookup;
            missingId = R.id.name_promotion;
            AppCompatTextView namePromotion = (AppCompatTextView) ViewBindings.findChildViewById(promoItem, R.id.name_promotion);
            if (namePromotion == null) break lookup;
            missingId = R.id.plus;
            if (ViewBindings.findChildViewById(promoItem, R.id.plus) == null) break lookup;
            missingId = R.id.promotion_delete;
            AppCompatImageButton promotionDelete = (AppCompatImageButton) ViewBindings.findChildViewById(promoItem, R.id.promotion_delete);
            if (promotionDelete == null) break lookup;
            missingId = R.id.promotion_notes;
            EditText promotionNotes = (EditText) ViewBindings.findChildViewById(promoItem, R.id.promotion_notes);
            if (promotionNotes == null) break lookup;
            missingId = R.id.promotion_notes_container;
            LinearLayout promotionNotesContainer = (LinearLayout) ViewBindings.findChildViewById(promoItem, R.id.promotion_notes_container);
            if (promotionNotesContainer == null) break lookup;
            missingId = R.id.promotion_quantity;
            AppCompatTextView promotionQuantity = (AppCompatTextView) ViewBindings.findChildViewById(promoItem, R.id.promotion_quantity);
            if (promotionQuantity == null) break lookup;
            missingId = R.id.quantity_layout_promotion;
            if (ViewBindings.findChildViewById(promoItem, R.id.quantity_layout_promotion) == null) break lookup;
            missingId = R.id.total_price_promotion;
            AppCompatTextView totalPricePromotion = (AppCompatTextView) ViewBindings.findChildViewById(promoItem, R.id.total_price_promotion);
            if (totalPricePromotion == null) break lookup;
            CardView promoItemCard = (CardView) promoItem;
            // Only the views that showPromotionItem uses are stored. Others, such as plus and
            // minus, are presence checks only.
            PromotionItemBinding promotionItemBinding = new PromotionItemBinding(imagePromotion, modifierItemsPromotion,
                    namePromotion, promotionDelete, promotionNotes, promotionNotesContainer, promotionQuantity,
                    totalPricePromotion);
            missingParent = main;
            missingId = R.id.promo_layout;
            CardView promoLayout = (CardView) ViewBindings.findChildViewById(main, R.id.promo_layout);
            if (promoLayout == null) break lookup;
            missingId = R.id.promotional_item_layout;
            FrameLayout promotionalItemLayout = (FrameLayout) ViewBindings.findChildViewById(main, R.id.promotional_item_layout);
            if (promotionalItemLayout == null) break lookup;
            missingId = R.id.remove_sched;
            ImageView removeSched = (ImageView) ViewBindings.findChildViewById(main, R.id.remove_sched);
            if (removeSched == null) break lookup;
            missingId = R.id.rvServiceCharge;
            RecyclerView rvServiceCharge = (RecyclerView) ViewBindings.findChildViewById(main, R.id.rvServiceCharge);
            if (rvServiceCharge == null) break lookup;
            missingId = R.id.sched_time;
            AppCompatTextView schedTime = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.sched_time);
            if (schedTime == null) break lookup;
            missingId = R.id.subtotal_label;
            AppCompatTextView subtotalLabel = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.subtotal_label);
            if (subtotalLabel == null) break lookup;
            missingId = R.id.subtotal_layout;
            if (ViewBindings.findChildViewById(main, R.id.subtotal_layout) == null) break lookup;
            missingId = R.id.subtotal_price;
            AppCompatTextView subtotalPrice = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.subtotal_price);
            if (subtotalPrice == null) break lookup;
            missingId = R.id.table_number;
            AppCompatTextView tableNumber = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.table_number);
            if (tableNumber == null) break lookup;
            missingId = R.id.table_number_container;
            CardView tableNumberContainer = (CardView) ViewBindings.findChildViewById(main, R.id.table_number_container);
            if (tableNumberContainer == null) break lookup;
            missingId = R.id.table_number_label;
            AppCompatTextView tableNumberLabel = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.table_number_label);
            if (tableNumberLabel == null) break lookup;
            missingId = R.id.table_number_layout;
            if (ViewBindings.findChildViewById(main, R.id.table_number_layout) == null) break lookup;
            missingId = R.id.top_view;
            if (ViewBindings.findChildViewById(main, R.id.top_view) == null) break lookup;
            missingId = R.id.total_label;
            AppCompatTextView totalLabel = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.total_label);
            if (totalLabel == null) break lookup;
            missingId = R.id.total_loader;
            LottieAnimationView totalLoader = (LottieAnimationView) ViewBindings.findChildViewById(main, R.id.total_loader);
            if (totalLoader == null) break lookup;
            missingId = R.id.total_price;
            AppCompatTextView totalPrice = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.total_price);
            if (totalPrice == null) break lookup;
            missingId = R.id.total_vat_label;
            AppCompatTextView totalVatLabel = (AppCompatTextView) ViewBindings.findChildViewById(main, R.id.total_vat_label);
            if (totalVatLabel == null) break lookup;
            missingId = R.id.vat_label;
            if (ViewBindings.findChildViewById(main, R.id.vat_label) == null) break lookup;
            missingId = R.id.vat_layout;
            if (ViewBindings.findChildViewById(main, R.id.vat_layout) == null) break lookup;
            missingId = R.id.vat_price;
            if (ViewBindings.findChildViewById(main, R.id.vat_price) == null) break lookup;
            missingId = R.id.view_underline;
            if (ViewBindings.findChildViewById(main, R.id.view_underline) == null) break lookup;
            missingId = R.id.with_sched_layout;
            CardView withSchedLayout = (CardView) ViewBindings.findChildViewById(main, R.id.with_sched_layout);
            if (withSchedLayout == null) break lookup;
            ConstraintLayout mainLayout = (ConstraintLayout) main;
            // The argument order must match the CartContentBinding constructor exactly. Swapping
            // two views of the same type would still compile but bind the wrong view.
            CartContentBinding content = new CartContentBinding(applyCode, campaignLabel, campaignLayout, campaignName,
                    cartsList, changeVehicle, colorImageSelected, containerDetails, containerOrderTypeMain,
                    couponLayout, couponName, curbsideDesc, curbsideLayout, curbsideSpace,
                    dashed, discountLabel, discountLayout, discountPrice, dotLoader,
                    empty, emptyMessage, emptyTitle, goToMenu,
                    iconCampaign, itemsInYourCartLabel, makerColor, makerImage,
                    makerOtherText, mukafaaLabel, mukafaaLayout, mukafaaRemove, mukafaaSar,
                    orderNotes, orderNotesCard, orderNotesLabel, orderTypeLabel, orderTypeLocation,
                    originalPrice, placeOrder, plateNumber, promoCode, promoCodeText,
                    promotionItemBinding, promoLayout, promotionalItemLayout, removeSched, rvServiceCharge,
                    schedTime, subtotalLabel, subtotalPrice, tableNumber, tableNumberContainer,
                    tableNumberLabel, totalLabel, totalLoader, totalPrice, totalVatLabel,
                    withSchedLayout);
            // The panel, the payment panel container, the sliding panel and the stub image are
            // searched directly under the root view.
            missingParent = view;
            missingId = R.id.panel;
            CardView panel = (CardView) ViewBindings.findChildViewById(view, R.id.panel);
            if (panel == null) break lookup;
            missingId = R.id.payment_sliding_panel;
            View paymentSlidingPanel = ViewBindings.findChildViewById(view, R.id.payment_sliding_panel);
            if (paymentSlidingPanel == null) break lookup;
            // Payment panel children are searched inside payment_sliding_panel. Its root is cast
            // to NestedScrollView and passed to the binding constructor twice.
            missingParent = paymentSlidingPanel;
            missingId = R.id.bottom_sliding_layout;
            LinearLayout bottomSlidingLayout = (LinearLayout) ViewBindings.findChildViewById(paymentSlidingPanel, R.id.bottom_sliding_layout);
            if (bottomSlidingLayout == null) break lookup;
            missingId = R.id.calendar_card;
            CardView calendarCard = (CardView) ViewBindings.findChildViewById(paymentSlidingPanel, R.id.calendar_card);
            if (calendarCard == null) break lookup;
            missingId = R.id.calendarView;
            MaterialCalendarView calendarView = (MaterialCalendarView) ViewBindings.findChildViewById(paymentSlidingPanel, R.id.calendarView);
            if (calendarView == null) break lookup;
            missingId = R.id.cancel_button;
            AppCompatTextView cancelButton = (AppCompatTextView) ViewBindings.findChildViewById(paymentSlidingPanel, R.id.cancel_button);
            if (cancelButton == null) break lookup;
            missingId = R.id.confirm_button;
            MaterialButton confirmButton = (MaterialButton) ViewBindings.findChildViewById(paymentSlidingPanel, R.id.confirm_button);
            if (confirmButton == null) break lookup;
            missingId = R.id.date_card;
            if (ViewBindings.findChildViewById(paymentSlidingPanel, R.id.date_card) == null) break lookup;
            missingId = R.id.date_picker;
            SingleDateAndTimePicker datePicker = (SingleDateAndTimePicker) ViewBindings.findChildViewById(paymentSlidingPanel, R.id.date_picker);
            if (datePicker == null) break lookup;
            missingId = R.id.drag;
            FrameLayout drag = (FrameLayout) ViewBindings.findChildViewById(paymentSlidingPanel, R.id.drag);
            if (drag == null) break lookup;
            NestedScrollView paymentPanelRoot = (NestedScrollView) paymentSlidingPanel;
            missingId = R.id.pick_a_day_label;
            AppCompatTextView pickADayLabel = (AppCompatTextView) ViewBindings.findChildViewById(paymentSlidingPanel, R.id.pick_a_day_label);
            if (pickADayLabel == null) break lookup;
            missingId = R.id.pick_a_time_label;
            AppCompatTextView pickATimeLabel = (AppCompatTextView) ViewBindings.findChildViewById(paymentSlidingPanel, R.id.pick_a_time_label);
            if (pickATimeLabel == null) break lookup;
            missingId = R.id.sliding_title;
            AppCompatTextView slidingTitle = (AppCompatTextView) ViewBindings.findChildViewById(paymentSlidingPanel, R.id.sliding_title);
            if (slidingTitle == null) break lookup;
            PaymentPanelBinding paymentPanel = new PaymentPanelBinding(paymentPanelRoot, bottomSlidingLayout, calendarCard,
                    calendarView, cancelButton, confirmButton, datePicker,
                    drag, paymentPanelRoot, pickADayLabel, pickATimeLabel,
                    slidingTitle);
            missingParent = view;
            missingId = R.id.sliding_panel;
            SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout) ViewBindings.findChildViewById(view, R.id.sliding_panel);
            if (slidingPanel == null) break lookup;
            missingId = R.id.stubImage;
            ImageView stubImage = (ImageView) ViewBindings.findChildViewById(view, R.id.stubImage);
            if (stubImage == null) break lookup;
            // The root ConstraintLayout is passed twice: as the binding root and as rootLayout,
            // which onViewCreated uses for the background.
            this.binding = new FragmentCartBinding(rootLayout, rootLayout, content, panel,
                    paymentPanel, slidingPanel, stubImage);
            ConstraintLayout root = binding.getRoot();
            return root;
        }
        // Turns the failing id into its resource name for the message. getResourceName itself
        // throws if the id is unknown to the resources.
        String message = "Missing required view with ID: ".concat(missingParent.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AndroidExtensions.withActivity(activity instanceof BaseActivity ? (BaseActivity) activity : null,
                    new DismissDialogsAction());
        }
        binding.rootLayout.setBackgroundResource(R.color.page_background_color);
        cartPresenter.start();
        cartPresenter.loadCart();
        update();
    }

    @Override
    public final void setupTranslations() {
        TextView changeVehicle = binding.main.changeVehicle;
        String changeVehicleText = TranslationManager.getInstance().getTranslations("change_vehicle", "CHANGE VEHICLE");
        changeVehicle.setText(changeVehicleText.toUpperCase(Locale.getDefault()));
        binding.main.curbsideDesc.setText(TranslationManager.getInstance()
                .getTranslations("your_order_will_be_delivered_to_this_car", "Your order will be delivered to this car:"));
        TextView pickADayLabel = binding.paymentSlidingPanel.pickADayLabel;
        String pickADayText = TranslationManager.getInstance().getTranslations("pick_a_day", "PICK A DAY");
        pickADayLabel.setText(pickADayText.toUpperCase(Locale.getDefault()));
        TextView pickATimeLabel = binding.paymentSlidingPanel.pickATimeLabel;
        String pickATimeText = TranslationManager.getInstance().getTranslations("pick_a_time", "PICK A TIME");
        pickATimeLabel.setText(pickATimeText.toUpperCase(Locale.getDefault()));
        binding.main.totalLabel.setText(TranslationManager.getInstance().getTranslations("total_label", "Total:"));
        binding.main.subtotalLabel.setText(TranslationManager.getInstance().getTranslations("subtotal", "Subtotal"));
        binding.main.discountLabel.setText(TranslationManager.getInstance().getTranslations("promo_discount", "Promo Discount"));
        binding.main.applyCode.setText(TranslationManager.getInstance().getTranslations("apply_code", "APPLY CODE"));
        binding.main.promoCode.setHint(TranslationManager.getInstance().getTranslations("enter_promo_code", "Enter Promo Code"));
        binding.main.itemsInYourCartLabel.setText(TranslationManager.getInstance()
                .getTranslations("items_in_your_cart", "ITEMS IN YOUR CART"));
        binding.main.emptyTitle.setText(TranslationManager.getInstance().getTranslations("no_order_found", "No order found"));
        binding.main.emptyMessage
                .setText(TranslationManager.getInstance().getTranslations("you_can_check_out_our_discounted", "You can check out our discounted") + "\n"
                + TranslationManager.getInstance().getTranslations("items_by_pressing_on_the_button_below", "items by pressing on the button below"));
        binding.main.goToMenu.setText(TranslationManager.getInstance().getTranslations("go_to_menu", "GO TO MENU"));
        binding.main.totalLabel.setText(TranslationManager.getInstance().getTranslations("total_label", "Total:"));
        binding.main.totalVatLabel.setText(TranslationManager.getInstance()
                .getTranslations("total_inclusive_vat", "(Total is inclusive of VAT)"));
        binding.main.placeOrder.setText(TranslationManager.getInstance().getTranslations("place_order_caps", "PLACE ORDER"));
        TextView cancelButton = binding.paymentSlidingPanel.cancelButton;
        String cancelText = TranslationManager.getInstance().getTranslations("cancel", "CANCEL");
        cancelButton.setText(cancelText.toUpperCase(Locale.getDefault()));
        TextView slidingTitle = binding.paymentSlidingPanel.slidingTitle;
        String schedulerOrderText = TranslationManager.getInstance().getTranslations("scheduler_order");
        slidingTitle.setText(schedulerOrderText.toUpperCase(Locale.getDefault()));
        TextView confirmButton = binding.paymentSlidingPanel.confirmButton;
        String confirmText = TranslationManager.getInstance().getTranslations("confirm_caps", "CONFIRM");
        confirmButton.setText(confirmText.toUpperCase(Locale.getDefault()));
        binding.main.campaignLabel.setText(TranslationManager.getInstance().getTranslations("show_promos", "Show Promos"));
        binding.main.promoItem.promotionNotes.setHint(TranslationManager.getInstance().getTranslations("add_note", "Add note"));
        binding.main.orderNotesLabel.setText(TranslationManager.getInstance().getTranslations("order_notes_caps", "ORDER NOTES"));
        binding.main.orderNotes
                .setHint(TranslationManager.getInstance()
                .getTranslations("type_your_notes_here", "Type your notes here, we\u2019ll try our best to follow it"));
        binding.main.tableNumberLabel.setText(TranslationManager.getInstance().getTranslations("table_number", "Table Number"));
        binding.main.mukafaaLabel.setText(TranslationManager.getInstance().getTranslations("al_rajhi_mokafaa", "Al Rajhi Mokafa'a"));
        binding.main.mukafaaRemove.setText(TranslationManager.getInstance().getTranslations("remove_caps", "Remove"));
    }

    @Override
    public final void setupViews() {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                int maxDaysAllowedInAdvanceOrder = TranslationManager.getInstance().getAppSettings().getMaxDaysAllowedInAdvanceOrder();
                // A limit of zero is treated as one day, so the calendar allows at least today and
                // tomorrow. With a limit of 3, days from today through today plus 3 are
                // selectable.
                if (maxDaysAllowedInAdvanceOrder == 0) {
                    maxDaysAllowedInAdvanceOrder = 1;
                }
                binding.paymentSlidingPanel.calendarView.setOnDateChangedListener(this);
                binding.paymentSlidingPanel.calendarView.setShowOtherDates(7);
                LocalDate today = LocalDate.now();
                LocalDate lastAllowedDay = today.plusDays(maxDaysAllowedInAdvanceOrder);
                Drawable unavailableBackground = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.background_unavailable_dates);
                // Receives the same day limit that sets the maximum date below.
                unavailableDatesDecorator = new UnavailableDatesDecorator(unavailableBackground, maxDaysAllowedInAdvanceOrder);
                Drawable stubDrawable = binding.stubImage.getDrawable();
                this.todayDecorator = new TodayDecorator(stubDrawable);
                // CalendarDay months are zero-based, hence getMonthValue() - 1. selectedDateText
                // gets the matching text, so the banner has a date even if no day is tapped.
                binding.paymentSlidingPanel.calendarView.setSelectedDate(com.prolificinteractive.materialcalendarview.CalendarDay.from(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth()));
                selectedDateText = today.toString();
                // Limits selectable dates to the advance-order window.
                MaterialCalendarView calendarView = binding.paymentSlidingPanel.calendarView;
                MaterialCalendarView.State state = calendarView.state();
                MaterialCalendarView.StateBuilder stateBuilder = state.edit();
                stateBuilder.setMinimumDate(com.prolificinteractive.materialcalendarview.CalendarDay.from(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth()));
                stateBuilder.setMaximumDate(com.prolificinteractive.materialcalendarview.CalendarDay.from(lastAllowedDay.getYear(), lastAllowedDay.getMonthValue() - 1, lastAllowedDay.getDayOfMonth()));
                // commit applies the minimum and maximum together; days outside that range cannot
                // be selected.
                stateBuilder.commit();
                binding.paymentSlidingPanel.calendarView.setLeftArrowMask(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_calendar_arrow_left));
                binding.paymentSlidingPanel.calendarView.setRightArrowMask(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_calendar_arrow_right));
                binding.paymentSlidingPanel.calendarView.setDateTextAppearance(R.style.NewDateTextAppearance);
                binding.paymentSlidingPanel.calendarView.setHeaderTextAppearance(R.style.HeaderTextAppearance);
                binding.paymentSlidingPanel.calendarView.setWeekDayTextAppearance(R.style.WeekTextAppearance);
                binding.paymentSlidingPanel.calendarView
                        .setWeekDayFormatter(new com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays_common)));
                MaterialCalendarView calendar = binding.paymentSlidingPanel.calendarView;
                // The today decorator is kept in a field so onDateSelected can move it to the tapped day.
                com.prolificinteractive.materialcalendarview.DayViewDecorator[] decorators = {new PastDatesDecorator(activity), unavailableDatesDecorator, this.todayDecorator};
                List list = Arrays.asList(decorators);
                if (list != null) {
                    calendar.addDecorators(list);
                }
                binding.main.orderNotes.setOnTouchListener(cartui.NotesTouchListener.INSTANCE);
                // setupDatePicker runs last inside the try block, so it is skipped if an earlier
                // calendar step throws.
                setupDatePicker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.main.removeSched.setOnClickListener(new cartui.CartCheckoutClickListener(this, 0));
        binding.paymentSlidingPanel.cancelButton.setOnClickListener(new cartui.CartNavigationClickListener(this, 1));
        binding.main.withSchedLayout.setOnClickListener(new cartui.CartOpenClickListener(this, 1));
        binding.slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public final void onPanelSlide(@NotNull View panel, float slideOffset) {
            }

            @Override
            public final void onPanelStateChanged(@NotNull View panel, @NotNull SlidingUpPanelLayout.PanelState previousState,
                    @NotNull SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    CartFragment fragment = CartFragment.this;
                    int position = CartFragment.DEFAULT_POSITION;
                    Objects.requireNonNull(fragment);
                }
            }
        });
        binding.paymentSlidingPanel.confirmButton.setOnClickListener(new cartui.CartChangeClickListener(this, 2));
        binding.main.changeVehicle.setOnClickListener(new cartui.CartCheckoutClickListener(this, 1));
        // The order type row is disabled when the navigation arguments lock the order type. Its
        // click listener is still attached below.
        binding.main.containerOrderTypeMain.setEnabled(!((CartFragmentArgs) viewModel.getValue()).orderTypeLocked);
        binding.main.containerOrderTypeMain.setOnClickListener(new cartui.CartNavigationClickListener(this, 2));
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                binding.main.cartsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                RecyclerView.ItemAnimator itemAnimator = binding.main.cartsList.getItemAnimator();
                // If the list has no item animator, requireNonNull throws and the catch below
                // leaves the adapter uncreated.
                Objects.requireNonNull(itemAnimator);
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                // The same adapter instance is set on the list and kept in cartAdapter for later
                // notify calls.
                CartAdapter adapter = cartAdapter = new CartAdapter(activity, cartPresenter);
                binding.main.cartsList.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.main.promoCode.setOnEditorActionListener(new cartui.PromoCodeEditorActionListener(this, 0));
        binding.main.applyCode.setOnClickListener(new cartui.CartChangeClickListener(this, 3));
        binding.main.placeOrder.setOnClickListener(new cartui.CartCheckoutClickListener(this, 2));
        binding.main.goToMenu.setOnClickListener(new cartui.CartNavigationClickListener(this, 0));
        // A schedule time that is already set means the banner must be drawn again on the new
        // views.
        if (scheduleTime != null) {
            showScheduleText();
        }
        binding.main.campaignLayout.setOnClickListener(new cartui.CartOpenClickListener(this, 0));
        // Each host action runs only when the activity is that host type, MainActivity here and
        // NavigationActivity next. A host of neither type runs neither action.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
            cartui.MainCartTitleAction mainActivityAction = new cartui.MainCartTitleAction(this);
            if (mainActivity != null) {
                mainActivityAction.invoke(mainActivity);
            }
        }
        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null) {
            NavigationActivity navigationActivity = currentActivity instanceof NavigationActivity
                    ? (NavigationActivity) currentActivity : null;
            cartui.NavigationCartTitleAction navigationActivityAction = new cartui.NavigationCartTitleAction(this);
            if (navigationActivity != null) {
                navigationActivityAction.invoke(navigationActivity);
            }
        }
        // Cart notes are shown when settings enable them and the cart has items. The stored notes
        // are set before the watcher is attached, so loading them is not reported as an edit.
        if (TranslationManager.getInstance().getAppSettings().isCartNotesEnabled()) {
            binding.main.orderNotes.setText(TranslationManager.getInstance().getCartNotes());
            binding.main.orderNotes.addTextChangedListener(new OrderNotesWatcher());
            if (TranslationManager.getInstance().getCartSize() > 0) {
                binding.main.orderNotesLabel.setVisibility(0);
                binding.main.orderNotesCard.setVisibility(0);
            } else {
                binding.main.orderNotesLabel.setVisibility(8);
                binding.main.orderNotesCard.setVisibility(8);
            }
        } else {
            binding.main.orderNotesLabel.setVisibility(8);
            binding.main.orderNotesCard.setVisibility(8);
        }
        binding.main.mukafaaRemove.setOnClickListener(new cartui.CartChangeClickListener(this, 1));
    }

    @Override
    public final void showPromotionItem(@NotNull MenuItem item) {
        binding.main.promotionalItemLayout.setVisibility(0);
        String image = item.getAttributes().getImage();
        // A null, empty or literal null image, or one whose path contains default-image.png in any
        // letter case, is replaced by a fixed default image URL.
        if (image != null && !image.equalsIgnoreCase("null") && image.length() != 0) {
            String lowerCaseImage = image.toLowerCase(Locale.getDefault());
            if (lowerCaseImage.contains("default-image.png")) {
                image = "https://cdn.example/system/default-image.png";
            }
        } else {
            image = "https://cdn.example/system/default-image.png";
        }
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Glide loads the image into the promotion view with all variants cached on disk
                // and no animation. The listener hides the view on failure and shows it on
                // success. Both callbacks return false, so Glide still applies its normal error or
                // resource handling.
                com.bumptech.glide.RequestBuilder request = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity)
                        .load(image).skipMemoryCache(false)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).apply(com.bumptech.glide.request.RequestOptions.noAnimation()).listener(new com.bumptech.glide.request.RequestListener() {
                    @Override
                    public final boolean onLoadFailed(@Nullable GlideException exception, @NotNull Object model,
                            @NotNull com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                        CartFragment.this.binding.main.promoItem.imagePromotion.setVisibility(8);
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
                            com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        CartFragment.this.binding.main.promoItem.imagePromotion.setVisibility(0);
                        return false;
                    }
                });
                request.into(binding.main.promoItem.imagePromotion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.main.promoItem.namePromotion.setText(item.getAttributes().getName());
        StringBuilder builder = new StringBuilder();
        // The sizes loop also records trueIndex, the position of the last selected size, which
        // later picks the combo entry. With sizes small, medium (selected) and large, trueIndex is
        // 1. With none selected it stays 0.
        Iterator sizes = item.getSizes().getModifierItems().iterator();
        // A ", " separator goes before every modifier except the first.
        boolean isFirst = true;
        int index = 0;
        int trueIndex = 0;
        while (sizes.hasNext()) {
            ModifierItem modifierItem = (ModifierItem) sizes.next();
            if (modifierItem.getAttributes().isSelected()) {
                if (!isFirst) {
                    builder.append(", ");
                } else {
                    isFirst = false;
                }
                builder.append(modifierItem.getAttributes().getTranslatedName().getValue(LanguageManager.getInstance().getLanguageCode()) + "("
                        + PriceFormatter.localizeDigits(String.valueOf(modifierItem.getAttributes().getQuantity())) + ")");
                trueIndex = index;
            }
            index++;
        }
        Iterator drinks = item.getDrinks().getModifierItems().iterator();
        while (drinks.hasNext()) {
            ModifierItem modifierItem = (ModifierItem) drinks.next();
            if (modifierItem.getAttributes().isSelected()) {
                if (!isFirst) {
                    builder.append(", ");
                } else {
                    isFirst = false;
                }
                builder.append(modifierItem.getAttributes().getTranslatedName().getValue(LanguageManager.getInstance().getLanguageCode()) + "("
                        + PriceFormatter.localizeDigits(String.valueOf(modifierItem.getAttributes().getQuantity())) + ")");
            }
        }
        Iterator fries = item.getFries().getModifierItems().iterator();
        while (fries.hasNext()) {
            ModifierItem modifierItem = (ModifierItem) fries.next();
            if (modifierItem.getAttributes().isSelected()) {
                if (!isFirst) {
                    builder.append(", ");
                } else {
                    isFirst = false;
                }
                builder.append(modifierItem.getAttributes().getTranslatedName().getValue(LanguageManager.getInstance().getLanguageCode()) + "("
                        + PriceFormatter.localizeDigits(String.valueOf(modifierItem.getAttributes().getQuantity())) + ")");
            }
        }
        boolean hasSelectedStore = TranslationManager.getInstance().getSelectedStore() != null;
        for (Object groupObject : item.getModifierGroups()) {
            ModifierGroup group = (ModifierGroup) groupObject;
            VisibilityConfig visibilityConfig = group.getAttributes().getVisibilityConfig();
            // A group is skipped when the selected store's id is in its location ids, or when its
            // visibility config starts as hidden, compared without case. && binds tighter than ||,
            // so the hidden check applies even when no store is selected.
            if (hasSelectedStore && group.getLocationIds().contains(TranslationManager.getInstance().getSelectedStore().getId())
                    || visibilityConfig != null
                    && visibilityConfig.getInitialValue() != null
                    && visibilityConfig.getInitialValue().equalsIgnoreCase("hidden")) {
                continue;
            }
            for (Object itemObject : group.getModifierItems()) {
                ModifierItem modifierItem = (ModifierItem) itemObject;
                // Items follow the same store rule and are listed only when selected.
                if (hasSelectedStore && modifierItem.getLocationIds().contains(TranslationManager.getInstance().getSelectedStore().getId())
                        || !modifierItem.getAttributes().isSelected()) {
                    continue;
                }
                if (!isFirst) {
                    builder.append(", ");
                } else {
                    isFirst = false;
                }
                builder.append(modifierItem.getAttributes().getTranslatedName().getValue(LanguageManager.getInstance().getLanguageCode()) + "("
                        + PriceFormatter.localizeDigits(String.valueOf(modifierItem.getAttributes().getQuantity())) + ")");
            }
        }
        for (Object itemObject : item.getModifierItems()) {
            ModifierItem modifierItem = (ModifierItem) itemObject;
            if (hasSelectedStore && modifierItem.getLocationIds().contains(TranslationManager.getInstance().getSelectedStore().getId())
                    || !modifierItem.getAttributes().isSelected()) {
                continue;
            }
            if (!isFirst) {
                builder.append(", ");
            } else {
                isFirst = false;
            }
            builder.append(modifierItem.getAttributes().getTranslatedName().getValue(LanguageManager.getInstance().getLanguageCode()) + "("
                    + PriceFormatter.localizeDigits(String.valueOf(modifierItem.getAttributes().getQuantity())) + ")");
        }
        // Combo components come from the combo entry at trueIndex. Any exception here, such as an
        // index past the end of the combo list, is printed and the text built so far is kept.
        try {
            if (item.isCombo) {
                for (Object componentsObject : item.combo.get(trueIndex).components) {
                    for (Object componentObject : ((MenuItemComponents) componentsObject).items) {
                        ComponentModifierItem componentItem = (ComponentModifierItem) componentObject;
                        if (componentItem.selected) {
                            // For a sandwich-only item the component name is left out, but its
                            // selected modifiers below are still listed.
                            if (!item.isSandwichOnly) {
                                if (!isFirst) {
                                    builder.append(", ");
                                } else {
                                    isFirst = false;
                                }
                                StringBuilder componentBuilder = new StringBuilder();
                                String language = LanguageManager.getInstance().getLanguageCode();
                                Translated name = componentItem.name;
                                String localizedName;
                                // Component names use English for en-us, French for fr and Arabic
                                // for any other language code, always with a quantity of one.
                                if ("en-us".equalsIgnoreCase(language)) {
                                    localizedName = name.getEnglish();
                                } else if ("fr".equalsIgnoreCase(language)) {
                                    localizedName = name.getFrench();
                                } else {
                                    localizedName = name.getArabic();
                                }
                                builder.append(componentBuilder.append(localizedName).append('(')
                                        .append(PriceFormatter.localizeDigits("1")).append(')').toString());
                            }
                            if (!componentItem.modifierGroups.isEmpty()) {
                                for (Object groupObject : componentItem.modifierGroups) {
                                    ModifierGroup group = (ModifierGroup) groupObject;
                                    int size = group.getModifierItems().size();
                                    for (int i = 0; i < size; i++) {
                                        if (((ModifierItem) group.getModifierItems().get(i)).getAttributes()
                                                .isSelected()) {
                                            if (!isFirst) {
                                                builder.append(", ");
                                            } else {
                                                isFirst = false;
                                            }
                                            builder.append(((ModifierItem) group.getModifierItems().get(i))
                                                    .getAttributes().getTranslatedName().getValue(LanguageManager.getInstance().getLanguageCode()) + "("
                                                    + PriceFormatter.localizeDigits(String.valueOf(((ModifierItem) group.getModifierItems()
                                                    .get(i)).getAttributes().getQuantity())) + ")");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String modifiers = builder.toString();
        // An empty options text hides the line instead of showing a blank row.
        if (modifiers.length() > 0) {
            binding.main.promoItem.modifierItemsPromotion.setText(builder.toString());
            binding.main.promoItem.modifierItemsPromotion.setVisibility(0);
        } else {
            binding.main.promoItem.modifierItemsPromotion.setVisibility(8);
        }
        String storeId = TranslationManager.getInstance().getSelectedStore() != null
                ? TranslationManager.getInstance().getSelectedStore().getId() : null;
        // A price of zero or less shows the free label. A positive price is formatted for the
        // selected store's id, so the same item can show different prices per store.
        double price = item.getAttributes().getPrice(storeId);
        TextView priceView;
        CharSequence priceText;
        if (price > 0.0) {
            priceView = binding.main.promoItem.totalPricePromotion;
            priceText = PriceFormatter.formatPrice(item.getAttributes().getPrice(TranslationManager.getSelectedStoreId()));
        } else {
            priceView = binding.main.promoItem.totalPricePromotion;
            priceText = TranslationManager.getInstance().getTranslations("free_caps");
        }
        priceView.setText(priceText);
        binding.main.promoItem.promotionDelete.setOnClickListener(new cartui.CartChangeClickListener(this, 0));
        // Quantity digits are localized the same way as the option quantities.
        binding.main.promoItem.promotionQuantity.setText(PriceFormatter.localizeDigits(String.valueOf(item.getAttributes().getQuantity())));
        // Notes show only when item notes are enabled. The previous item's watcher is removed and
        // the text is set before this item's watcher is added, so loading it is not reported as an
        // edit.
        if (!TranslationManager.getInstance().getAppSettings().isCartItemsNotesEnabled()) {
            binding.main.promoItem.promotionNotesContainer.setVisibility(8);
        } else {
            binding.main.promoItem.promotionNotesContainer.setVisibility(0);
            binding.main.promoItem.promotionNotes.removeTextChangedListener(promotionNotesWatcher);
            binding.main.promoItem.promotionNotes.setText(item.getAttributes().getNotes());
            promotionNotesWatcher = new PromotionNotesWatcher(item);
            binding.main.promoItem.promotionNotes.addTextChangedListener(promotionNotesWatcher);
        }
    }

    @Override
    public final void showErrors(@NotNull List<String> errors) {
        checkoutPending = false;
        View placeOrder = binding.main.placeOrder;
        placeOrder.setEnabled(cartPresenter.getCartItemsCount() > 0);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
            ShowCheckoutErrorsAction showErrorsAction = new ShowCheckoutErrorsAction(errors);
            if (baseActivity != null) {
                showErrorsAction.invoke(baseActivity);
            }
        }
    }

    @Override
    public final void navigateToOrderType(boolean checkout) {
        dismissDialogs();
        // actionId stays zero when the action has no destination id, which blocks navigation
        // below.
        int actionId = 0;
        checkoutPending = false;
        // Resumes the checkout once the order type screen reports back.
        final class OrderTypeResultListener extends kotlin.jvm.internal.Lambda implements Function2 {
            @Override
            public final Object invoke(Object requestKey, Object result) {
                Bundle bundle = (Bundle) result;
                FragmentResults.clearListener(CartFragment.this);
                CartFragment.this.checkoutPending = bundle.containsKey("checkout") ? bundle.getBoolean("checkout", false) : false;
                if (CartFragment.this.checkoutPending) {
                    Collection cart = TranslationManager.getInstance().getCart();
                    if (!cart.isEmpty()) {
                        CartFragment fragment = CartFragment.this;
                        fragment.pendingRefresh = true;
                        fragment.binding.main.placeOrder.performClick();
                    } else {
                        CartFragment.this.checkoutPending = false;
                    }
                } else {
                    CartFragment.this.checkoutPending = false;
                }
                return Unit.INSTANCE;
            }

            public OrderTypeResultListener() {
                super(2);
            }
        }
        FragmentResults.setListener(this, new OrderTypeResultListener());
        String storeId = TranslationManager.getSelectedStoreId();
        if (storeId == null) {
            storeId = "";
        }
        androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(this);
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination != null) {
            androidx.navigation.NavAction action = currentDestination.getAction(R.id.action_cart_to_order_type);
            if (action != null) {
                Integer destinationId = action.getDestinationId();
                if (destinationId != null) {
                    actionId = destinationId;
                }
                NavGraph graph;
                if (currentDestination instanceof NavGraph) {
                    graph = (NavGraph) currentDestination;
                } else {
                    graph = currentDestination.getParent();
                }
                if (actionId != 0 && graph != null && graph.findNode(actionId) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromCart", true);
                    bundle.putBoolean("checkout", checkout);
                    bundle.putString("storeId", storeId);
                    navController.navigate(R.id.action_cart_to_order_type, bundle, null);
                }
            }
        }
    }

    @Override
    public final void update() {
        super.update();
        CartContentBinding content = binding.main;
        TextView orderTypeLabel = content.orderTypeLabel;
        if (orderTypeLabel != null) {
            // The curbside card is hidden first. Only the curbside branch with a selected store
            // can show it again through showCarDetails, and only when a car is stored.
            content.curbsideLayout.setVisibility(8);
            OrderType type = TranslationManager.getInstance().getOrderType();
            if (type != null) {
                switch (type) {
                    case PICKUP:
                        // Store-based order types fetch the store and show its name. Without a
                        // selected store, the row falls back to the pick-an-order-type prompt,
                        // overwriting the label that was just set.
                        cartPresenter.fetchStore();
                        binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("pickup_from_caps"));
                        if (TranslationManager.getInstance().getSelectedStore() == null) {
                            binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("select_order_type"));
                            binding.main.orderTypeLocation.setText(TranslationManager.getInstance()
                                    .getTranslations("please_tap_here_to_pick_an_order_type", "Please tap here to pick an order type"));
                        } else {
                            binding.main.orderTypeLocation.setText(TranslationManager.getInstance().getSelectedStore().getAttributes().getName());
                        }
                        break;
                    case DINE_IN:
                        cartPresenter.fetchStore();
                        binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("dine_in_at_caps"));
                        if (TranslationManager.getInstance().getSelectedStore() == null) {
                            binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("select_order_type"));
                            binding.main.orderTypeLocation.setText(TranslationManager.getInstance()
                                    .getTranslations("please_tap_here_to_pick_an_order_type", "Please tap here to pick an order type"));
                        } else {
                            binding.main.orderTypeLocation.setText(TranslationManager.getInstance().getSelectedStore().getAttributes().getName());
                        }
                        break;
                    case DELIVERY:
                        cartPresenter.fetchDeliveryAddress();
                        binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("deliver_to"));
                        // Delivery shows the selected address's first line if there is one, then
                        // the free-text address, and finally the prompt.
                        if (TranslationManager.getInstance().getSelectedAddress() != null) {
                            binding.main.orderTypeLocation.setText(TranslationManager.getInstance().getSelectedAddress().getAttributes().getLine1());
                        } else if (TranslationManager.getInstance().getSelectedAddressText() != null) {
                            binding.main.orderTypeLocation.setText(TranslationManager.getInstance().getSelectedAddressText());
                        } else {
                            binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("select_order_type"));
                            binding.main.orderTypeLocation.setText(TranslationManager.getInstance()
                                    .getTranslations("please_tap_here_to_pick_an_order_type", "Please tap here to pick an order type"));
                        }
                        break;
                    case CURBSIDE:
                        cartPresenter.fetchStore();
                        TextView label = binding.main.orderTypeLabel;
                        String curbsideText = TranslationManager.getInstance()
                                .getTranslations("curbside_pickup_from_caps", "CURBSIDE PICKUP FROM");
                        label.setText(curbsideText.toUpperCase(Locale.getDefault()));
                        if (TranslationManager.getInstance().getSelectedStore() != null) {
                            binding.main.orderTypeLocation.setText(TranslationManager.getInstance().getSelectedStore().getAttributes().getName());
                            showCarDetails();
                        } else {
                            binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("select_order_type"));
                            binding.main.orderTypeLocation.setText(TranslationManager.getInstance()
                                    .getTranslations("please_tap_here_to_pick_an_order_type", "Please tap here to pick an order type"));
                        }
                        break;
                    case NONE:
                        binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("select_order_type"));
                        binding.main.orderTypeLocation.setText(TranslationManager.getInstance()
                                .getTranslations("please_tap_here_to_pick_an_order_type", "Please tap here to pick an order type"));
                        break;
                    default:
                        break;
                }
            }
        }
        if (binding.main.mukafaaLayout != null) {
            // Uses the same negative formatting as setTotalPrice, with the presenter's mukafaa
            // amount.
            double mukafaaAmount = cartPresenter.getMukafaaAmount();
            if (mukafaaAmount > 0.0) {
                String formattedAmount = PriceFormatter.getFormattedPrice(mukafaaAmount).toString();
                if (!"0".equals(formattedAmount) && !formattedAmount.contains("-")) {
                    formattedAmount = "-" + formattedAmount;
                }
                binding.main.mukafaaSar.setText(formattedAmount);
                binding.main.mukafaaLayout.setVisibility(0);
            } else {
                binding.main.mukafaaLayout.setVisibility(8);
            }
        }
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        CartPresenter presenter = cartPresenter;
        // Without a pending refresh, the presenter checks for digital coupons. With one, only the
        // place-order button is refreshed from the item count.
        if (!pendingRefresh) {
            presenter.checkDigitalCoupons();
        } else {
            binding.main.placeOrder.setEnabled(presenter.getCartItemsCount() > 0);
        }
        cartPresenter.getIntegrations();
        cartPresenter.loadOrderSettings();
        cartPresenter.loadServiceCharges();
        // A stored campaign is re-applied on every update. Otherwise the cart is recalculated only
        // while a refresh is pending.
        if (TranslationManager.getInstance().getCampaign() != null) {
            cartPresenter.applyCampaign(TranslationManager.getInstance().getCampaign());
        } else if (pendingRefresh) {
            cartPresenter.calculateCart(false, false, null);
        }
        if (binding.main.tableNumberContainer != null) {
            if (TranslationManager.getInstance().getOrderType() == OrderType.DINE_IN) {
                String tableNumber = TranslationManager.getInstance().getDineInTableNumber();
                // The table number row appears only for dine-in with a non-empty number, and the
                // early return skips the hide below. The stored table number must not be null,
                // since its length is read.
                if (tableNumber.length() > 0) {
                    binding.main.tableNumberContainer.setVisibility(0);
                    binding.main.tableNumber.setText(TranslationManager.getInstance().getDineInTableNumber());
                    return;
                }
            }
            binding.main.tableNumberContainer.setVisibility(8);
        }
    }

    /**
     * Fills the curbside card from the stored customer car. With no car, the card keeps whatever
     * visibility it had. A missing plate shows empty text. A known maker id shows the maker image;
     * otherwise the maker's name is shown as text instead.
     */
    public final void showCarDetails() {
        CustomerCar car = TranslationManager.getInstance().getCustomerCar();
        if (car != null) {
            binding.main.curbsideLayout.setVisibility(0);
            String plateNumber = car.attributes.plateNumber;
            TextView plateNumberView;
            String plateNumberText;
            if (plateNumber != null && plateNumber.length() != 0) {
                plateNumberView = binding.main.plateNumber;
                plateNumberText = car.attributes.plateNumber;
            } else {
                plateNumberView = binding.main.plateNumber;
                plateNumberText = "";
            }
            plateNumberView.setText(plateNumberText);
            String carMakerId = car.attributes.carMakerId;
            if (carMakerId != null && carMakerId.length() != 0) {
                binding.main.makerColor.setVisibility(0);
                binding.main.makerOtherText.setVisibility(8);
                String carMakerImageUri = car.attributes.carMakerImageUri;
                // Uses the same default image rule as the promotion image. The maker image is
                // loaded at 80 by 80, and CarImageListener receives the load result.
                if (carMakerImageUri != null && !carMakerImageUri.equalsIgnoreCase("null")
                        && carMakerImageUri.length() != 0) {
                    String lowerCaseUri = carMakerImageUri.toLowerCase(Locale.getDefault());
                    if (lowerCaseUri.contains("default-image.png")) {
                        carMakerImageUri = "https://cdn.example/system/default-image.png";
                    }
                } else {
                    carMakerImageUri = "https://cdn.example/system/default-image.png";
                }
                try {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        com.bumptech.glide.RequestBuilder request = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity)
                                .load(carMakerImageUri).apply(new com.bumptech.glide.request.RequestOptions().override(80, 80)).skipMemoryCache(false)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                                .apply(com.bumptech.glide.request.RequestOptions.noAnimation()).listener(new CarImageListener());
                        request.into(binding.main.makerImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.main.makerColor.setVisibility(8);
                binding.main.makerOtherText.setVisibility(0);
                binding.main.makerOtherText.setText(car.attributes.carMakerName);
            }
            CircleImageView colorImage = binding.main.colorImageSelected;
            StringBuilder builder = new StringBuilder();
            // Any # in the stored color is removed and a single one is prefixed, so FF0000 and
            // #FF0000 both become #FF0000.
            builder.append('#');
            String color = car.attributes.color;
            colorImage.setImageDrawable(ColorUtils.createCircleDrawable(builder.append(color.replace("#", "")).toString()));
        }
    }

    @Override
    public final void showOrderTypeLocation(@NotNull Store store) {
        if (binding.main.orderTypeLabel != null) {
            OrderType type = TranslationManager.getInstance().getOrderType();
            TextView locationView;
            String locationText;
            if (type == OrderType.PICKUP) {
                if (TranslationManager.getInstance().getSelectedStore() == null) {
                    binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("select_order_type"));
                    locationView = binding.main.orderTypeLocation;
                    locationText = TranslationManager.getInstance().getTranslations("selected_address");
                } else {
                    binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("pickup_from_caps"));
                    locationView = binding.main.orderTypeLocation;
                    locationText = TranslationManager.getInstance().getSelectedStore().getAttributes().getName();
                }
            } else if (type != OrderType.DINE_IN) {
                if (type != OrderType.NONE) {
                    return;
                }
                binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("select_order_type"));
                locationView = binding.main.orderTypeLocation;
                locationText = TranslationManager.getInstance().getTranslations("selected_address");
            } else if (TranslationManager.getInstance().getSelectedStore() == null) {
                binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("select_order_type"));
                locationView = binding.main.orderTypeLocation;
                locationText = TranslationManager.getInstance().getTranslations("selected_address");
            } else {
                binding.main.orderTypeLabel.setText(TranslationManager.getInstance().getTranslations("dine_in_at_caps"));
                locationView = binding.main.orderTypeLocation;
                locationText = TranslationManager.getInstance().getSelectedStore().getAttributes().getName();
            }
            locationView.setText(locationText);
        }
    }

    @Override
    public final void showDigitalCoupons(boolean showCheckOut, @NotNull List<? extends Campaign> digitalCoupons, int position) {
        try {
            DigitalCouponsDialog currentDialog = this.couponDialog;
            if (currentDialog != null) {
                if (currentDialog.getDialog() != null) {
                    Dialog dialog = this.couponDialog.getDialog();
                    if (dialog.isShowing()) {
                        this.couponDialog.updateCoupons(showCheckOut, false, position, (List) digitalCoupons);
                        return;
                    }
                }
            }
            if (!pendingRefresh) {
                DigitalCouponsDialog.Listener listener = new DigitalCouponsDialog.Listener() {
                    @Override
                    public final void onApply(boolean showCheckout, int itemPosition) {
                        CartFragment fragment = CartFragment.this;
                        fragment.pendingRefresh = true;
                        try {
                            DigitalCouponsDialog shownDialog = fragment.couponDialog;
                            if (shownDialog != null) {
                                shownDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FragmentActivity activity = CartFragment.this.getActivity();
                        if (activity != null) {
                            AndroidExtensions.withActivity(activity instanceof BaseActivity ? (BaseActivity) activity : null,
                                    new CouponAppliedAction());
                        }
                        if (showCheckout) {
                            CartFragment.this.cartPresenter.proceedToCheckout();
                        }
                        // Only positions below the cart item count schedule the task. With five
                        // items, position 4 does and position 5 does not. Handler() binds to the
                        // current thread's looper and runs the task 200 ms later.
                        if (itemPosition < CartFragment.this.cartPresenter.getCartItems().size()) {
                            Handler handler = new Handler();
                            handler.postDelayed(new cartui.CouponAppliedTask(CartFragment.this, itemPosition, 0), 200L);
                        }
                    }

                    @Override
                    public final void onRemove() {
                        CartFragment fragment = CartFragment.this;
                        fragment.pendingRefresh = true;
                        fragment.couponDialog.dismiss();
                        TranslationManager.getInstance().setCampaign(null);
                        TranslationManager.getInstance().setCampaignPromotion(null);
                        TranslationManager.getInstance().setCampaignPromotionMenuItem(null);
                        CartFragment.this.showCampaign(null);
                        CartFragment.this.cartPresenter.proceedToCheckout();
                    }

                    @Override
                    public final void onClose() {
                        DigitalCouponsDialog shownDialog = CartFragment.this.couponDialog;
                        if (shownDialog != null) {
                            try {
                                shownDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                DigitalCouponsDialog couponsDialog = new DigitalCouponsDialog();
                couponsDialog.showCheckout = showCheckOut;
                couponsDialog.digitalCoupons = (List<Campaign>) digitalCoupons;
                couponsDialog.listener = listener;
                couponsDialog.position = position;
                this.couponDialog = couponsDialog;
                // Not cancelable, so it closes only through the listener callbacks or
                // dismissDialogs.
                couponsDialog.setCancelable(false);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Only show the dialog while the cart tab is the current destination.
                    kotlin.jvm.internal.Ref.ObjectRef currentFragmentId = new kotlin.jvm.internal.Ref.ObjectRef<>();
                    FragmentActivity mainActivity = getActivity();
                    if (mainActivity != null) {
                        AndroidExtensions.withActivity(mainActivity instanceof MainActivity ? (MainActivity) mainActivity : null,
                                new MainDestinationAction(currentFragmentId));
                    }
                    FragmentActivity navigationActivity = getActivity();
                    if (navigationActivity != null) {
                        AndroidExtensions.withActivity(navigationActivity instanceof NavigationActivity
                                ? (NavigationActivity) navigationActivity : null, new NavigationDestinationAction(currentFragmentId));
                    }
                    // currentFragmentId is filled by whichever host action ran. If neither host
                    // type matches it stays null and nothing is shown, though couponDialog still
                    // holds the new dialog.
                    Integer fragmentId = (Integer) currentFragmentId.element;
                    if (fragmentId != null && fragmentId.intValue() == R.id.nav_cart) {
                        DigitalCouponsDialog dialogToShow = this.couponDialog;
                        if (dialogToShow != null) {
                            // The class name string is used as the fragment tag.
                            dialogToShow.show(activity.getSupportFragmentManager(), DigitalCouponsDialog.class.toString());
                        }
                    }
                }
            } else {
                // Consumes the pending refresh: this call shows nothing, and the next call can
                // open the dialog.
                pendingRefresh = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showPromoApplied(@NotNull String code, @NotNull String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
            PromoAppliedAction promoAppliedAction = new PromoAppliedAction();
            if (baseActivity != null) {
                promoAppliedAction.invoke(baseActivity);
            }
        }
        binding.main.promoCode.setText(code);
        binding.main.promoCode.setEnabled(false);
        binding.main.promoCode.setVisibility(8);
        binding.main.promoCodeText.setVisibility(0);
        binding.main.promoCodeText.setText(code);
        binding.main.couponName.setText(message);
        binding.main.couponLayout.setVisibility(0);
        binding.main.applyCode.setText(TranslationManager.getInstance().getTranslations("coupon_remove", "Remove"));
    }

    /**
     * Shows loading on a BaseActivity host and sends the promo field's text to the presenter,
     * lowercased with the default locale, so ABC10 is sent as abc10. requireNonNull throws if the
     * field has no Editable.
     */
    public static final void submitPromoCode(CartFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            AndroidExtensions.withActivity(activity instanceof BaseActivity ? (BaseActivity) activity : null,
                    new cartui.ShowLoadingAction());
        }
        CartPresenter presenter = fragment.cartPresenter;
        Editable text = fragment.binding.main.promoCode.getText();
        Objects.requireNonNull(text);
        String code = String.valueOf(text);
        presenter.applyPromoCode(code.toLowerCase(Locale.getDefault()));
    }

    @Override
    public final void showCampaignLayout() {
        if (cartPresenter.getCartItemsCount() > 0) {
            binding.main.campaignLayout.setVisibility(0);
        }
    }

    @Override
    public final void onItemRemoved(int position) {
        String message = TranslationManager.getInstance().getTranslations("removed_item_cart_successfully", "Item removed from cart");
        showMessage(message);
        cartAdapter.notifyDataSetChanged();
        if (position > 0) {
            binding.main.placeOrder.performClick();
        }
    }

    @Override
    public final void onCartItemsChanged(@NotNull List<? extends MenuItem> menuItems) {
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public final void confirmRemoveItem(int position) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
            final class DeleteItemAlert extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                @Override
                public final Object invoke(Object alertActivity) {
                    ((BaseActivity) alertActivity)
                            .showDeleteAlertDialog("", TranslationManager.getInstance().getTranslations("prompt_remove_item"),
                            TranslationManager.getInstance().getTranslations("yes_caps"),
                            new RemoveItemClickListener(CartFragment.this, position),
                            TranslationManager.getInstance().getTranslations("no_caps"), KeepItemClickListener.INSTANCE);
                    return Unit.INSTANCE;
                }

                public DeleteItemAlert() {
                    super(1);
                }
            }
            DeleteItemAlert deleteItemAlert = new DeleteItemAlert();
            if (baseActivity != null) {
                deleteItemAlert.invoke(baseActivity);
            }
        }
    }

    @Override
    public final void showPriceSummary(double subTotal) {
        binding.main.subtotalPrice.setText(PriceFormatter.getFormattedPrice(subTotal));
        binding.main.dashed.setVisibility(8);
        binding.main.originalPrice.setVisibility(8);
        binding.main.dotLoader.setVisibility(0);
        binding.main.discountPrice.setVisibility(4);
        binding.main.totalPrice.setVisibility(4);
        binding.main.totalLoader.setVisibility(0);
    }

    @Override
    public final void showCartItems(@NotNull List<? extends MenuItem> menuItems, boolean isCheckout, boolean userVerified) {
        if (!isCheckout && !pendingRefresh) {
            cartPresenter.fetchDigitalCoupons(false);
        }
        pendingRefresh = false;
        cartAdapter.notifyDataSetChanged();
        cartPresenter.setCheckoutRequested(false);
        binding.main.placeOrder.setEnabled(menuItems.size() > 0);
        if (!menuItems.isEmpty()) {
            binding.main.containerDetails.setVisibility(0);
            binding.main.empty.setVisibility(8);
            setListVisibility(0);
            if (TranslationManager.getInstance().getOrderType() != OrderType.NONE && SessionManager.getInstance().isLoggedIn()) {
                showCampaign(TranslationManager.getInstance().getCampaign());
            }
            if (!TranslationManager.getInstance().getAppSettings().isCartNotesEnabled()) {
                binding.main.orderNotesLabel.setVisibility(8);
                binding.main.orderNotesCard.setVisibility(8);
            } else {
                binding.main.orderNotesLabel.setVisibility(0);
                binding.main.orderNotesCard.setVisibility(0);
            }
        } else {
            binding.main.tableNumberContainer.setVisibility(8);
            binding.main.orderNotesLabel.setVisibility(8);
            binding.main.orderNotesCard.setVisibility(8);
            binding.main.promotionalItemLayout.setVisibility(8);
            binding.main.containerDetails.setVisibility(8);
            CartContentBinding content = binding.main;
            View curbsideSpace = content.curbsideSpace;
            View curbsideLayout = content.curbsideLayout;
            // The spacer copies the curbside card's current visibility, so the spacing matches
            // whether the card is shown.
            curbsideSpace.setVisibility(curbsideLayout.getVisibility());
            View empty = binding.main.empty;
            empty.setVisibility(0);
            setListVisibility(8);
        }
        // When the user is not verified, loading is hidden here unless a checkout is still
        // pending.
        if (!userVerified && !checkoutPending) {
            onLoginPromptClosed();
        }
    }

    @Override
    public final void hideMukafaaPrice() {
        binding.main.mukafaaLayout.setVisibility(8);
    }

    @Override
    public final void showErrorMessage(@NotNull String error) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new cartui.CheckoutErrorTask(this, error, 16));
        }
    }

    @Override
    public final void showMessage(@NotNull String message) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new cartui.CartMessageTask(this, message, 8));
        }
    }

    @Override
    public final void notifyCartItemChanged(int position) {
        if (position != -1) {
            cartAdapter.notifyItemChanged(position);
        } else {
            cartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showScheduleMessage(@NotNull String scheduleTime) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
            cartui.ScheduleLaterAction scheduleAction = new cartui.ScheduleLaterAction(this, scheduleTime);
            if (baseActivity != null) {
                scheduleAction.invoke(baseActivity);
            }
        }
    }

    @Override
    @Nullable
    public final String getResourceString(@NotNull String key) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return ViewBindingUtils.getPreference(activity, key);
        }
        return null;
    }

    @Override
    public final void setVatNoteVisible(boolean visible, @NotNull CharSequence vatNote) {
        binding.main.totalVatLabel.setVisibility(visible ? 0 : 8);
    }

    @Override
    public final void showTaxAmount(boolean withCurrency, double amount) {
        binding.main.originalPrice.setText(MoneyFormatter.Companion.format(amount, true, withCurrency, false));
        binding.main.originalPrice.setVisibility(0);
        binding.main.dashed.setVisibility(0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            showCarDetails();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AndroidExtensions.withActivity(activity instanceof MainActivity ? (MainActivity) activity : null,
                    new RefreshMainCartAction());
        }
        FragmentActivity navigationActivity = getActivity();
        if (navigationActivity != null) {
            AndroidExtensions.withActivity(navigationActivity instanceof NavigationActivity
                    ? (NavigationActivity) navigationActivity : null, new RefreshNavigationCartAction());
        }
        if (cartPresenter.getMukafaaAmount() > 0.0) {
            cartPresenter.calculateCart(false, false, null);
        }
        // Applies the same table number rule as the end of update.
        tableNumber:
        {
            if (TranslationManager.getInstance().getOrderType() == OrderType.DINE_IN) {
                CharSequence dineInTableNumber = TranslationManager.getInstance().getDineInTableNumber();
                if (dineInTableNumber.length() != 0) {
                    binding.main.tableNumberContainer.setVisibility(0);
                    binding.main.tableNumber.setText(TranslationManager.getInstance().getDineInTableNumber());
                    break tableNumber;
                }
            }
            binding.main.tableNumberContainer.setVisibility(8);
        }
        // Only enables the button; an empty cart leaves it in its current state.
        if (cartPresenter.getCartItemsCount() > 0) {
            binding.main.placeOrder.setEnabled(true);
        }
        if (AnalyticsState.refreshCart || AnalyticsState.refreshOrderType) {
            // The flags are cleared before update runs, so the refresh happens once rather than on
            // every later resume.
            AnalyticsState.refreshCart = false;
            AnalyticsState.refreshOrderType = false;
            update();
        }
    }

    @Override
    public final void onItemSelected(@Nullable MenuItem menuItem, double quantity) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
            AddUpsellItemAction itemSelectedAction = new AddUpsellItemAction(menuItem, quantity);
            if (baseActivity != null) {
                itemSelectedAction.invoke(baseActivity);
            }
        }
    }

    public final void dismissDialogs() {
        // Closes the coupon and date picker dialogs only when each exists and is showing, so
        // navigation methods can call it unconditionally. The dialog fragments stay referenced
        // afterwards.
        DigitalCouponsDialog coupons = this.couponDialog;
        if (coupons != null) {
            Dialog dialog = coupons.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        ScheduleDatePickerDialog datePicker = datePickerDialog;
        if (datePicker != null) {
            Dialog dialog = datePicker.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public final void setPresenter(Object presenter) {
        cartPresenter = (CartPresenter) presenter;
    }

    @Override
    public final void setupFonts() {}

    public final void setListVisibility(int visibility) {
        // Shows or hides the list label, promo card and cart list together. Callers pass
        // View.VISIBLE (0) or View.GONE (8).
        binding.main.itemsInYourCartLabel.setVisibility(visibility);
        binding.main.promoLayout.setVisibility(visibility);
        binding.main.cartsList.setVisibility(visibility);
    }

    public final void showScheduleText() {
        // Builds the schedule banner as HTML and shows it: the translated prefix, the formatted
        // selected day, the translated at word and the formatted time. It clears shouldSelectToday
        // so later picker setup keeps the chosen day. A formatting failure is printed and the
        // banner is left unchanged.
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                String primaryColor = TranslationManager.getInstance().getPrimaryColor();
                String scheduledFor = TranslationManager.getInstance().getTranslations("order_scheduled_for", "Order scheduled for:");
                String at = TranslationManager.getInstance().getTranslations("at", "at");
                String date = DateFormatter.formatDate(selectedDateText);
                String time = DateFormatter.formatTime(scheduledDate);
                // For a primary color of #112233, the date part becomes <font
                // color=#112233>date</font>, and the time part is wrapped the same way.
                String coloredDate = "<font color=" + primaryColor + ">" + date + "</font>";
                String coloredTime = "<font color=" + primaryColor + ">" + time + "</font>";
                binding.main.schedTime.setText(Html.fromHtml(scheduledFor + " " + coloredDate + " " + at + " " + coloredTime));
                binding.main.withSchedLayout.setVisibility(0);
                shouldSelectToday = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupDatePicker() {
        // Prepares the time picker; it runs from setupViews and again each time openSchedulePanel
        // runs. currentDate is refreshed to now and becomes the picker default, while
        // scheduledDate takes now only when it is still unset. The picker uses 12-hour time with
        // days, months and years hidden, in the app's language and colors.
        if (shouldSelectToday) {
            LocalDate today = LocalDate.now();
            binding.paymentSlidingPanel.calendarView.setSelectedDate(com.prolificinteractive.materialcalendarview.CalendarDay.from(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth()));
        }
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.getTime();
        Date now = currentDate = Calendar.getInstance().getTime();
        if (scheduledDate == null) {
            scheduledDate = now;
        }
        binding.paymentSlidingPanel.datePicker.addOnDateChangedListener(new cartui.ScheduleTimeChangedListener(this, 0));
        binding.paymentSlidingPanel.datePicker.setCustomLocale(new Locale(LanguageManager.getInstance().getLanguageCode()));
        binding.paymentSlidingPanel.datePicker.setIsAmPm(true);
        binding.paymentSlidingPanel.datePicker.setDisplayDays(false);
        binding.paymentSlidingPanel.datePicker.setSelectorColor(Color.WHITE);
        binding.paymentSlidingPanel.datePicker.setDisplayYears(false);
        binding.paymentSlidingPanel.datePicker.setDefaultDate(currentDate);
        binding.paymentSlidingPanel.datePicker
                .setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_16sp));
        binding.paymentSlidingPanel.datePicker.setDisplayMonths(false);
        binding.paymentSlidingPanel.datePicker
                .setTextColor(getResources().getColor(R.color.silver_chalice));
        // Color.parseColor throws IllegalArgumentException if the primary color string is not a
        // valid color.
        binding.paymentSlidingPanel.datePicker.setSelectedTextColor(Color.parseColor(TranslationManager.getInstance().getPrimaryColor()));
        binding.paymentSlidingPanel.datePicker.setTypeface(FontUtils.getRegularTypeface());
        int maxDaysAllowedInAdvanceOrder = TranslationManager.getInstance().getAppSettings().getMaxDaysAllowedInAdvanceOrder();
        // With an effective one-day limit, where zero also counts as one, the day calendar and its
        // label are hidden and only the time picker remains. Larger limits leave them as they are.
        if ((maxDaysAllowedInAdvanceOrder == 0 ? 1 : maxDaysAllowedInAdvanceOrder) == 1) {
            binding.paymentSlidingPanel.calendarCard.setVisibility(8);
            binding.paymentSlidingPanel.pickADayLabel.setVisibility(8);
        }
    }

    public final void openSchedulePanel() {
        // Re-runs the picker setup so the default time is current, then expands the sliding panel.
        setupDatePicker();
        binding.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    @Override
    public final void onLoginPromptClosed() {
        if (!checkoutPending) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                AndroidExtensions.withActivity(activity instanceof BaseActivity ? (BaseActivity) activity : null,
                        new HideLoadingAction());
            }
        }
    }
}
