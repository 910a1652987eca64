/*
 * Gives the ad widgets their colours as colour resource ids: one full set for the light theme, one
 * for the dark theme, a few shared overlay and tint colours, and one colour per ad type.
 */
package ixbezo.bananaone.view;

/**
 * Colour ids: the light and dark ad widget colours, and one tint per ad type.
 */
public final class AdTypes {
  /**
   * The values are resource ids, not ARGB colours, so they must be resolved through a Context or
   * Resources before use.
   */
  public static final int titleColorLight = R.color.title_color_light;

  public static final int bodyColorLight = R.color.body_color_light;

  public static final int iconColorLight = R.color.icon_color_light;

  public static final int buttonColorLight = R.color.button_color_light;

  public static final int dividerColorLight = R.color.divider_color_light;

  public static final int backgroundColorLight = R.color.background_color_light;

  /**
   * The dark set mirrors the light set field for field, so a theme switch can swap the two sets
   * name by name.
   */
  public static final int titleColorDark = R.color.title_color_dark;

  public static final int bodyColorDark = R.color.body_color_dark;

  public static final int iconColorDark = R.color.icon_color_dark;

  public static final int buttonColorDark = R.color.button_color_dark;

  public static final int dividerColorDark = R.color.divider_color_dark;

  public static final int backgroundColorDark = R.color.background_color_dark;

  /**
   * These colours are shared by both themes.
   */
  public static final int lightColor = R.color.light_color;

  public static final int darkColor = R.color.dark_color;

  public static final int darkTintColor = R.color.dark_tint_color;

  public static final int blurOverlay = R.color.blur_overlay;

  public static final int overlayColor = R.color.overlay_color;

  /**
   * There is one tint per ad type name, from SCREEN down to NATIVE; a new ad type needs a new
   * color resource as well as a field here.
   */
  public static final int SCREEN = R.color.ad_screen;

  public static final int SPLASH = R.color.ad_splash;

  public static final int GIFT = R.color.ad_gift;

  public static final int NOTIFICATION = R.color.ad_notification;

  public static final int TIMEOUT = R.color.ad_timeout;

  public static final int REWARDED = R.color.ad_rewarded;

  public static final int BANNER = R.color.ad_banner;

  public static final int NATIVE = R.color.ad_native;
}
