/*
 * Holds app-wide constants: one loader ID and a log tag.
 */
package com.obnobex.android;

public class Constants {

    /* LOADERS */
    public static final int PERSONAL_PRODUCTS_LOADER = 1000;


    /* TAG */
    private static final String TAG = Constants.class.getSimpleName();

}
