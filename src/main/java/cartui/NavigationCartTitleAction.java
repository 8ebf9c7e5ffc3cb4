/*
 * Function object run against a NavigationActivity. It sets the header title to the translated
 * cart title, with "Cart" as the fallback, and makes the header button act as back. Any other
 * receiver type fails the cast.
 */
package cartui;

import com.ixravel.cart.views.CartFragment;
import com.ixravel.main.NavigationActivity;
import managers.TranslationManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The navigation host shows the cart's title, and its header button goes back. */
public final class NavigationCartTitleAction extends Lambda implements Function1 {
    private final CartFragment fragment;

    public NavigationCartTitleAction(CartFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object receiver) {
        NavigationActivity activity = (NavigationActivity) receiver;
        activity.binding.getHeader().getTitle().setText(TranslationManager.getInstance().getTranslation("cart", "Cart"));
        // Replaces any earlier listener on the header button, because a view holds only one click
        // listener.
        activity.binding.getHeader().getHeaderButton().setOnClickListener(v -> activity.onBackPressed());
        return Unit.INSTANCE;
    }
}
