package wn;

import android.content.Context;
import android.view.View;

/** The cart's view and preference lookups, handed on to ViewBindingUtils. */
public final class b0_2 {
    public static View s(View root, int id) { return ViewBindingUtils.findChildViewById(root, id); }

    public static String a0(Context context, String key) { return ViewBindingUtils.getPreference(context, key); }
}
