/*
 * Saves and reads one string in a private SharedPreferences file whose file name and key are the
 * same. Reading before any save returns an empty string.
 */
package com.calbenix.litemessages;

import android.content.Context;
import android.content.SharedPreferences;

public class PasswordStore {
    public static String getPassword(Context context) {
        return context.getSharedPreferences("KEY_PASS", Context.MODE_PRIVATE).getString("KEY_PASS", "");
    }

    public static void savePassword(Context context, String password) {
        SharedPreferences.Editor edit = context.getSharedPreferences("KEY_PASS", Context.MODE_PRIVATE).edit();
        edit.putString("KEY_PASS", password);
        edit.commit();
    }
}
