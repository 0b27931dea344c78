/*
 * Builds and holds the fixed catalogue of seventeen supported languages as a lazily created
 * process-wide singleton. The first getInstance call fixes the list, with display names resolved
 * from the string resources of the context passed at that moment, so later locale changes do not
 * rename entries. getAllLanguages hands out the live list itself, and
 * isLocaleBetweenLanguagesSupported scans it in order for an exact locale match.
 */
package com.obnobex.android.language;

import android.content.Context;

import com.obnobex.android.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageManager {
	private static final String TAG = LanguageManager.class.getSimpleName();
	private static LanguageManager mLanguageManager;
	private final Context mContext;
	private final List<Language> mLanguages;

	private LanguageManager(Context context) {
		// Keeps only the application context so the singleton does not hold on to an activity; the
		// display names below still come from the caller's context.
		mContext = context.getApplicationContext();
		mLanguages = new ArrayList<>();
		mLanguages.add(new Language(Language.LANGUAGE.ITALIAN, "it", context.getString(R.string.italian)));
		mLanguages.add(new Language(Language.LANGUAGE.ENGLISH, "en", context.getString(R.string.english)));
		mLanguages.add(new Language(Language.LANGUAGE.FRENCH, "fr", context.getString(R.string.french)));
		mLanguages.add(new Language(Language.LANGUAGE.GERMAN, "de", context.getString(R.string.german)));
		mLanguages.add(new Language(Language.LANGUAGE.SPANISH, "es", context.getString(R.string.spanish)));
		mLanguages.add(new Language(Language.LANGUAGE.PORTUGUESE, "pt", context.getString(R.string.portuguese)));
		mLanguages.add(new Language(Language.LANGUAGE.CROATIAN, "hr", context.getString(R.string.croatian)));
		mLanguages.add(new Language(Language.LANGUAGE.DANISH, "da", context.getString(R.string.danish)));
		mLanguages.add(new Language(Language.LANGUAGE.FINLAND, "fi", context.getString(R.string.finland)));
		mLanguages.add(new Language(Language.LANGUAGE.GREEK, "el", context.getString(R.string.greek)));
		mLanguages.add(new Language(Language.LANGUAGE.NORWEGIAN, "no", context.getString(R.string.norwegian)));
		mLanguages.add(new Language(Language.LANGUAGE.NETHERLANDS, "nl", context.getString(R.string.netherlands)));
		mLanguages.add(new Language(Language.LANGUAGE.POLISH, "pl", context.getString(R.string.polish)));
		mLanguages.add(new Language(Language.LANGUAGE.ROMANIAN, "ro", context.getString(R.string.romanian)));
		mLanguages.add(new Language(Language.LANGUAGE.SLOVAK, "sk", context.getString(R.string.slovak)));
		mLanguages.add(new Language(Language.LANGUAGE.SLOVENIAN, "sl", context.getString(R.string.slovenian)));
		mLanguages.add(new Language(Language.LANGUAGE.SWEDISH, "sv", context.getString(R.string.swedish)));
	}

	public static LanguageManager getInstance(Context context) {
		// Later calls ignore their context argument and return the first instance.
		if (mLanguageManager == null) {
			mLanguageManager = new LanguageManager(context);
		}
		return mLanguageManager;
	}

	public List<Language> getAllLanguages() {
		return mLanguages;
	}

	/**
	 * Give information if received locale is between supported languages
	 *
	 * @param locale - locale code to look for
	 * @return true if a supported language has this locale
	 */

	public boolean isLocaleBetweenLanguagesSupported(String locale) {
		// The match is case-sensitive, and a null locale throws NullPointerException because
		// equals is called on it; for example "en" returns true at the second entry, while "EN"
		// returns false.
		for (Language language : mLanguages) {
			if (locale.equals(language.getLocale())) {
				return true;
			}
		}
		return false;
	}
}
