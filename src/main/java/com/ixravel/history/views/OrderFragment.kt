/*
 * Shows the detail screen for a single order and acts as the view half of an orders presenter. The
 * presenter is created in onCreate. onViewCreated starts it and asks it to load the order id from
 * the navigation arguments. The presenter then calls back into showOrder, showOrderItems,
 * showOrderStatuses, showDriverNumber, showRoute and similar methods, which fill the view binding
 * built in onCreateView. User actions such as cancel, reorder, curbside arrival, refresh and
 * calling the driver go back through the presenter or through platform intents. The binding, both
 * adapters and the permission launcher must exist before the presenter's callbacks arrive.
 */
package com.ixravel.history.views

import analytics.AnalyticsEvents
import adapters.MenuItemsAdapter
import adapters.OrderChargesAdapter
import adapters.OrderStatusesAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.breath.androidapp.R
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixravel.base.BaseActivity
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderHistory
import com.ixravel.solosdk.api.models.objects.OrderStatus
import com.ixravel.solosdk.api.models.objects.OrderStatusType
import com.ixravel.solosdk.api.models.objects.PaymentType
import com.ixravel.solosdk.api.models.objects.Rating
import com.ixravel.solosdk.api.models.objects.Store
import viewbinding.ViewBindingUtils
import base.BaseFragment
import databinding.FragmentOrderBinding
import extensions.AndroidExtensions
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import managers.LanguageManager
import managers.PriceFormatter
import managers.SessionManager
import managers.TranslationManager
import orderdetails.ChronoTimer
import orderdetails.OrderFragmentArgs
import orders.OrdersPresenter
import orders.OrdersPresenterImpl
import orders.OrdersView

/**
 * Implements OrdersView so the presenter can drive it, and CancelOrderDialog.Listener so the
 * cancel dialog can report the user's confirmation back through onCancelConfirmed.
 */
class OrderFragment : BaseFragment(), OrdersView, CancelOrderDialog.Listener {
    /**
     * Built by hand in onCreateView, and read by nearly every other method, so no method that
     * touches it may run before the view is created.
     */
    private lateinit var binding: FragmentOrderBinding
    /*Adapters*/
    private var statusAdapter: OrderStatusesAdapter? = null
    /**
     * Created in setupViews. showOrderItems dereferences it with !!, so the items callback must
     * not arrive before setupViews has run.
     */
    private var itemsAdapter: MenuItemsAdapter? = null
    // Call Permission
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Assigned in onCreate and replaceable through setPresenter; every view callback and click
     * handler calls into it.
     */
    private lateinit var ordersPresenter: OrdersPresenter
    /**
     * Holds the last non-negative order total from showOrder. It keeps its previous value,
     * initially 0.0, when the order total is negative, and cancel() reports it as the analytics
     * value.
     */
    private var total = 0.0
    /**
     * Runs on the main looper so the delayed hide of the cancel button can touch views;
     * onDestroyView clears it.
     */
    private val cancelHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the dialog opened by the cancel button; the dialog reports its result through
     * onCancelConfirmed.
     */
    var cancelDialog: CancelOrderDialog? = null
    /**
     * Read when the toolbar call button is tapped and again after the call permission is granted,
     * so the latest number from showOrder or showDriverNumber is the one dialed.
     */
    var driverMobile: String? = null
    /**
     * Starts empty; onViewCreated replaces it with the navigation argument, and only a non-empty
     * id triggers a load.
     */
    var orderId: String? = ""

    private val args: OrderFragmentArgs by navArgs()

