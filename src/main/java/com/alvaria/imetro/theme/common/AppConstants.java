/*
 * Holds static state shared by the whole process: an in-memory copy of the appsetting table, the
 * string keys used for stored settings, and flags and values that screens pass to each other.
 */
package com.alvaria.imetro.theme.common;

import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class AppConstants {

    /**
     * DatabaseManager.reloadSettings fills this map by clearing it and copying in every
     * app_key/app_val row. saveSetting calls reloadSettings after each write, so readers see the
     * table as it stood at the last save or reload.
     */
    public static final Map<String, String> settingsCache = new HashMap<>();
    public static String firstTimeKey = "IS_FIRST_TIME_INITIALIZATION";
    public static String adsCountKey = "ADS_COUNT_VALUE_KEY";
    public static String ratingDoneKey = "IS_RATING_DONE";
    public static String raterRunningIndexKey = "APP_RATER_RUNNING_INDEX";
    public static String raterTargetIndexKey = "APP_RATER_TARGET_INDEX";
    public static String storeVersionCodeKey = "APP_STORE_VERSION_CODE";
    public static String readCallLogPermissionKey = "IS_PERMISSION_GRANTED_READ_CALL_LOG";
    public static String readSmsPermissionKey = "IS_PERMISSION_GRANTED_READ_SMS";
    public static String writeSettingsPermissionKey = "IS_PERMISSION_GRANTED_WRITE_SETTINGS";
    public static String readWritePermissionKey = "IS_READ_WRITE_PERMISSION";
    public static boolean widgetAdded = false;
    public static int addedWidgetIndex =-1;
    public static int defaultIndex= 1;
    public static boolean notesChanged = false;
    public static String languageCodeKey = "LANGUAGE_CODE";
    public static boolean themeColorChanged = false;
    public static RelativeLayout messageLayout;
    public static boolean galleryWallpaperPending=  false;
    public static String croppedImageName = "";
}
