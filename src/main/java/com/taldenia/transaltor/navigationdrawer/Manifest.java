/*
 * Holds the custom C2D_MESSAGE permission name as a constant for code.
 */
package com.taldenia.transaltor.navigationdrawer;

public final class Manifest {


    public static final class permission {

        public static final String C2D_MESSAGE = "com.taldenia.voicetranslator.permission.C2D_MESSAGE";
    }
}
