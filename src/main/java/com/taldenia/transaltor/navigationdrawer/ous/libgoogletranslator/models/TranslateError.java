/*
 * Checked exception for translation failures, created from a message or wrapping another exception
 * as its cause.
 */
package com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.models;

public class TranslateError extends Exception {

    private static final long serialVersionUID = 221843528590808183L;

    public TranslateError(String msg) {
        super(msg);
    }

    public TranslateError(Exception cause) {
        super(cause);
    }

}
