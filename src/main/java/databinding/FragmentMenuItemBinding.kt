package databinding

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.addisonelliott.segmentedbutton.SegmentedButton
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.nex3z.flowlayout.FlowLayout

/** The views of fragment_menu_item. */
class FragmentMenuItemBinding(
    val root: RelativeLayout,
    val add: MaterialButton,
    val allergensContainer: FlowLayout,
    val appbar: AppBarLayout,
    val calories: TextView,
    val combosList: RecyclerView,
    val componentsShimmer: ShimmerFrameLayout,
    val contentMain: NestedScrollView,
    val coordinatorLayout: CoordinatorLayout,
    val description: TextView,
    val detailsShimmer: ShimmerFrameLayout,
    val discountIndicator: ImageView,
    val etItemNotes: EditText,
    val favoriteCard: FrameLayout,
    val favoriteContainer: RelativeLayout,
    val favoriteIcon: AppCompatImageView,
    val footer: ConstraintLayout,
    val image: ImageView,
    val imageShimmer: ShimmerFrameLayout,
    val ingredientsLabel: TextView,
    val ingredientsRecyclerView: RecyclerView,
    val mealDealsContainer: ConstraintLayout,
    val mealDealsTabs: MealDealsTabsBinding,
    val minus: AppCompatImageButton,
    val modifierGroupsRecyclerView: RecyclerView,
    val name: TextView,
    val notesContainer: MaterialCardView,
    val notesLabel: TextView,
    val plus: AppCompatImageButton,
    val quantity: TextView,
    val sizeFirst: SegmentedButton,
    val sizeSecond: SegmentedButton,
    val sizeThird: SegmentedButton,
    val sizesCard: MaterialCardView,
    val sizesLabel: TextView,
    val sizesRecyclerView: RecyclerView,
    val sizesSegmented: SegmentedButtonGroup,
    val soldout: TextView,
    val total: TextView,
    val yourWayList: RecyclerView
)
