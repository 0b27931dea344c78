/*
 * Caches Typeface objects by asset path for the whole process, so repeated lookups of one path
 * return the same instance.
 */
package com.obnobex.android;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font asset once and keeps it.
 */
public class Typefaces {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static Typeface get(Context context, String assetPath) {
        // Locking around both the lookup and the put keeps two threads from each loading the same
        // asset.
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                CACHE.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
