/*
 * Holds one sentence's translated text; OldResult keeps a list of these.
 */
package com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.models;

public class OldSentence {
    private String trans;

    public String getTrans() {
        return trans;
    }
}
