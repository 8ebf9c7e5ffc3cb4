package managers;

import java.util.Locale;

/** Money and number text in the app's language and currency. */
public class PriceFormatter {

    /** Western digits become Arabic-Indic ones when the app is in Arabic. */
    public static String localizeNumber(String text) {
        if (!LanguageManager.getInstance().isRtl()) return text;
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) out.append(c >= '0' && c <= '9' ? (char) ('\u0660' + c - '0') : c);
        return out.toString();
    }

    public static String formatNumber(String text) { return localizeNumber(text); }

    public static String formatPrice(double amount) {
        String currency = TranslationManager.getInstance().getAppConfig().attributes.currency;
        String number = localizeNumber(String.format(Locale.US, "%.2f", amount));
        return LanguageManager.getInstance().isRtl() ? number + " " + currency : currency + " " + number;
    }
}
