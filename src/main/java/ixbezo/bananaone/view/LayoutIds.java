/*
 * Exposes the layout resource ids used to inflate the SDK's activities, fragments, dialogs, ad
 * views and list rows.
 */
package ixbezo.bananaone.view;

/**
 * Layout ids of the SDK's screens, dialogs and list rows.
 */
public final class LayoutIds {
  /**
   * Some fields use camelCase and others keep the resource's snake_case name; the R reference on
   * the right is what decides the layout.
   */
  public static final int activityContainer = R.layout.activity_container;

  /**
   * activityGamePlay and activity_game_play name the same layout, so either one inflates the game
   * screen.
   */
  public static final int activityGamePlay = R.layout.activity_game_play;

  public static final int activity_game_play = R.layout.activity_game_play;

  public static final int activity_webview = R.layout.activity_webview;

  public static final int cardPagerItem = R.layout.card_pager_item;

  public static final int categoryItem = R.layout.category_item;

  public static final int dialog_gift_2 = R.layout.dialog_gift_2;

  public static final int dialog_update = R.layout.dialog_update;

  public static final int dudeFirst = R.layout.dude_first;

  public static final int dudeItem = R.layout.dude_item;

  public static final int dudeSecond = R.layout.dude_second;

  /**
   * The Facebook, MoPub and header layouts hold ad views, which the ad renderers inflate.
   */
  public static final int facebookNativeAd = R.layout.facebook_native_ad;

  public static final int facebookNativeBannerAd = R.layout.facebook_native_banner_ad;

  public static final int fragment_banner = R.layout.fragment_banner;

  public static final int fragment_html = R.layout.fragment_html;

  public static final int fragment_style_4_1 = R.layout.fragment_style_4_1;

  public static final int giftAnimation = R.layout.gift_animation;

  public static final int layout_custom_dialog = R.layout.layout_custom_dialog;

  public static final int layout_find_more_app = R.layout.layout_find_more_app;

  /**
   * This shares its name with the loadingWidget view id in Ids, but the two are separate resource
   * types and values.
   */
  public static final int loadingWidget = R.layout.loading_widget;

  public static final int mopubNativeAd = R.layout.mopub_native_ad;

  public static final int nativeAdsHeader = R.layout.native_ads_header;
}
