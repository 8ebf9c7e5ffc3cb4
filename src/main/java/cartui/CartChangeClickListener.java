/*
 * One listener class serves several cart buttons, picked by the which code given at construction;
 * an unknown code throws when clicked. Each case reads and writes the cart fragment's public
 * fields and calls its presenter directly, so those must be set up before any click.
 */
package cartui;

import android.view.View;

import com.ixravel.cart.views.CartFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

import managers.TranslationManager;

/** Cart clicks: 0 drops the promotional item, 1 drops Mokafa'a, 2 keeps the picked schedule, 3 applies or removes the code. */
public final class CartChangeClickListener implements View.OnClickListener {
    private final CartFragment fragment;
    private final int which;

    public CartChangeClickListener(CartFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 0:
                // Case 0 sets pendingRefresh, then clears the campaign, its promotion and the
                // promotional item from the shared TranslationManager state. It then hides the
                // promotional row and recalculates the cart.
                fragment.pendingRefresh = true;
                TranslationManager.getInstance().setCampaign(null);
                TranslationManager.getInstance().setCampaignPromotion(null);
                TranslationManager.getInstance().setCampaignPromotionMenuItem(null);
                fragment.binding.main.promotionalItemLayout.setVisibility(View.GONE);
                fragment.showCampaign(null);
                fragment.cartPresenter.calculateCart(false, false, null);
                break;
            case 1:
                fragment.cartPresenter.removeMukafaa();
                break;
            case 2:
                // Formats the picked time as 24-hour HH:mm with Locale.ROOT, and uses the current
                // time when nothing was picked. For example, 14:05 with selectedDateText "Today"
                // gives "Today 14:05".
                String time = new SimpleDateFormat("HH:mm", Locale.ROOT).format(fragment.scheduledDate != null
                        ? fragment.scheduledDate : new java.util.Date());
                fragment.scheduleTime = fragment.selectedDateText + " " + time;
                fragment.cartPresenter.setSchedule(fragment.scheduleTime);
                // The schedule is stored on both the fragment and the presenter before the panel
                // collapses and the text is redrawn.
                fragment.binding.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                fragment.showScheduleText();
                break;
            case 3:
                // The field's enabled state picks the action: when the field is disabled the click
                // resets the cart views, and when it is enabled the click submits the typed code.
                if (!fragment.binding.main.promoCode.isEnabled()) fragment.resetCartViews();
                else CartFragment.submitPromoCode(fragment);
                break;
            default:
                throw new IllegalArgumentException("No cart click " + which);
        }
    }
}
