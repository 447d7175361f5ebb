/*
 * Wraps two preference stores. The instance methods read and write single values in the default
 * SharedPreferences and save with commit, which writes synchronously. The static Ad methods keep
 * one JSON string under the AD key in a private named file and save with apply, which writes
 * asynchronously. Missing values come back as 0, false, "en", or null for the Ad.
 */
package com.jalreren.telegramvpn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalreren.telegramvpn.model.entity.Ad;
import com.google.gson.Gson;

public class SPManager {

    private static final String SPB = "SpManagerCrossword";
    /**
     * init replaces these static fields on every Ad call, so no earlier setup call is needed.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static final String AD = "AD";

    //App General Language
    public static String CURRENT_LANGUAGE = "current_lang";
    public static String FIRST_INSTALL = "first_install";

    public static final String RATE_DIALOG = "rate_dialog";
    public static final String VERSION_CODE = "version_code";


    /**
     * These instance methods use no instance state, but callers still need an SPManager object to
     * reach them.
     */
    public void savePreferencesInt(Context mContext, String key, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int loadPreferencesInt(Context mContext, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);

        return pref.getInt(key, 0);
    }

    public void savePreferencesBool(Context mContext, String key, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean loadPreferencesBool(Context mContext, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean(key, false);
    }

    public void savePreferencesStr(Context mContext, String key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String loadPreferencesStr(Context mContext, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Any missing string key, not only the language key, reads as "en", which equals ENGLISH
        // in Constants.
        return pref.getString(key, "en");
    }

    private static void init(Context context) {
        sharedPreferences = context.getSharedPreferences(SPB, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static void setAdObj(Context context, Ad ad) {
        Gson gson = new Gson();
        init(context);
        editor.putString(AD, gson.toJson(ad));
        editor.apply();
    }

    public static Ad getAdObj(Context context) {
        init(context);
        Gson gson = new Gson();
        // When no Ad was saved, the stored string is null and Gson returns null instead of
        // throwing.
        return gson.fromJson(sharedPreferences.getString(AD, null), Ad.class);
    }
}
