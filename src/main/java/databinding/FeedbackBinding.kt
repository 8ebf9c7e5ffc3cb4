package databinding

import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton

/** The views of activity_feedback; the email field is the layout's username. */
class FeedbackBinding(
    val root: ConstraintLayout,
    val addImageLabel: TextView,
    val appBarLayout: AppBarLayout,
    val comment: EditText,
    val commentError: TextView,
    val yourCommentLabel: TextView,
    val delete: ImageButton,
    val fullName: EditText,
    val nameError: TextView,
    val fullNameLabel: TextView,
    val image: ImageView,
    val imageEmptyContainer: LinearLayout,
    val imgContainer: CardView,
    val message: TextView,
    val phoneNumber: EditText,
    val phoneError: TextView,
    val phoneNumberLabel: TextView,
    val sendFeedback: MaterialButton,
    val uploadImage: MaterialButton,
    val email: EditText,
    val emailContainer: CardView,
    val emailError: TextView,
    val emailAddressLabel: TextView
)
