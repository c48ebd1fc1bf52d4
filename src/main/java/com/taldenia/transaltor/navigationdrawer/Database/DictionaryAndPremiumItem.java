/*
 * Holds a single go-premium flag. The field's true initializer runs before the constructor body,
 * so the constructor argument always wins.
 */
package com.taldenia.transaltor.navigationdrawer.Database;

public class DictionaryAndPremiumItem {

    public DictionaryAndPremiumItem(boolean enableGoPremium) {
        this.enableGoPremium = enableGoPremium;
    }

    public boolean isEnableGoPremium() {
        return enableGoPremium;
    }

    public void setEnableGoPremium(boolean enableGoPremium) {
        this.enableGoPremium = enableGoPremium;
    }

    private boolean enableGoPremium = true;

}
