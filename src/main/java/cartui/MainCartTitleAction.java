/*
 * Function object the cart runs against a MainActivity: it sets the translated cart title, with
 * "Cart" as the fallback, and refreshes the cart. Any other receiver type makes the cast throw.
 */
package cartui;

import com.ixravel.cart.views.CartFragment;
import com.ixravel.main.MainActivity;
import managers.TranslationManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The main host shows the cart's title and badge. */
public final class MainCartTitleAction extends Lambda implements Function1 {
    private final CartFragment fragment;

    public MainCartTitleAction(CartFragment fragment) {
        // Arity 1: invoke takes exactly one receiver.
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object receiver) {
        MainActivity activity = (MainActivity) receiver;
        activity.setTitle(TranslationManager.getInstance().getTranslation("cart", "Cart"));
        activity.refreshCart();
        return Unit.INSTANCE;
    }
}
