package com.zenberel.fixboxlib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers for device information, manifest meta-data, dialing and text conversion.
 */
public class StringUtils {
    private static final int MAX_STARS = 5;
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String SHOWN_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * The application's meta-data from the manifest; an empty Bundle when there is none.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the own package is always installed; fall through to an empty bundle
        }
        return new Bundle();
    }

    /**
     * One meta-data string value, or null when the key is missing.
     */
    public static String getMetaValue(Context context, String key) {
        return getMetaData(context).getString(key);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The versionCode of the installed package, as a string.
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getScreenSizeInPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * Opens the dialer with the number filled in. NEW_TASK lets this start from the application
     * context as well as from an Activity. A null number opens the dialer empty.
     */
    public static void dialPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (number == null ? "" : number)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Filled stars for a 5-star bar; the rate is counted in stars and kept within 0..5.
     */
    public static int getNumStar(int rate) {
        return Math.max(0, Math.min(MAX_STARS, rate));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" from the server shown as "yyyy-MM-dd HH:mm". Text in another format is
     * returned as given, null as "".
     */
    public static String convertDate(String date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.CHINA);
        serverFormat.setLenient(false);
        try {
            Date parsed = serverFormat.parse(date);
            return new SimpleDateFormat(SHOWN_DATE_FORMAT, Locale.CHINA).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * All digits of the text in order, e.g. "验证码 1234，请勿泄露" gives "1234".
     */
    public static String getNumberFromString(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * True for a non-empty string made only of digits.
     */
    public static boolean validateNumber(String number) {
        return number != null && number.matches("[0-9]+");
    }
}
