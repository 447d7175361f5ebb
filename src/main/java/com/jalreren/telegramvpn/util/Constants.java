/*
 * App-wide constants, plus one mutable static proxy list that any class can read or replace.
 */
package com.jalreren.telegramvpn.util;

import com.jalreren.telegramvpn.model.entity.Proxy;

import java.util.ArrayList;

public class Constants {

    public static final String BASE_URL = "http://www.google.com";

    /**
     * Shared global with no initial value, so it is null until some code assigns it.
     */
    public static ArrayList<Proxy> proxies;

    public static final String MY_KEY = "YOUR_16_CHAR_KEY";
    /**
     * Package names of the messaging clients the app refers to.
     */
    public static final String TELEGRAM_PACKAGE = "org.telegram.messenger";
    public static final String VIDOGRAM_MESSENGER = "org.vidogram.messenger";
    public static final String PLUS_MESSENGER = "org.telegram.plus";
    public static final String TELEGRAM_X_PACKAGE = "org.thunderdog.challegram";

    // DATE FORMAT
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    // Limits
    public static final int RATE_COUNT = 3;
    public static final int SPLASH_COUNT = 1;

    /**
     * Plain numeric limits with no unit given here; their meaning comes from the code that reads
     * them.
     */
    public static final int DATA_LIMIT = 10;

    public static final String ENGLISH = "en";
    public static final String PERSIAN = "fa";


}
