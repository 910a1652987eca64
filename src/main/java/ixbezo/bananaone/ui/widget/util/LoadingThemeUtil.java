/*
 * Applies the Dark theme to a LoadingWidget when isDarkMode is true and the Light theme otherwise;
 * applyTheme is static, so callers need no instance.
 */
package ixbezo.bananaone.ui.widget.util;

import ixbezo.bananaone.ui.widget.LoadingWidget;
import ixbezo.bananaone.ui.widget.medium.theme.Theme;

public final class LoadingThemeUtil {
    public LoadingThemeUtil() {

    }

    public static final void applyTheme(LoadingWidget loadingWidget, boolean isDarkMode){
        if (isDarkMode){
            loadingWidget.applyTheme(Theme.Dark);
        }else {
            loadingWidget.applyTheme(Theme.Light);
        }
    }

}
