/*
 * Keeps mutable static values that screens read and write, plus small formatting and logging
 * helpers.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;

/**
 * Values and small helpers shared by the screens.
 */
public class AppUtils {
    public static String errorMessage = "Please check your internet connection and try again.";
    public static String webUrl = "";
    public static String pageTitle = "";
    /**
     * These static flags live as long as the process, so tests reset them before each run.
     */
    public static boolean matchInProgress = false;
    public static boolean refreshRequired = false;
    public static File imageDirectory;

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    public static void log(String tag, String msg) {
        // Concatenating with "" turns a null msg into the text "null" before it reaches Log.d.
        Log.d(tag, "" + msg);
    }

    /** The short name of a month numbered from 1 (January) to 12. */
    public static String monthName(int month) {
        // Example: 1 gives "Jan" and 12 gives "Dec"; 0 or 13 throws
        // ArrayIndexOutOfBoundsException.
        return MONTHS[month - 1];
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
