/*
 * Holds one selectable interface language as a mutable triple: an enum constant naming it, a
 * locale code used for matching and for the switch request, and a display name shown in the list.
 */
package com.obnobex.android.language;

public class Language {
	private static final String TAG = Language.class.getSimpleName();
	private LANGUAGE mLanguage;
	/**
	 * Short code such as "it" or "en"; other classes compare it with String.equals, so exact case
	 * and spelling matter.
	 */
	private String mLocale;
	private String mLanguageName;

	public Language(LANGUAGE language, String locale, String languageName) {
		mLanguage = language;
		mLocale = locale;
		mLanguageName = languageName;
	}

	public String getLocale() {
		return mLocale;
	}

	public void setLocale(String locale) {
		mLocale = locale;
	}

	public String getLanguageName() {
		return mLanguageName;
	}

	public void setLanguageName(String languageName) {
		mLanguageName = languageName;
	}

	public LANGUAGE getLanguage() {
		return mLanguage;
	}

	public void setLanguage(LANGUAGE language) {
		mLanguage = language;
	}

	public enum LANGUAGE {
		ITALIAN,
		ENGLISH,
		FRENCH,
		GERMAN,
		SPANISH,
		PORTUGUESE,
		CROATIAN,
		DANISH,
		FINLAND,
		GREEK,
		NORWEGIAN,
		NETHERLANDS,
		POLISH,
		ROMANIAN,
		SLOVAK,
		SLOVENIAN,
		SWEDISH
	}
}
