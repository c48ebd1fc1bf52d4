/*
 * Wraps either a Locale or an "auto" choice. When isAuto is set, "auto" and autoString are
 * returned and locale is not read.
 */
package com.taldenia.transaltor.navigationdrawer.Database;

import java.util.Locale;

public class ExtendedLocale {

    public Locale locale;

    public boolean isAuto;

    public String autoString;

    public String getLanguageCode() {
        return isAuto ? "auto" : locale.toString();
    }

    public String getDisplayLanguage() {
        return isAuto ? autoString : locale.getDisplayLanguage();
    }
}
