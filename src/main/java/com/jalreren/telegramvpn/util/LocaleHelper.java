/*
 * Builds a context whose resources use the chosen language and its layout direction, and also
 * makes that language the process's default locale.
 */
package com.jalreren.telegramvpn.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Applies the language saved under SPManager.CURRENT_LANGUAGE.
     */
    public static Context onAttach(Context context) {
        return setLocale(context, new SPManager().loadPreferencesStr(context, SPManager.CURRENT_LANGUAGE));
    }

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // setDefault affects the whole process, including formatting done outside the returned
        // context.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // The passed context is left unchanged; only the returned one uses the new locale.
        return context.createConfigurationContext(configuration);
    }
}
