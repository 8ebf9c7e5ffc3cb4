/*
 * Builds small circle drawables for colour swatches.
 */
package managers;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ColorUtils {
    /** A circle of the colour, with a thin grey edge so that white shows. */
    public static Drawable createCircleDrawable(String hexColor) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // parseColor throws IllegalArgumentException for text that is not a colour such as
        // #RRGGBB.
        circle.setColor(Color.parseColor(hexColor));
        circle.setStroke(2, Color.GRAY);
        // Stroke width and size are in pixels, not dp.
        circle.setSize(48, 48);
        return circle;
    }
}
