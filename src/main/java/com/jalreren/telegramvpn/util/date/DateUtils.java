package com.jalreren.telegramvpn.util.date;

import android.content.Context;

import com.jalreren.telegramvpn.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * The time since date, such as "5 minutes ago", in the current language. An unparsable date is
     * given back as it is.
     */
    public static String getDate(String date, Context context) {
        try {
            long time = new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).parse(date).getTime();
            return android.text.format.DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                    android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return date;
        }
    }
}
