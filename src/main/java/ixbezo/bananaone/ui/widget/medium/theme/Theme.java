/*
 * Two display themes, each carrying an integer code: 0 for Light and 1 for Dark.
 */
package ixbezo.bananaone.ui.widget.medium.theme;

public enum Theme {
    Light(0),
    Dark(1);

    private final int code;

    Theme(int code) {
        this.code = code;
    }

    public static final Companion companion = new Companion();

    public static final class Companion {


        private Companion(){}


    }

}
