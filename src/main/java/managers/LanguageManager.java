package managers;

/** The app's language: "en" or "ar". */
public class LanguageManager {
    private static LanguageManager instance;
    private String language = "en";

    public static synchronized LanguageManager getInstance() {
        if (instance == null) instance = new LanguageManager();
        return instance;
    }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    /** The code that Translated.getValue takes. */
    public String getLanguageCode() { return "ar".equals(language) ? "ar" : "en-us"; }

    public boolean isRtl() { return "ar".equals(language); }
    public boolean isRTL() { return isRtl(); }
}
