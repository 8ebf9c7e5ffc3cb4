/*
 * For which 0, any editor action submits the promo code and reports the event handled; other codes
 * return false, so the default action runs.
 */
package cartui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ixravel.cart.views.CartFragment;

/** The promo code field's keyboard action applies the code. */
public final class PromoCodeEditorActionListener implements TextView.OnEditorActionListener {
    private final CartFragment fragment;
    private final int which;

    public PromoCodeEditorActionListener(CartFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (which != 0) return false;
        // actionId is not checked, so every keyboard action submits the code.
        CartFragment.submitPromoCode(fragment);
        return true;
    }
}
