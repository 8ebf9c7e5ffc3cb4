// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

public class Translated {
    public String english = "";
    public String french = "";
    public String arabic = "";

    public String getEnglish() { return english; }
    public String getFrench() { return french; }
    public String getArabic() { return arabic; }

    public String getValue(String language) {
        if ("en-us".equalsIgnoreCase(language) || "en".equalsIgnoreCase(language)) return english;
        if ("fr".equalsIgnoreCase(language)) return french;
        return arabic;
    }
}
