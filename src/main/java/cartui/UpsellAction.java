/*
 * Function object run against a BaseActivity that lists the presenter's upsell items in a dialog,
 * each labelled with its name and unit price. Picking an entry adds that item.
 */
package cartui;

import com.ixravel.base.BaseActivity;
import androidx.appcompat.app.AlertDialog;
import com.ixravel.cart.views.CartFragment;
import com.ixravel.solosdk.api.models.objects.MenuItem;
import java.util.List;
import managers.PriceFormatter;
import managers.TranslationManager;
import managers.CartManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Offers items the cart does not hold; a pick is added. */
public final class UpsellAction extends Lambda implements Function1 {
    private final CartFragment fragment;

    public UpsellAction(CartFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object receiver) {
        BaseActivity activity = (BaseActivity) receiver;
        List<MenuItem> items = fragment.cartPresenter.getUpsellItems();
        // An empty list shows no dialog at all.
        if (items.isEmpty()) return Unit.INSTANCE;
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Labels follow the item order, so the click's which index maps back to the same item;
            // for example, index 2 is items.get(2).
            names[i] = items.get(i).getAttributes().getName() + "  " + PriceFormatter.formatPrice(CartManager.unitPrice(items.get(i)));
        }
        new AlertDialog.Builder(activity)
                .setTitle(TranslationManager.getInstance().getTranslation("you_may_also_like", "You may also like"))
                .setItems(names, (dialog, which) -> {
                    // Adds a quantity of one of the picked item, then reloads the cart and
                    // redraws, so the new line and totals show.
                    fragment.onItemSelected(items.get(which), 1.0);
                    fragment.cartPresenter.loadCart();
                    fragment.update();
                })
                .setNegativeButton(TranslationManager.getInstance().getTranslation("no_thanks", "No, thanks"), null)
                .show();
        return Unit.INSTANCE;
    }
}
