/*
 * Adds a chosen upsell item to the cart on behalf of the activity it is invoked with, then shows a
 * short toast saying so. The receiver must be a BaseActivity.
 */
package com.ixravel.cart.views;

import com.ixravel.base.BaseActivity;
import android.widget.Toast;
import com.ixravel.solosdk.api.models.objects.MenuItem;
import managers.TranslationManager;
import managers.CartManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** An upsell item was picked: it goes into the cart. */
public final class AddUpsellItemAction extends Lambda implements Function1 {
    private final MenuItem menuItem;
    private final double quantity;

    public AddUpsellItemAction(MenuItem menuItem, double quantity) {
        // Arity one, matching the single receiver argument passed to invoke.
        super(1);
        this.menuItem = menuItem;
        this.quantity = quantity;
    }

    @Override
    public Object invoke(Object receiver) {
        BaseActivity activity = (BaseActivity) receiver;
        // A null item returns at once, with no cart change and no toast.
        if (menuItem == null) return Unit.INSTANCE;
        CartManager.addItem(activity, menuItem, null, quantity, 0);
        Toast.makeText(activity, TranslationManager.getInstance().getTranslation("item_added_to_cart"), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
