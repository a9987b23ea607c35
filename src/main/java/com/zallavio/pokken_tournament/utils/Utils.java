/*
 * Holds static helpers that check for an active network connection and turn hex color strings into
 * Android color ints.
 */
package com.zallavio.pokken_tournament.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    //region NETWORK
    public static boolean isOnline(Context context) {
        boolean isOnline = false;
        // A null context gives false.
        if (context != null) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
                isOnline = true;
            }
        }
        return isOnline;
    }
    //endregion

    //region COLOR
    /**
     * Convert color in hexa to decimal (Color)
     */
    public static int colorFromHexa(String color) {
        int colorInt = Color.TRANSPARENT;
        // Null or empty gives TRANSPARENT, and "FF0000" becomes "#FF0000" before parsing.
        // parseColor throws IllegalArgumentException for a format it does not recognize.
        if (color != null && !"".equals(color)) {
            colorInt = Color.parseColor(color.contains("#") ? color : "#" + color);
        }
        return colorInt;
    }
    //endregion
}
