package databinding

import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** The views of fragment_order. */
class FragmentOrderBinding(
    val rootView: ConstraintLayout,
    val arrivedMessageLayout: LinearLayout,
    val branch: TextView,
    val branchLabel: TextView,
    val btnOpenLoyalty: MaterialButton,
    val cancel: MaterialButton,
    val detailsLabel: TextView,
    val detailsLayout: MaterialCardView,
    val discount: TextView,
    val discountLabel: TextView,
    val driverName: TextView,
    val driverNameContainer: MaterialCardView,
    val driverNameLabel: TextView,
    val driverNumber: TextView,
    val driverNumberContainer: MaterialCardView,
    val driverNumberLabel: TextView,
    val itemsLabel: TextView,
    val itemsQuantityLabel: TextView,
    val iveArrived: MaterialButton,
    val iveArrivedLabel: TextView,
    val maps: MaterialButton,
    val menuItemsRecyclerView: RecyclerView,
    val mukafaaLabel: TextView,
    val mukafaaLayout: LinearLayout,
    val mukafaaSar: TextView,
    val nestedScrollView: NestedScrollView,
    val orderStatusesRecyclerView: RecyclerView,
    val paymentContainer: MaterialCardView,
    val paymentLabel: TextView,
    val paymentMethod: TextView,
    val paymentMethodLabel: TextView,
    val paymentStatus: TextView,
    val paymentStatusContainer: MaterialCardView,
    val paymentStatusLabel: TextView,
    val priceLabel: TextView,
    val promisedTime: TextView,
    val promisedTimeContainer: MaterialCardView,
    val promisedTimeLabel: TextView,
    val redeemedPoints: TextView,
    val redeemedPointsLabel: TextView,
    val redeemedPointsLayout: LinearLayout,
    val reorder: MaterialButton,
    val rvServiceCharge: RecyclerView,
    val serviceChargeLayout: LinearLayout,
    val statusContainer: MaterialCardView,
    val statusLabel: TextView,
    val subtotal: TextView,
    val subtotalLabel: TextView,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val tableNumber: TextView,
    val tableNumberContainer: MaterialCardView,
    val tableNumberLabel: TextView,
    val timerChrono: Chronometer,
    val total: TextView,
    val totalLabel: TextView,
    val trackContainer: MaterialCardView,
    val trackLabel: TextView,
    val tvPoints: TextView,
    val type: TextView,
    val typeLabel: TextView,
    val vEarnPointsCard: MaterialCardView
)
