package databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.tubb.smrv.SwipeMenuRecyclerView

/** The views of fragment_favorites. */
class FavoritesBinding(
    val root: ConstraintLayout,
    val loadingOverlay: View,
    val dummyImage: ImageView,
    val favoritesRoot: ConstraintLayout,
    val loadingShimmer: ShimmerFrameLayout,
    val recyclerView: SwipeMenuRecyclerView,
    val searchField: EditText,
    val searchContainer: MaterialCardView,
    val emptyStateView: LinearLayout,
    val emptyTitleText: AppCompatTextView,
    val emptyDescriptionText: AppCompatTextView
)
