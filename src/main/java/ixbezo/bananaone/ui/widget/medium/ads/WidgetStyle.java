/*
 * Holds one set of six ad-widget colors from AdTypes, starting on the light palette. withTheme
 * swaps the whole set at once and returns the same object, so a caller can chain it and then read
 * colors through the getters.
 */
package ixbezo.bananaone.ui.widget.medium.ads;

import ixbezo.bananaone.ui.widget.medium.theme.Theme;
import ixbezo.bananaone.view.AdTypes;

public final class WidgetStyle {
    /**
     * The field initializers already give the light palette, so a new object matches
     * withTheme(Theme.Light) without calling it.
     */
    private int buttonColor = AdTypes.buttonColorLight;
    private int backgroundColor = AdTypes.backgroundColorLight;
    private int titleColor = AdTypes.titleColorLight;
    private int dividerColor = AdTypes.dividerColorLight;
    private int bodyColor = AdTypes.bodyColorLight;
    private int iconColor = AdTypes.iconColorLight;
    private Theme theme;

    public WidgetStyle() {
        theme = Theme.Light;
    }

    public final int getTitleColor() {
        return this.titleColor;
    }

    public final int getButtonColor() {
        return this.buttonColor;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getBodyColor() {
        return this.bodyColor;
    }

    public final int getIconColor() {
        return this.iconColor;
    }

    public final int getDividerColor() {
        return this.dividerColor;
    }

    /**
     * Null counts as light, so any theme other than Theme.Light picks the dark palette. Each
     * branch sets all six colors, so none keeps a value from the previous theme.
     */
    public final WidgetStyle withTheme(Theme theme) {
        this.theme = theme;
        if (this.theme == null || this.theme == Theme.Light) {
            titleColor = AdTypes.titleColorLight;
            bodyColor = AdTypes.bodyColorLight;
            iconColor = AdTypes.iconColorLight;
            buttonColor = AdTypes.buttonColorLight;
            dividerColor = AdTypes.dividerColorLight;
            backgroundColor = AdTypes.backgroundColorLight;
        } else {
            titleColor = AdTypes.titleColorDark;
            bodyColor = AdTypes.bodyColorDark;
            iconColor = AdTypes.iconColorDark;
            buttonColor = AdTypes.buttonColorDark;
            dividerColor = AdTypes.dividerColorDark;
            backgroundColor = AdTypes.backgroundColorDark;
        }

        return this;
    }
}
