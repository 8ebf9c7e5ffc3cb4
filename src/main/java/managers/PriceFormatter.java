/*
 * Builds price and number text. Amounts are first formatted with US rules, so they have western
 * digits and a dot. The digits are then turned into Arabic-Indic ones when LanguageManager reports
 * right-to-left. The currency from the app config goes before the number, or after it in
 * right-to-left. The other helpers convert digits, space phone numbers and print colours.
 */
package managers;

import java.util.Locale;

/** Money and number text in the app's language and currency. */
public class PriceFormatter {

    /** Western digits become Arabic-Indic ones when the app is in Arabic. */
    public static String localizeNumber(String text) {
        if (!LanguageManager.getInstance().isRtl()) return text;
        StringBuilder out = new StringBuilder(text.length());
        // Each digit is shifted by its offset from '0' onto the block that starts at U+0660, so
        // '7' becomes U+0667; other characters are kept.
        for (char c : text.toCharArray()) out.append(c >= '0' && c <= '9' ? (char) ('\u0660' + c - '0') : c);
        return out.toString();
    }

    public static String localizeDigits(String text) { return localizeNumber(text); }

    public static CharSequence getFormattedPrice(double amount) { return formatPrice(amount); }

    public static String formatNumber(String text) { return localizeNumber(text); }

    /** Arabic-Indic digits become western ones. */
    public static String normalizeDigits(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) out.append(c >= '\u0660' && c <= '\u0669' ? (char) ('0' + c - '\u0660') : c);
        return out.toString();
    }

    /** A space after the third and the sixth digit, where there is none; nothing is taken out. */
    public static String formatPhoneNumber(String text) {
        StringBuilder out = new StringBuilder(text.length() + 2);
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c);
            // Digits are counted across the whole text, so "0501234567" becomes "050 123 4567". An
            // existing space after the third digit is left alone, and no space is added after the
            // last character.
            if (Character.isDigit(c) && (++digits == 3 || digits == 6) && i + 1 < text.length() && text.charAt(i + 1) != ' ') out.append(' ');
        }
        return out.toString();
    }

    /**
     * Prints eight hex digits including alpha, so the int colour 0xFFFF0000 prints as #FFFF0000.
     */
    public static String toHexColor(int color) { return String.format("#%08X", color); }

    /** True when the amount has a fractional part. */
    public static boolean hasDecimals(double amount) { return amount != Math.floor(amount); }

    public static String format(double amount) { return formatPrice(amount); }

    /** The amount with or without the currency, with two decimals when asked or when it has cents; a deduction gets a minus. */
    public static String formatPrice(double amount, boolean withCurrency, boolean withDecimals, boolean asDeduction) {
        // Math.abs here and the minus below keep the sign ahead of the localised digits: -3.0
        // gives "-3", 12.5 gives "12.50", and 12.001 gives "12.00".
        String number = localizeNumber(String.format(Locale.US, withDecimals || hasDecimals(amount) ? "%.2f" : "%.0f", Math.abs(amount)));
        if (asDeduction || amount < 0) number = "-" + number;
        if (!withCurrency) return number;
        String currency = TranslationManager.getInstance().getAppConfig().attributes.currency;
        return LanguageManager.getInstance().isRtl() ? number + " " + currency : currency + " " + number;
    }

    public static String formatPrice(double amount, boolean withCurrency, boolean withDecimals) {
        return formatPrice(amount, withCurrency, withDecimals, false);
    }

    /**
     * Always shows two decimals and keeps the sign as formatted, so -5 gives "-5.00" before the
     * currency is added.
     */
    public static String formatPrice(double amount) {
        String currency = TranslationManager.getInstance().getAppConfig().attributes.currency;
        String number = localizeNumber(String.format(Locale.US, "%.2f", amount));
        return LanguageManager.getInstance().isRtl() ? number + " " + currency : currency + " " + number;
    }
}
