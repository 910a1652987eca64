/*
 * Static wrapper over the app's default SharedPreferences. If init has not been called, it is
 * created from MainApplication on the first get or put. get picks the typed getter from the
 * runtime type of the default value; put picks the typed putter from the type of the value.
 */
package com.calbenix.litemessages.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calbenix.litemessages.MainApplication;

/**
 * Access to app settings work like SharedPreference
 * */
public class Prefs {

    private static SharedPreferences prefs;

    private static float readFloat(String key, float defVaule){
        return prefs.getFloat(key, defVaule);
    }

    private static int readInt(String key, int defVaule){

        return prefs.getInt(key, defVaule);
    }
    private static long readLong(String key, long defVaule){
        return prefs.getLong(key, defVaule);
    }
    private static String readString(String key, String defVaule){
        return prefs.getString(key, defVaule);
    }
    private static boolean readBoolean(String key, boolean defVaule){
        return prefs.getBoolean(key, defVaule);
    }

    public static void init( Context context){
        prefs= PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Object defValue){

        if (prefs==null)
            init(MainApplication.getInstance());

        try {
            if (defValue instanceof String)
                return (T) defValue.getClass().cast(readString(key, (String) defValue));

            else if (defValue instanceof Long)
                return (T) defValue.getClass().cast(readLong(key, (long) defValue));

            else if (defValue instanceof Integer)
                return (T) defValue.getClass().cast(readInt(key, (int) defValue));

            else if (defValue instanceof Float)
                return (T) defValue.getClass().cast(readFloat(key, (float) defValue));

            else if (defValue instanceof Boolean)
                return (T) defValue.getClass().cast(readBoolean(key, (boolean) defValue));

        }
        catch (ClassCastException e){
        }
        return null;
    }


    /**
     * commit writes synchronously on the calling thread. A null value or an unsupported type is
     * ignored without error.
     */
    public static void put(String key, Object value){
        if (prefs==null)
            init(MainApplication.getInstance());

        if (value instanceof Float)
            prefs.edit().putFloat(key, (float)value).commit();

        else if (value instanceof Long)
            prefs.edit().putLong(key, (long)value).commit();
        else if (value instanceof Integer)
            prefs.edit().putInt(key,(int)value ).commit();


        else if (value instanceof String)
            prefs.edit().putString(key, (String) value).commit();

        else if (value instanceof Boolean)
            prefs.edit().putBoolean(key,(boolean)value ).commit();

    }
}
