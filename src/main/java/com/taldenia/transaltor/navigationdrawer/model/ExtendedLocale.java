/*
 * Wraps a Locale with an auto flag: when isAuto is true, the code reads "auto" and the name comes
 * from autoString.
 */
package com.taldenia.transaltor.navigationdrawer.model;

import java.util.Locale;

public class ExtendedLocale{
    public boolean isAuto;
    public Locale locale;
    public String autoString;

    public String getLanguageCode() {
        return isAuto?"auto":locale.toString();
    }

    public String getDisplayLanguage() {
        return isAuto?autoString:locale.getDisplayLanguage();
    }
}
