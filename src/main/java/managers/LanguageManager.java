/*
 * Holds the current language code in one lazily created instance; setLanguage accepts any string.
 */
package managers;

/** The app's language: "en-us" or "ar". */
public class LanguageManager {
    private static LanguageManager instance;
    private String language = "en-us";

    public static synchronized LanguageManager getInstance() {
        if (instance == null) instance = new LanguageManager();
        return instance;
    }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    /** The code that Translated.getValue takes. */
    public String getLanguageCode() { return language; }

    /**
     * Only the exact string "ar" counts as right-to-left; isRTL makes the same check.
     */
    public boolean isRtl() { return "ar".equals(language); }
    public boolean isRTL() { return isRtl(); }
}
