/*
 * Small static helpers: the screen width, a check that a package is installed, opening the store
 * page, and a long snackbar that uses the Persian font when the language is "fa".
 */
package com.jalreren.telegramvpn.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.jalreren.telegramvpn.R;

public class Utils {

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isAppAvailable(Context context, String appName) {
        try {
            // With flags 0 this only looks the package up; NameNotFoundException, meaning the
            // package is not installed, is the only false case.
            context.getPackageManager().getPackageInfo(appName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's store page: the market app when one resolves it, else the browser.
     */
    public static void openApp(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // A null result means no installed app handles market: URIs. The fallback appends the
        // package name to app_link, so app_link has to end where the id belongs.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_link) + packageName));
        }
        context.startActivity(intent);
    }

    public static void showSnackBar(String lang, View view, int stringId, Context context) {
        Snackbar snackbar = Snackbar.make(view, stringId, Snackbar.LENGTH_LONG);
        // lang must not be null, because equals is called on it. Other languages keep the
        // snackbar's default font.
        if (lang.equals("fa")) {
            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            MyFont.REGULAR_FA.apply(context, textView);
        }
        snackbar.show();
    }
}
