/*
 * Every typeface request returns the platform default.
 */
package managers;

import android.graphics.Typeface;

/** The app's typefaces. (Not in a package "fonts": Robolectric reads its fonts from the class path folder fonts/.) */
public class FontUtils {
    public static Typeface getRegularTypeface() { return Typeface.DEFAULT; }
}
