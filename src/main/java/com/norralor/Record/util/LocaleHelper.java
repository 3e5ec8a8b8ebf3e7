/*
 * Chooses, stores and applies the app's UI language. wrap reads the stored language, falling back
 * to the device language, maps it to a supported code with sanitizeLanguage, and passes it to
 * setLocale. setLocale saves the code under a preference key and builds a Locale. On API 24 and
 * later it returns a new configuration context; on older versions it updates the given context's
 * resources in place. buildLocale also changes the JVM default locale, which later default-locale
 * reads in this class see.
 */
package com.norralor.Record.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Locale;

public class LocaleHelper {

	/**
	 * Entries are bare language codes, except Chinese and Portuguese, which carry a region suffix.
	 * Lookups with contains are exact and case-sensitive.
	 */
	public static String supportedLanguages[] = new String[] {"en", "ar", "zh_CN", "zh_TW", "da",
			"nl", "fr", "de", "hu", "it", "ja",
			"ko", "ms", "pl", "pt_PT", "ru",
			"es", "sv", "tr"};

	public static Context wrap(Context context) {
		String storedLanguage = getStoredLanguage(context, Locale.getDefault().getLanguage());
		String changedLanguage = sanitizeLanguage(storedLanguage);

		return setLocale(context, changedLanguage);
	}
	
	public static Context setLocale(Context context, String language) {
		// The value is stored before the pt remap, so a stored "pt" stays "pt".
		persistLanguage(context, language);

		// portuguese is mapped to the pt_PT locale
		if (language.equals("pt")) {
			language = "pt_PT";

		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return createConfigContext(context, language);
		} else {
			return updateResourcesLegacy(context, language);
		}
	}	
	
	
	/**
	 * For example, "zh" with device country TW becomes "zh_TW", which is supported. With country
	 * US it becomes "zh_US" and falls back to "en". "pt" becomes "pt_PT", and an unlisted code
	 * such as "xx" gives "en".
	 */
	private static String sanitizeLanguage(String language) {
		if (language.equalsIgnoreCase("zh")) {
			language = language + "_" + Locale.getDefault().getCountry();
		} else if (language.equalsIgnoreCase("pt")) {
			// pt is mapped to the pt_PT locale
			language = language + "_PT";
		}
		if (Arrays.asList(supportedLanguages).contains(language)){
			return language;
		} else {
			return "en";
		}
	}

	public static String getSelectedLanguage(Context context) {
		String language;
		if (Locale.getDefault().getLanguage().equals("zh") || Locale.getDefault().getLanguage().equals("pt")){
			// For zh and pt, the fallback keeps the region and drops any script part after "_#".
			// For example, "zh_TW_#Hant" becomes "zh_TW".
			language = getStoredLanguage(context, Locale.getDefault().toString().split("_#")[0] );
		} else {
			language = getStoredLanguage(context, Locale.getDefault().getLanguage());
		}
		return language;
	}

	private static String getStoredLanguage(Context context, String defLanguage) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("Locale.Helper.Selected.Language", defLanguage);
	}

	private static Locale buildLocale(String language) {
		Locale locale;
		String[] localeSplitter = language.split("_");
		// Only zh and pt codes get a country. For example, "zh_CN" becomes Locale("zh","CN"),
		// while any other code is passed whole as the language.
		if (localeSplitter.length > 1 && (localeSplitter[0].equals("zh") || localeSplitter[0].equals("pt"))){
			locale = new Locale(localeSplitter[0], localeSplitter[1]);
		} else {
			locale = new Locale(language);
		}
		// This changes the process-wide default that getSelectedLanguage and sanitizeLanguage read
		// afterwards.
		Locale.setDefault(locale);
		return locale;
	}

	public static String getLanguageCode(Context context) {
		// The result is always an entry of supportedLanguages, with "en" as the fallback.
		return sanitizeLanguage(getSelectedLanguage(context));
	}

	private static void persistLanguage(Context context, String language) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Locale.Helper.Selected.Language", language);
		editor.apply();
	}

	@TargetApi(Build.VERSION_CODES.N)
	private static Context createConfigContext(Context context, String language) {
		Locale locale = buildLocale(language);

		Configuration configuration = context.getResources().getConfiguration();
		configuration.setLocale(locale);
		// The layout direction follows the locale, for example right-to-left for "ar".
		configuration.setLayoutDirection(locale);

		return context.createConfigurationContext(configuration);
	}

	public static Locale getCurrentLocale(Context context) {
		String language = LocaleHelper.getSelectedLanguage(context);
		// Unlike getLanguageCode, this does not map zh or pt first. A stored bare "pt" is not in
		// the list, so it yields English here.
		if (Arrays.asList(supportedLanguages).contains(language)) {
			return buildLocale(language);
		} else {
			return new Locale("en");
		}
	}
	
	private static Context updateResourcesLegacy(Context context, String language) {
		Locale locale = buildLocale(language);

		Resources resources = context.getResources();

		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		configuration.setLayoutDirection(locale);
		// The resources of the given context are changed in place, and the same context is
		// returned.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());

		return context;
	}
}
