/*
 * Wraps the default SharedPreferences in static string getters and setters. init must run first,
 * or prefs is null and every call throws.
 */
package com.talmerex.ime.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SpTool {
    static SharedPreferences prefs;

    public static final String URL = "URL";

    public static void init(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key){
        // A missing key yields an empty string, never null.
        return prefs.getString(key,"");
    }

    public static void saveString(String key,String value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key,value);
        // commit writes synchronously, so the value is stored before the method returns.
        edit.commit();
    }
}
