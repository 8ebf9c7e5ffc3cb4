/*
 * Holds the cart screen's views, each set once in the constructor and never reassigned. The cart
 * content and the payment panel are nested bindings of their own layouts, reached through main and
 * paymentSlidingPanel. slidingPanel is the layout that drags the panel card up over them.
 */
package databinding;

import android.widget.ImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import viewbinding.CartContentBinding;
import viewbinding.PaymentPanelBinding;

/** The views of fragment_cart. */
public final class FragmentCartBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout rootLayout;
    public final CartContentBinding main;
    public final CardView panel;
    public final PaymentPanelBinding paymentSlidingPanel;
    public final SlidingUpPanelLayout slidingPanel;
    public final ImageView stubImage;

    public FragmentCartBinding(ConstraintLayout root, ConstraintLayout rootLayout, CartContentBinding main, CardView panel, PaymentPanelBinding paymentSlidingPanel, SlidingUpPanelLayout slidingPanel, ImageView stubImage) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.main = main;
        this.panel = panel;
        this.paymentSlidingPanel = paymentSlidingPanel;
        this.slidingPanel = slidingPanel;
        this.stubImage = stubImage;
    }

    /**
     * Returns the same object as the public root field, so Java callers can use either.
     */
    public ConstraintLayout getRoot() { return root; }
}
