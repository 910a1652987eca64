/*
 * Maps a theme id to a MainActivity style and toolbar colour, and holds display-name tables for
 * colours and languages. applyTheme first lets the activity apply its own colours, then sets the
 * style and paints toolBarLayout. Any id not listed gets the blue settings.
 */
package com.calbenix.litemessages.util;

import android.graphics.Color;

import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.MainActivity;

/**
 * Apply custom selected theme
 * */
public class ThemeHelper {
    public static final int BLUE_THEME=0;
    public static final int PINK_THEME=1;
    public static final int RED_THEME=2;
    public static final int GREEN_2_THEME=3;
    public static final int LIME_THEME=4;
    public static final int YELLOW_THEME=5;
    public static final int CYAN_THEME=6;
    public static final int PURPLE_THEME=7;
    /**
     * Id 8 is unused; SLATE_THEME is 9.
     */
    public static final int SLATE_THEME=9;

    /**
     * Holds only the first three ids.
     */
    public static final int[] themeIds = {
            BLUE_THEME,
            PINK_THEME,
            RED_THEME };

    /**
     * Indexed by theme id 0 to 7; SLATE_THEME has no entry.
     */
    public static final CharSequence[] colorNames = {
            "Blue",
            "Pink",
            "Red",
            "Green",
            "Lime",
            "Yellow",
            "Cyan",
            "Purple" };


    /**
     * Parallel to languageCodes: entry i names the language whose code is languageCodes[i]. Both
     * hold 13 entries, so any new language must be added to both.
     */
    public static final CharSequence[] languageNames = {"English", "\u0639\u0631\u0628\u064a Arabic", "Deutsche (German)", "espa\u00f1ol", "fran\u00e7ais", "\u0939\u093f\u0902\u0926\u0940 (Hindi)", "Bahasa Indonesia", "\ub300\ud55c\ubbfc\uad6d (Korea)", "Nederlands (dutch)", "Portugues", "P\u0443\u0441\u0441\u043a\u0438\u0439 (Russian)", "\u0e44\u0e17\u0e22 (Thai)","Vi\u1ec7t Nam"};
    /**
     * Java's Locale uses the legacy code "in" for Indonesian.
     */
    public static final String[] languageCodes = {"en", "ar", "de", "es", "fr", "hi", "in", "ko", "nl", "pt", "ru", "th", "vi"};

    /**
     * Calls applyThemeColors before setTheme. setTheme affects views inflated after it, while
     * toolBarLayout's background is set directly, so the existing toolbar changes at once.
     */
    public static void applyTheme(MainActivity activity, int currentTheme) {

        activity.applyThemeColors(currentTheme);
        if (currentTheme == BLUE_THEME) {
            activity.setTheme(R.style.AppTheme_Light);
            activity.toolBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        } else if (currentTheme == PINK_THEME) {
            activity.setTheme(R.style.AppTheme_PINK);
            activity.toolBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_pink));
        } else if (currentTheme == RED_THEME) {
            activity.setTheme(R.style.AppTheme_RED);
            // The only branch that uses a framework colour instead of a resource.
            activity.toolBarLayout.setBackgroundColor(Color.RED);

        } else if (currentTheme == GREEN_2_THEME) {
            activity.setTheme(R.style.AppTheme_GREEN_2);
            activity.toolBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_green_drak));
        } else if (currentTheme == LIME_THEME) {
            activity.setTheme(R.style.AppTheme_LIME);
            activity.toolBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_lime));
        } else if (currentTheme == YELLOW_THEME) {
            activity.setTheme(R.style.AppTheme_YELLOW);
            activity.toolBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_yellow));

        } else if (currentTheme == CYAN_THEME) {
            activity.setTheme(R.style.AppTheme_CYAN);
            activity.toolBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_cyan));

        } else if (currentTheme == PURPLE_THEME) {
            activity.setTheme(R.style.AppTheme_PURPLE);
            activity.toolBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_purple));

        } else if (currentTheme == SLATE_THEME) {
            activity.setTheme(R.style.AppTheme_SLATE);
            activity.toolBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_slate));

        } else {
            // Unknown ids, such as 8, fall back to the blue style and primary colour.
            activity.setTheme(R.style.AppTheme_Light);
            activity.toolBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        }

    }
}