    /**
     * Inflates the layout and looks up every child view by id before passing them to the binding's
     * constructor. A layout missing any listed id therefore fails here rather than later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_order, container, false)

        // Looks up a child view and fails with the resource name of the first missing one
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups whose result is not stored still throw when the id is absent, so they act purely
        // as presence checks on the layout.
        val arrivedMessageLayout = findRequiredView<LinearLayout>(R.id.arrived_message_layout)
        val branch = findRequiredView<TextView>(R.id.branch)
        val branchLabel = findRequiredView<TextView>(R.id.branch_label)
        val btnOpenLoyalty = findRequiredView<MaterialButton>(R.id.btn_open_loyalty)
        val cancel = findRequiredView<MaterialButton>(R.id.cancel)
        findRequiredView<TextView>(R.id.delivery)
        findRequiredView<TextView>(R.id.delivery_label)
        val detailsLabel = findRequiredView<TextView>(R.id.details_label)
        val detailsLayout = findRequiredView<MaterialCardView>(R.id.details_layout)
        val discount = findRequiredView<TextView>(R.id.discount)
        findRequiredView<LinearLayout>(R.id.discount_container)
        val discountLabel = findRequiredView<TextView>(R.id.discount_label)
        val driverName = findRequiredView<TextView>(R.id.driver_name)
        val driverNameContainer = findRequiredView<MaterialCardView>(R.id.driver_name_container)
        val driverNameLabel = findRequiredView<TextView>(R.id.driver_name_label)
        val driverNumber = findRequiredView<TextView>(R.id.driver_number)
        val driverNumberContainer = findRequiredView<MaterialCardView>(R.id.driver_number_container)
        val driverNumberLabel = findRequiredView<TextView>(R.id.driver_number_label)
        findRequiredView<LinearLayout>(R.id.footer)
        val itemsLabel = findRequiredView<TextView>(R.id.items_label)
        val itemsQuantityLabel = findRequiredView<TextView>(R.id.items_quantity_label)
        val iveArrived = findRequiredView<MaterialButton>(R.id.ive_arrived)
        val iveArrivedLabel = findRequiredView<TextView>(R.id.ive_arrived_label)
        findRequiredView<ImageView>(R.id.loyalty_image)
        // The inflated root must be a ConstraintLayout, otherwise this cast throws.
        val rootView = view as ConstraintLayout
        val maps = findRequiredView<MaterialButton>(R.id.maps)
        val menuItemsRecyclerView = findRequiredView<RecyclerView>(R.id.menu_items_recycler_view)
        val mukafaaLabel = findRequiredView<TextView>(R.id.mukafaa_label)
        val mukafaaLayout = findRequiredView<LinearLayout>(R.id.mukafaa_layout)
        val mukafaaSar = findRequiredView<TextView>(R.id.mukafaa_sar)
        val nestedScrollView = findRequiredView<NestedScrollView>(R.id.nested_scroll_view)
        val orderStatusesRecyclerView = findRequiredView<RecyclerView>(R.id.order_statuses_recycler_view)
        val paymentContainer = findRequiredView<MaterialCardView>(R.id.payment_container)
        val paymentLabel = findRequiredView<TextView>(R.id.payment_label)
        val paymentMethod = findRequiredView<TextView>(R.id.payment_method)
        val paymentMethodLabel = findRequiredView<TextView>(R.id.payment_method_label)
        val paymentStatus = findRequiredView<TextView>(R.id.payment_status)
        val paymentStatusContainer = findRequiredView<MaterialCardView>(R.id.payment_status_container)
        val paymentStatusLabel = findRequiredView<TextView>(R.id.payment_status_label)
        val priceLabel = findRequiredView<TextView>(R.id.price_label)
        val promisedTime = findRequiredView<TextView>(R.id.promised_time)
        val promisedTimeContainer = findRequiredView<MaterialCardView>(R.id.promised_time_container)
        val promisedTimeLabel = findRequiredView<TextView>(R.id.promised_time_label)
        val redeemedPoints = findRequiredView<TextView>(R.id.redeemed_points)
        findRequiredView<TextView>(R.id.redeemed_points_bold)
        val redeemedPointsLabel = findRequiredView<TextView>(R.id.redeemed_points_label)
        val redeemedPointsLayout = findRequiredView<LinearLayout>(R.id.redeemed_points_layout)
        val reorder = findRequiredView<MaterialButton>(R.id.reorder)
        val rvServiceCharge = findRequiredView<RecyclerView>(R.id.rvServiceCharge)
        val serviceChargeLayout = findRequiredView<LinearLayout>(R.id.service_charge_layout)
        val statusContainer = findRequiredView<MaterialCardView>(R.id.status_container)
        val statusLabel = findRequiredView<TextView>(R.id.status_label)
        val subtotal = findRequiredView<TextView>(R.id.subtotal)
        val subtotalLabel = findRequiredView<TextView>(R.id.subtotal_label)
        val swipeRefreshLayout = findRequiredView<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val tableNumber = findRequiredView<TextView>(R.id.table_number)
        val tableNumberContainer = findRequiredView<MaterialCardView>(R.id.table_number_container)
        val tableNumberLabel = findRequiredView<TextView>(R.id.table_number_label)
        findRequiredView<TextView>(R.id.tax)
        findRequiredView<TextView>(R.id.tax_label)
        findRequiredView<LinearLayout>(R.id.tax_layout)
        val timerChrono = findRequiredView<Chronometer>(R.id.timerChrono)
        val totalText = findRequiredView<TextView>(R.id.total)
        val totalLabel = findRequiredView<TextView>(R.id.total_label)
        val trackContainer = findRequiredView<MaterialCardView>(R.id.track_container)
        val trackLabel = findRequiredView<TextView>(R.id.track_label)
        val tvPoints = findRequiredView<TextView>(R.id.tv_points)
        val type = findRequiredView<TextView>(R.id.type)
        val typeLabel = findRequiredView<TextView>(R.id.type_label)
        val vEarnPointsCard = findRequiredView<MaterialCardView>(R.id.v_earn_points_card)

        // The argument order must match the binding constructor's parameter order exactly, since
        // neighbouring views share types and a swap would still compile.
        binding = FragmentOrderBinding(
            rootView, arrivedMessageLayout, branch, branchLabel, btnOpenLoyalty,
            cancel, detailsLabel, detailsLayout, discount, discountLabel,
            driverName, driverNameContainer, driverNameLabel, driverNumber, driverNumberContainer,
            driverNumberLabel, itemsLabel, itemsQuantityLabel, iveArrived, iveArrivedLabel,
            maps, menuItemsRecyclerView, mukafaaLabel, mukafaaLayout,
            mukafaaSar, nestedScrollView, orderStatusesRecyclerView, paymentContainer, paymentLabel,
            paymentMethod, paymentMethodLabel, paymentStatus, paymentStatusContainer, paymentStatusLabel,
            priceLabel, promisedTime, promisedTimeContainer, promisedTimeLabel, redeemedPoints,
            redeemedPointsLabel, redeemedPointsLayout, reorder, rvServiceCharge,
            serviceChargeLayout, statusContainer, statusLabel, subtotal, subtotalLabel,
            swipeRefreshLayout, tableNumber, tableNumberContainer, tableNumberLabel,
            timerChrono, totalText, totalLabel, trackContainer,
            trackLabel, tvPoints, type, typeLabel, vEarnPointsCard
        )
        return rootView
    }

    /**
     * The annotation silences the lint warning about SimpleDateFormat, which this method builds
     * twice with the device locale.
     */
    @SuppressLint("SimpleDateFormat")
    override fun showOrder(order: OrderDetails?, store: Store?) {
        // Status sequence number that, together with the elapsed-time check at the end, decides
        // whether the cancel button stays visible.
        val cancellationMaxStatus =
            TranslationManager.getInstance().translations.orderCancellationMaxStatus

        if (order != null) {
            // The table row is shown only for a non-null, non-empty label that is not the literal
            // text "null".
            val tableLabel = order.tableLabel
            if ("" == "1") {
                binding.tableNumberContainer.visibility = View.GONE
            } else if (tableLabel != null && tableLabel != "null" && tableLabel.isNotEmpty()) {
                binding.tableNumberContainer.visibility = View.VISIBLE
                binding.tableNumber.text = tableLabel
            } else {
                binding.tableNumberContainer.visibility = View.GONE
            }


            // Keeps the number both here, for the call button, and in TranslationManager for other
            // screens.
            driverMobile = order.driverMobile
            TranslationManager.getInstance().setDriverNumber(driverMobile)

            // Picks the toolbar title from displayId, then code, then id. Null, empty or "null" in
            // any letter case counts as missing, so displayId "NULL" with code "" falls through to
            // the id.
            var title = order.displayId
            if (title == null || title.isEmpty() || title.equals("null", ignoreCase = true)) {
                title = order.code
            }

            if (title == null || title.isEmpty() || title.equals("null", ignoreCase = true)) {
                title = order.id
            }

            (activity as? MainActivity)?.let { it.title = title }



            binding.branch.text = store?.attributes?.name
            // Opens a map app with a geo URI that searches for the store name, with the name
            // URL-encoded so spaces and symbols survive.
            binding.maps.setOnClickListener {
                val uri = Uri.parse("geo:0,0?q=" + Uri.encode(store?.attributes?.name))
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }

            // Once the order has reached ARRIVED_AT_CUSTOMER or a later status, the promised-time
            // row is hidden and no timer is started.
            if (order.orderStatus.sequence >= OrderStatusType.ARRIVED_AT_CUSTOMER.value) {
                binding.promisedTimeContainer.visibility = View.GONE

            } else {
                try {

                    // Promised time is read as UTC with no zone suffix. An unparseable value
                    // throws ParseException, which is caught below and leaves both timer views as
                    // they were.
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+0")
                    val expiry = simpleDateFormat.parse(order.promisedTime)

                    (activity as? BaseActivity)?.let {
                        binding.timerChrono.visibility = View.GONE
                        binding.promisedTime.visibility = View.VISIBLE
                    }

                    // This should be in MILLISECONDS
                    val expiryTime = expiry.time - Calendar.getInstance().timeInMillis
                    if (expiryTime > 0) {
                        ChronoTimer(expiryTime, this).start()


                    } else {
                        (activity as? BaseActivity)?.let {
                            binding.promisedTime.visibility = View.GONE
                            binding.timerChrono.visibility = View.VISIBLE
                        }
                        // Setting the base this far in the past makes the chronometer start at the
                        // overdue amount. Being 90000 ms late, for example, makes it show 01:30 at
                        // once.
                        val timeDiff = Calendar.getInstance().timeInMillis - expiry.time
                        binding.timerChrono.base = SystemClock.elapsedRealtime() - timeDiff
                        binding.timerChrono.start()

                        // The minus sign leads the time in left-to-right text and follows it in
                        // right-to-left text.
                        binding.timerChrono.format = if (LanguageManager.getInstance().isRTL) "%s-" else "-%s"
                        // Copies each tick's formatted text into the promised-time view.
                        binding.timerChrono.onChronometerTickListener =
                            Chronometer.OnChronometerTickListener { chronometer ->
                                binding.promisedTime.text = chronometer.text
                            }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                // The container is shown after the try block, so it also appears when parsing
                // failed.
                binding.promisedTimeContainer.visibility = View.VISIBLE
            }

            // Refreshes order status through the presenter each time an order is shown.
            ordersPresenter.updateOrderStatus()


            showStatusAlert(order, order.orderStatus)

            /*UI*/
            binding.iveArrived.visibility = View.GONE
            binding.arrivedMessageLayout.visibility = View.GONE
            binding.detailsLayout.visibility = View.VISIBLE

            // Each order type is matched by an English code or by an escaped alternative spelling,
            // ignoring case; an unmatched option leaves the type text unchanged.
            if (order.deliveryOption.equals("to-go", ignoreCase = true) ||
                order.deliveryOption.equals("pickup", ignoreCase = true) ||
                order.deliveryOption.equals("\u0627\u0645\u0633\u0643", ignoreCase = true)
            ) {
                binding.type.text = TranslationManager.getInstance().getBasic("pickup")

            } else if (order.deliveryOption.equals("dine-in", ignoreCase = true) ||
                order.deliveryOption.equals("eat-in", ignoreCase = true) ||
                order.deliveryOption.equals("\u0623\u0643\u0644\u062a \u062f\u0627\u062e\u0644", ignoreCase = true)
            ) {
                binding.type.text = TranslationManager.getInstance().getBasic("dine_in")

            } else if (order.deliveryOption.equals("deliver", ignoreCase = true) ||
                order.deliveryOption.equals("\u0627\u064a\u0635\u0627\u0644", ignoreCase = true)
            ) {
                // Delivery orders relabel the branch row as an address and hide the details card.
                binding.type.text = TranslationManager.getInstance().getBasic("delivery")
                binding.branchLabel.text = TranslationManager.getInstance().getCustomText(
                    "address", "ADDRESS").uppercase(Locale.getDefault())
                binding.detailsLayout.visibility = View.GONE

            } else if (order.deliveryOption.equals("curbside", ignoreCase = true) ||
                order.deliveryOption.equals("\u0633\u0641\u0631\u064a", ignoreCase = true) ||
                order.deliveryOption.equals("\\u0633\\u0641\\u0631\\u064a", ignoreCase = true)
            ) {
                // Curbside orders get the arrival button only while the order is before FINISHED.
                binding.type.text = TranslationManager.getInstance().getCustomText(
                    "curbside_pickup", "Curbside")

                if (order.orderStatus.sequence < OrderStatusType.FINISHED.value) {
                    binding.iveArrived.visibility = View.VISIBLE
                    binding.arrivedMessageLayout.visibility = View.GONE

                    binding.iveArrived.setOnClickListener {
                        ordersPresenter.customerArrived(order)
                    }

                    // if the customer has already clicked ive arrived but order status doesnt show arrived yet
                    if (order.curbsideStatus != null && order.curbsideStatus.code.equals("customer-arrived", ignoreCase = true)) {
                        binding.iveArrived.visibility = View.GONE
                        binding.iveArrived.setOnClickListener(null)
                        binding.arrivedMessageLayout.visibility = View.VISIBLE
                    }
                }


            }

            /*Cost*/
            val hasDecimals = PriceFormatter.hasDecimals(order.discountDisplay)
            binding.subtotal.text = PriceFormatter.formatPrice(order.subtotal, true, hasDecimals)

            /*
            * Solo Loyalty Logic
            * */

            var soloLoyaltyRedeemed = 0.0
            // The mukafaa row is shown only when the presenter has a rewards transaction and
            // reports it as redeemed; its amount is later subtracted from the discount.
            if (ordersPresenter.getRewardsTransaction() != null && ordersPresenter.isRewardsRedeemed()) {
                val transaction = ordersPresenter.getRewardsTransaction()
                binding.mukafaaLayout.visibility = View.VISIBLE
                soloLoyaltyRedeemed = transaction!!.attributes.amount
                // Replacing "--" keeps a single minus sign if the formatted amount already starts
                // with one.
                binding.mukafaaSar.text = ("-" + PriceFormatter.format(soloLoyaltyRedeemed)).replace("--", "-")

            } else {
                binding.mukafaaLayout.visibility = View.GONE
            }

            /*
            * Comp Loyalty
            * */

            try {
                // Any exception from the loyalty transaction or its formatting is caught and
                // printed, leaving the redeemed-points views as they were.
                val loyaltyPoints = ordersPresenter.getLoyaltyPointsTransaction()
                if (loyaltyPoints != null) {
                    // The row is visible only for a positive point count, though its texts are
                    // filled either way.
                    binding.redeemedPointsLayout.visibility = if (loyaltyPoints.attributes.points > 0) View.VISIBLE else View.GONE
                    val ptsAmount = loyaltyPoints.attributes.amount
                    binding.redeemedPoints.text = PriceFormatter.formatPrice(ptsAmount, true, hasDecimals, true)

                    var ptsEarned = TranslationManager.getInstance().getBasic("pts_label")

                    // With 200 points and a label of "(x) pts", this gives "200 pts". The redeemed
                    // text then has "(x)" and "pts" stripped so the remaining word follows the
                    // coloured count.
                    ptsEarned = ptsEarned.replace("(x)", loyaltyPoints.attributes.points.toString())
                    val ptsRedeemed = TranslationManager.getInstance().getCustomText("redeemed", "(x) pts redeemed")

                    val fullRedeemedPtsText = "<font color=#D4B38B>$ptsEarned </font> ${ptsRedeemed.replace("(x)", "").replace("pts", "")}"
                    binding.redeemedPointsLabel.text = Html.fromHtml(fullRedeemedPtsText)

                } else {
                    binding.redeemedPointsLayout.visibility = View.GONE
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }



            // Despite the variable name, this holds the order's discount. The solo-loyalty amount
            // is subtracted so the promo line does not count it twice: a discount of 20 with 5
            // redeemed shows 15.
            val taxes = order.discountDisplay
            val onTotal = taxes - soloLoyaltyRedeemed
            // The discount row is hidden only when the difference is exactly zero; a positive
            // value passes true as the last formatting flag.
            if (onTotal != 0.0) {
                binding.discountLabel.visibility = View.VISIBLE
                binding.discount.text = PriceFormatter.formatPrice(onTotal, true, hasDecimals, onTotal > 0)
                binding.discount.visibility = View.VISIBLE
            } else {
                binding.discountLabel.visibility = View.GONE
                binding.discount.visibility = View.GONE
            }

            // charges and taxes
            if (order.charges.isNotEmpty() || order.taxes.isNotEmpty()) {
                val chargesAndTaxes = ArrayList<Any>()
                chargesAndTaxes.addAll(order.charges)
                chargesAndTaxes.addAll(order.taxes)

                binding.serviceChargeLayout.visibility = View.VISIBLE
                // Vertical scrolling is turned off because the list sits inside the nested scroll
                // view and should expand to its full height.
                val linearLayoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean = false
                }
                binding.rvServiceCharge.layoutManager = linearLayoutManager
                binding.rvServiceCharge.adapter = OrderChargesAdapter(chargesAndTaxes)
            }



            // A negative total is shown as zero, and the total field is not updated in that case.
            if (order.total < 0) {
                binding.total.text = PriceFormatter.format(0.0)

            } else {
                binding.total.text = PriceFormatter.formatPrice(order.total, true, hasDecimals)
                total = order.total
            }

            /*
             * Loyalty
             */

            val customer = SessionManager.getInstance().customer
            val isLogged = SessionManager.getInstance().isLoggedIn

            // Loyalty counts as active when LOYALTY is accepted for either delivery or pickup
            // payments.
            val isLoyaltyActive = TranslationManager.getInstance().activityLog.attributes.deliverPaymentTypes.contains(PaymentType.LOYALTY)
                    || TranslationManager.getInstance().activityLog.attributes.pickupPaymentTypes.contains(PaymentType.LOYALTY)

            // The earn-points card needs a logged-in non-guest customer, active loyalty and a
            // positive total. It also needs either no redeemed points or a total that differs from
            // the delivery charge.
            if (isLogged && !customer.attributes.accountType.equals("guest", ignoreCase = true)
                && isLoyaltyActive && order.total > 0
                && (order.loyaltyPointsRedeemed == 0 || order.total != order.deliveryCharge)
            ) {

                binding.vEarnPointsCard.visibility = View.VISIBLE
                val currencyLabel = TranslationManager.getInstance().getCustomText(
                    "loyalty_points",
                    "points"
                )
                val cartColor = TranslationManager.getInstance().cartColor

                // Finished orders show the points actually earned; earlier statuses show the
                // cached estimate stored for this order id.
                val loyaltyPoints =
                    if (order.orderStatus.sequence >= OrderStatusType.FINISHED.value) {
                        order.loyaltyPointsEarned
                    } else {
                        TranslationManager.getInstance().getCachedLoyaltyPoints(order.id)
                    }

                if (loyaltyPoints > 0) {


                    val fullAmountToLoyaltyPoints = TranslationManager.getInstance().getCustomText(
                        "earn_points_for_complete_order",
                        "You will earn (x) once your order is completed."
                    ).replace(
                        "(x)",
                        "<b><font color=$cartColor>$loyaltyPoints $currencyLabel</font></b>"
                    )
                    // The translated sentence has "(x)" replaced by bold coloured points, so the
                    // legacy HTML mode is needed to render the tags.
                    binding.tvPoints.text = HtmlCompat.fromHtml(fullAmountToLoyaltyPoints, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    binding.vEarnPointsCard.visibility = View.GONE
                }

            } else {
                binding.vEarnPointsCard.visibility = View.GONE
            }

            /*Payments Details*/
            try {
                // The payment status is shown only when its description is non-empty, and its card
                // only for card payments. Any exception, such as missing payment data, is caught
                // and the views are left unchanged.
                val paymentStatus = order.payments.statusDescription
                if (paymentStatus.isNotEmpty()) {
                    binding.paymentStatus.text = order.payments.statusDescription
                    if (order.paymentMethod.equals(PaymentType.CARD.value, ignoreCase = true)) {
                        binding.paymentStatusContainer.visibility = View.VISIBLE
                    } else {
                        binding.paymentStatusContainer.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val paymentMethod = order.paymentMethod

            // An unrecognised payment method hides both the payment label and its card instead of
            // showing raw text.
            if (paymentMethod.equals(PaymentType.CASH.value, ignoreCase = true)) {
                binding.paymentMethod.text = TranslationManager.getInstance().getBasic("cash")
            } else if (paymentMethod.equals(PaymentType.CARD.value, ignoreCase = true)) {
                binding.paymentMethod.text = TranslationManager.getInstance().getCustomText("card", "Card")
            } else if (paymentMethod.equals(PaymentType.CARD_ON_DELIVERY.value, ignoreCase = true)) {
                binding.paymentMethod.text = TranslationManager.getInstance().getBasic("card_on_delivery")
            } else if (paymentMethod.equals(PaymentType.APPLE_PAY.value, ignoreCase = true)) {
                binding.paymentMethod.text = TranslationManager.getInstance().getBasic("apple_pay")
            } else if (paymentMethod.equals(PaymentType.CARD_ON_PICKUP.value, ignoreCase = true)) {
                binding.paymentMethod.text = TranslationManager.getInstance().getBasic("card_on_pickup")
            } else {
                binding.paymentLabel.visibility = View.GONE
                binding.paymentContainer.visibility = View.GONE
            }

            // A match on this fixed client id blocks the first cancel condition below.
            val isDemoClient = TranslationManager.getInstance().client == "CGqbTzpyKa9"

            /*Cancel Order*/
            binding.cancel.visibility =
                if (!isDemoClient && order.isCanCancel && order.orderStatus.sequence < OrderStatusType.FINISHED.value
                    || order.orderStatus.sequence < cancellationMaxStatus
                ) View.VISIBLE else View.GONE
            /*Reorder*/
            val canReorder = order.isReorderable && order.orderStatus.sequence >= OrderStatusType.FINISHED.value

            binding.reorder.visibility = if (canReorder) View.VISIBLE else View.GONE


            // The setting is treated as minutes: a value of 5 gives 300000 ms, after which the
            // posted task hides the button. onDestroyView removes the task.
            if (binding.cancel.visibility == View.VISIBLE) {
                val cancelTime =
                    (TranslationManager.getInstance().translations.orderCancellationTime * 60000).toLong()
                // hides the cancel button once the cancellation window has passed
                cancelHandler.postDelayed({ binding.cancel.visibility = View.GONE }, cancelTime)
            }

            // Creation time is parsed with a ParsePosition, which returns null rather than
            // throwing on bad input. A null result counts as zero minutes elapsed.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+0")
            val orderedAt = simpleDateFormat.parse(order.createdAt, ParsePosition(0))
            // Whole minutes since the order was placed, with integer division, so 150000 ms gives
            // 2.
            val diffMinutes = if (orderedAt != null) {
                (Calendar.getInstance().timeInMillis - orderedAt.time) / (60 * 1000)
            } else {
                0L
            }

            // The button is hidden even if shown above once the status passes the maximum or more
            // minutes have elapsed than allowed. For example, 12 minutes against a limit of 10
            // hides it.
            if (order.orderStatus.sequence > cancellationMaxStatus ||
                diffMinutes > TranslationManager.getInstance().translations.orderCancellationTime
            ) {
                binding.cancel.visibility = View.GONE
            }
        }
    }

    /**
     * Records the driver number and shows the toolbar call button in either host activity type;
     * other hosts leave both unchanged.
     */
    override fun showDriverNumber(mobileNumber: String) {
        (activity as? MainActivity)?.let {
            driverMobile = mobileNumber
            it.binding.toolbar.callButton.visibility = View.VISIBLE
        }

        (activity as? NavigationActivity)?.let {
            driverMobile = mobileNumber
            it.binding.toolbar.callButton.visibility = View.VISIBLE
        }
    }

    override fun setCartExpiry() {}

    /**
     * Shows the error as a toast when hosted in a BaseActivity, then always leaves this screen.
     */
    override fun showError(error: String) {
        (activity as? BaseActivity)?.let {
            Toast.makeText(it, error, Toast.LENGTH_SHORT).show()
        }
        NavHostFragment.findNavController(this).popBackStack()
    }

    /**
     * The adapter reads its items from the presenter, so only a refresh is needed here. The screen
     * is also revealed, the pull-to-refresh spinner stopped and the loading indicator hidden.
     */
    override fun showOrderItems(order: OrderDetails, menuItems: ArrayList<MenuItem>) {
        itemsAdapter!!.notifyDataSetChanged()
        binding.swipeRefreshLayout.isRefreshing = false
        binding.nestedScrollView.visibility = View.VISIBLE

        val canReorder = order.isReorderable && order.orderStatus.sequence >= OrderStatusType.FINISHED.value
        binding.reorder.visibility = if (canReorder) View.VISIBLE else View.GONE


        (activity as? BaseActivity)?.let { it.hideLoading() }
    }

    /**
     * Hides the cancel button and logs a "refund" analytics event. Each presenter order item
     * becomes a bundle with id, localized name, price and quantity, and the value is the stored
     * total.
     */
    override fun cancel() {
        binding.cancel.visibility = View.GONE
        (activity as? BaseActivity)?.let {
            val orderItems = ordersPresenter.orderItems
            val value = total
            val items = ArrayList<Bundle>()
            for (item in orderItems) {
                val itemBundle = Bundle()
                itemBundle.putString("item_id", item.id)
                itemBundle.putString("item_name", item.getName(LanguageManager.getInstance().language))
                itemBundle.putDouble("price", item.attributes.price)
                itemBundle.putLong("quantity", item.attributes.quantity.toLong())
                items.add(itemBundle)
            }
            val bundle = Bundle()
            bundle.putString("currency", TranslationManager.getInstance().translations.currencyCode)
            bundle.putDouble("value", value)
            bundle.putParcelableArrayList("items", items)
            val analytics = FirebaseAnalytics.getInstance(it)
            analytics.logEvent("refund", bundle)
        }
    }

    /**
     * Posts the back navigation to the UI thread because this callback may arrive from another
     * thread.
     */
    override fun onOrderCancelled() {
        (activity as? BaseActivity)?.let {
            it.runOnUiThread { onBack() }
        }
    }

    /**
     * Logs the shared add-to-cart bundle only when the fragment is attached and the bundle exists.
     */
    override fun logAddToCart() {
        val activity = activity
        val bundle = AnalyticsEvents.addToCartBundle
        if (activity != null && bundle != null) {
            val analytics = FirebaseAnalytics.getInstance(activity)
            analytics.logEvent("add_to_cart_event", bundle)
        }
    }

    /**
     * Shows loading, asks the presenter to cancel, then hides loading as soon as that call
     * returns.
     */
    override fun onCancelConfirmed() {
        activity?.let {
            AndroidExtensions.withActivity(it as? BaseActivity) { baseActivity -> baseActivity.showLoading() }
        }
        ordersPresenter.cancel()
        (activity as? BaseActivity)?.hideLoading()
    }

    /**
     * Shows the status section only for a non-empty list. statusAdapter is dereferenced with !!,
     * so setupViews must already have run.
     */
    override fun showOrderStatuses(statuses: ArrayList<OrderStatus>, curbside: Boolean) {
        if (statuses.size > 0) {
            binding.statusLabel.visibility = View.VISIBLE
            binding.statusContainer.visibility = View.VISIBLE

            statusAdapter!!.orderId = orderId
            // Curbside orders hide the promised-time row even if showOrder displayed it.
            if (curbside) {
                binding.promisedTimeContainer.visibility = View.GONE
            }

            statusAdapter?.notifyDataSetChanged()
        } else {
            binding.statusLabel.visibility = View.GONE
            binding.statusContainer.visibility = View.GONE
        }
    }

    /**
     * Wires listeners and adapters once the presenter is ready. It requires the map fragment to be
     * present in the child fragment manager, otherwise the !! below throws.
     */
    override fun setupViews() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh reloads with the same arguments as the first load in onViewCreated.
            ordersPresenter.loadOrder(orderId, -1, false, false)
        }

        val orderFragment = childFragmentManager.findFragmentById(R.id.track_map) as OrderSupportMapFragment?
        orderFragment!!.setupMap(OnMapReadyCallback { googleMap ->
            ordersPresenter.setupMap(googleMap, orderFragment)
        })

        binding.orderStatusesRecyclerView.layoutManager = LinearLayoutManager(context)
        statusAdapter = OrderStatusesAdapter(context, ordersPresenter, orderId)
        binding.orderStatusesRecyclerView.adapter = statusAdapter


        binding.menuItemsRecyclerView.layoutManager = LinearLayoutManager(context)
        itemsAdapter = MenuItemsAdapter(context, ordersPresenter)
        binding.menuItemsRecyclerView.adapter = itemsAdapter


        binding.btnOpenLoyalty.setOnClickListener { (activity as? MainActivity)?.openLoyalty() }
        binding.cancel.setOnClickListener {
            cancelDialog = CancelOrderDialog(requireContext(), this)
            cancelDialog?.show()
        }
        // Reorder is tinted with the disabled colour when the app is in menu-only mode, otherwise
        // with the primary colour.
        activity?.let {
            binding.reorder.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(it,
                if (TranslationManager.getInstance().activityLog.attributes
                        .menuOnly
                ) R.color.disabled_tint else R.color.primary_tint))
        }

        // After asking the presenter to reorder, the MainActivity host refreshes its cart badge.
        binding.reorder.setOnClickListener {
            ordersPresenter.reorder()
            (activity as? MainActivity)?.refreshCart()
        }


        (activity as? MainActivity)?.let {
            // The listener reads driverMobile when tapped, so it dials whatever number was set
            // most recently.
            val listener = View.OnClickListener { callDriver(driverMobile) }
            it.binding.toolbar.callButton.setOnClickListener(listener)
        }

        (activity as? NavigationActivity)?.let {
            val listener = View.OnClickListener { callDriver(driverMobile) }
            it.binding.toolbar.callButton.setOnClickListener(listener)
        }

        // request permission launcher
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                callDriver(driverMobile)
            } else {
                Toast.makeText(activity, "Call permissions denied", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Dials "tel:+" followed by the number, so a number stored without a leading plus gets one.
     * Without CALL_PHONE permission, the launcher asks for it instead, and its callback retries
     * the call.
     */
    fun callDriver(mobileNumber: String?) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:+$mobileNumber")

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE)
            != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            requestPermissionLauncher.launch(Manifest.permission.CALL_PHONE)
        } else {
            startActivity(intent)
        }
    }

    /**
     * Fills every static label from TranslationManager, either by basic key or by custom key with
     * a default text.
     */
    override fun setupTranslations() {
        binding.iveArrived.text = TranslationManager.getInstance().getCustomText("ive_arrived", "I\u2019ve arrived")
        binding.iveArrivedLabel.text = TranslationManager.getInstance().getCustomText("arrived_message", "We have notified our crew that you have arrived")
        binding.maps.text = TranslationManager.getInstance().getCustomText("open_in_google_maps", "OPEN IN GOOGLE MAPS")
        binding.cancel.text = TranslationManager.getInstance().getBasic("cancel_order")
        binding.reorder.text = TranslationManager.getInstance().getCustomText("reorder_this_caps", "REORDER THIS")
        binding.detailsLabel.text = TranslationManager.getInstance().getBasic("order_details_caps")
        binding.branchLabel.text = TranslationManager.getInstance().getCustomText("branch_caps", "BRANCH")
        binding.typeLabel.text = TranslationManager.getInstance().getCustomText("order_type_caps", "ORDER TYPE")
        binding.statusLabel.text = TranslationManager.getInstance().getBasic("order_status_caps")
        binding.trackLabel.text = TranslationManager.getInstance().getCustomText("live_tracking_caps", "LIVE TRACKING")
        binding.itemsLabel.text = TranslationManager.getInstance().getCustomText("ordered_items_caps", "ORDERED ITEMS")
        binding.itemsQuantityLabel.text = TranslationManager.getInstance().getCustomText("items_quantity_caps", "ITEMS & QUANTITY")
        binding.priceLabel.text = TranslationManager.getInstance().getCustomText("price_caps", "PRICE")
        binding.subtotalLabel.text = TranslationManager.getInstance().getBasic("subtotal")
        binding.discountLabel.text = TranslationManager.getInstance().getCustomText("promo_discount", "Promo Discount")
        binding.totalLabel.text = TranslationManager.getInstance().getBasic("total_label")
        binding.paymentLabel.text = TranslationManager.getInstance().getCustomText("payment_details_caps", "PAYMENT DETAILS")
        binding.paymentStatusLabel.text = TranslationManager.getInstance().getCustomText("payment_status_caps", "PAYMENT STATUS")
        binding.paymentMethodLabel.text = TranslationManager.getInstance().getBasic("payment_method_caps")
        binding.promisedTimeLabel.text = TranslationManager.getInstance().getCustomText("promised_time_caps", "PROMISED TIME")
        binding.btnOpenLoyalty.text = TranslationManager.getInstance().getBasic("open")
        binding.tableNumberLabel.text = TranslationManager.getInstance().getCustomText("table_number_caps", "TABLE NUMBER")
        binding.mukafaaLabel.text = TranslationManager.getInstance().getCustomText("al_rajhi_mokafaa", "Al Rajhi Mokafa'a")
    }

    override fun setupFonts() {}
    /**
     * Replaces the presenter created in onCreate.
     */
    override fun setPresenter(presenter: OrdersPresenter) {
        this.ordersPresenter = presenter
    }

    override fun onStateChanged(state: Int) {}
    override fun onOrderClicked(order: OrderHistory) {}
    /**
     * Creates the presenter before any view exists, so setupViews and onViewCreated can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ordersPresenter = OrdersPresenterImpl(this)
    }

    /**
     * Starts the presenter, then reads the order id and loads it, showing loading only when the id
     * is non-empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ordersPresenter.start()
        orderId = args.orderId
        if (orderId != "") {
            activity?.let {
                AndroidExtensions.withActivity(it as? BaseActivity) { baseActivity -> baseActivity.showLoading() }
            }

            ordersPresenter.loadOrder(orderId, -1, false, false)
        }
    }

    /**
     * Updates the driver marker on the UI thread, but only when hosted in MainActivity; other
     * hosts ignore it.
     */
    override fun showDriverLocation(location: LatLng?, mobileNumber: String) {
        val mainActivity = activity as? MainActivity
        mainActivity?.let {
            it.runOnUiThread {
                val mapFragment = childFragmentManager.findFragmentById(R.id.track_map) as OrderSupportMapFragment?
                mapFragment?.showDriverLocation(location, mobileNumber)
            }
        }
    }

    /**
     * Draws the route on the UI thread for any BaseActivity host. A missing map fragment is
     * skipped silently.
     */
    override fun showRoute(customerLatLng: LatLng?, storeLatLng: LatLng?) {
        val baseActivity = activity as? BaseActivity
        baseActivity?.let {
            it.runOnUiThread {
                val mapFragment = childFragmentManager.findFragmentById(R.id.track_map) as OrderSupportMapFragment?
                mapFragment?.showRoute(customerLatLng, storeLatLng)
            }
        }
    }

    /**
     * Only refreshes the status list, on hosts that are a BaseActivity; the order and status
     * arguments are not used.
     */
    override fun showStatusAlert(order: OrderDetails, status: OrderStatus) {
        activity?.let {
            AndroidExtensions.withActivity(it as? BaseActivity) {
                statusAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun showMessage(message: String) {
        (activity as? BaseActivity)?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }

    }

    override fun showRatings(order: OrderStatus, ratings: List<Rating>) {}
    override fun showOrders(completed: Boolean, orders: ArrayList<OrderHistory>) {}
    /**
     * Replaces the arrival button with the confirmation message and clears its listener so arrival
     * is sent only once.
     */
    override fun showArrived() {
        (activity as? BaseActivity)?.let { it.hideLoading() }
        binding.iveArrived.setOnClickListener(null)
        binding.arrivedMessageLayout.visibility = View.VISIBLE
        binding.iveArrived.visibility = View.GONE
    }

    override fun onBack() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    override fun getSavedValue(key: String): String? {
        return activity?.let { ViewBindingUtils.getPreference(it, key) }
    }

    /**
     * Stops the presenter on pause; it is started again only in onViewCreated.
     */
    override fun onPause() {
        super.onPause()
        ordersPresenter.stop()
    }

    /**
     * Drops any pending cancel-button hide, so it cannot touch the binding after the view is gone.
     */
    override fun onDestroyView() {
        cancelHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun hideCallButton(fragment: OrderFragment) {
            val activity = fragment.activity
            if (activity != null) {
                AndroidExtensions.withActivity(activity as? MainActivity) {
                    it.binding.toolbar.callButton.visibility = View.GONE
                }
            }
        }
    }
}
