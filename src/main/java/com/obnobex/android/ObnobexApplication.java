/*
 * Chooses the app language at process start and whenever changeLang is called, storing it in the
 * default shared preferences so a later start reuses it. At start the kept choice wins, then the
 * device language if LanguageManager supports it, then "en". Every path ends in applyLocale, which
 * records the language and sets both the default Locale and the configuration of the app
 * resources.
 */
package com.obnobex.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.obnobex.android.language.LanguageManager;

import java.util.Locale;

/**
 * Applies the chosen language to the whole app and keeps the choice across starts.
 */
public class ObnobexApplication extends Application {

    private static final String KEY_LANGUAGE = "key_language";

    private String mLanguage;

    @Override
    public void onCreate() {
        super.onCreate();
        String language = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(KEY_LANGUAGE, null);
        if (language == null) {
            // With no kept choice, the device language is used when it is supported.
            language = Locale.getDefault().getLanguage();
            if (!LanguageManager.getInstance(this).isLocaleBetweenLanguagesSupported(language)) {
                language = "en";
            }
        }
        applyLocale(language);
    }

    public void changeLang(String locale) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(KEY_LANGUAGE, locale);
        // commit writes synchronously, so the choice is stored before the locale is applied and
        // before any restart that follows.
        editor.commit();
        applyLocale(locale);
    }

    public String getLanguage() {
        return mLanguage;
    }

    private void applyLocale(String language) {
        mLanguage = language;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Only the application's resources are updated here; screens already built keep their text
        // until they are recreated.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
