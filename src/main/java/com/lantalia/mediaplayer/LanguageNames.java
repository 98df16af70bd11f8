/*
 * Builds a new Locale from the code on each call and lets the JDK's locale data supply the English
 * name.
 */
package com.lantalia.mediaplayer;

import java.util.Locale;

/**
 * English name of a subtitle language code such as "kor" or "eng".
 */
public final class LanguageNames {

	public static String getLanguageName(String code) {
		return new Locale(code).getDisplayLanguage(Locale.ENGLISH);
	}
}
