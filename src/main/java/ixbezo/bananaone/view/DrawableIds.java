/*
 * Collects seven integer constants, grouped as drawable identifiers.
 */
package ixbezo.bananaone.view;

public final class DrawableIds {
  public static final int drawableFirst = 2131230876;

  public static final int drawableSecond = 2131230886;

  public static final int drawableThird = 2131230891;

  public static final int drawableFourth = 2131231544;

  /**
   * These three take their values from R.drawable entries rather than from literal numbers.
   */
  public static final int placeholder = R.drawable.placeholder;

  public static final int iconPlaceholder = R.drawable.icon_placeholder;

  public static final int defaultIcon = R.drawable.default_icon;
}
