/*
 * Global mutable state shared across screens: a Firebase database handle, key strings, and
 * navigation state. domainPosition, groupPosition and articlePosition, together with AUTOLOAD,
 * tell TabFragment which article HomeFragment should open.
 */
package com.pelsalia.unixcommands.utils;

import com.google.firebase.database.FirebaseDatabase;

public class StaticValues {
    public static FirebaseDatabase firebaseDatabase;
    public static boolean FIRST_TAB_FRAGMENT = false;
    public static String firstStartKey = "FIRSTSTART";
    public static String notificationEnabledKey = "NOTIFICATIONENABLED";
    public static String favouriteKey = "FAVOURITES";
    public static String mainKey = "MAIN";
    public static String AdsStopperKey = "ADS_STOPPER";
    public static String SyncedDate = "SYNC_DATE";
    public static String RateUsDisplayKey = "RATE_US";
    public static String AdsDisclaimerKey = "ADS_DISCLAIMER";

    /**
     * Starts as NORMAL_LOADING (0); URL_LOADING is 1.
     */
    public static int ACTION = ACTIONS.NORMAL_LOADING;
    public static boolean isLicense;
    public static int domainPosition;
    public static int groupPosition;
    public static int articlePosition;
    /**
     * TabFragment checks 0, to pass INTENTURI arguments on to Home, and 2, to autoload when Home
     * is selected and then reset to 0. Like any int field it starts at 0.
     */
    public static int AUTOLOAD;

    public static class ACTIONS {
        public static int NORMAL_LOADING = 0;
        public static int URL_LOADING = 1;

    }


}
