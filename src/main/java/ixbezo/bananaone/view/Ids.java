/*
 * Exposes the view ids used by the SDK's layouts and code under stable field names, each read from
 * the generated R class.
 */
package ixbezo.bananaone.view;

/**
 * View ids of the SDK's layouts, equal to the generated ids.
 */
public final class Ids {
  /**
   * The names match the ids in the layout XML, so a renamed id in XML breaks the matching field at
   * build time.
   */
  public static final int action = R.id.action;

  public static final int actionAlt = R.id.actionAlt;

  public static final int actionButton = R.id.actionButton;

  public static final int adChoices = R.id.adChoices;

  public static final int advertiserName = R.id.advertiserName;

  public static final int avi = R.id.avi;

  public static final int back = R.id.back;

  /**
   * The back button of activity_game_play.
   */
  public static final int backButton = R.id.ivIcon;

  /**
   * Image views used by ads and dialogs start here; they are looked up with findViewById, so the
   * id must exist in the inflated layout.
   */
  public static final int bannerImage = R.id.bannerImage;

  public static final int bgImage = R.id.bgImage;

  /**
   * btnAction is also published as startGameButton below, so both names find the same view.
   */
  public static final int btnAction = R.id.btnAction;

  public static final int btnBack = R.id.btnBack;

  public static final int btnClose = R.id.btnClose;

  public static final int btnShare = R.id.btnShare;

  public static final int btnStyleAction = R.id.btnStyleAction;

  /**
   * callToAction, actionButton and btnStyleAction are three separate ids, so code that fills a
   * call-to-action button must use the one its layout actually declares.
   */
  public static final int callToAction = R.id.callToAction;

  public static final int cardView = R.id.cardView;

  public static final int clRoot = R.id.clRoot;

  public static final int container = R.id.container;

  public static final int contentTextView = R.id.contentTextView;

  public static final int description = R.id.description;

  public static final int errorLayout = R.id.errorLayout;

  public static final int errorText = R.id.errorText;

  /**
   * This is the host view into which fragments are placed.
   */
  public static final int fragmentContainer = R.id.fragmentContainer;

  public static final int giftAnimation = R.id.giftAnimation;

  public static final int giftImage = R.id.giftImage;

  public static final int glowImage = R.id.glowImage;

  public static final int icon = R.id.icon;

  public static final int iconView = R.id.iconView;

  public static final int imgBlur = R.id.imgBlur;

  public static final int item = R.id.item;

  public static final int ivAvatar = R.id.ivAvatar;

  public static final int ivBadge = R.id.ivBadge;

  /**
   * Shared with backButton; a lookup through either name returns the same view.
   */
  public static final int ivIcon = R.id.ivIcon;

  public static final int ivImage = R.id.ivImage;

  public static final int layoutBackground = R.id.layoutBackground;

  public static final int llContainer = R.id.llContainer;

  public static final int llInfo = R.id.llInfo;

  public static final int loadingLayout = R.id.loadingLayout;

  public static final int loadingText = R.id.loadingText;

  public static final int loadingWidget = R.id.loadingWidget;

  public static final int media = R.id.media;

  /**
   * The ids from myButtonAction to myWebviewBanner are used by the in-house ad and dialog layouts.
   */
  public static final int myButtonAction = R.id.myButtonAction;

  public static final int myButtonClose = R.id.myButtonClose;

  public static final int myButtonUpdate = R.id.myButtonUpdate;

  public static final int myImageViewIcon = R.id.myImageViewIcon;

  public static final int myImageViewTop = R.id.myImageViewTop;

  public static final int myLayoutLoading = R.id.myLayoutLoading;

  public static final int myNativeAdsLayout = R.id.myNativeAdsLayout;

  public static final int myTextViewCategory = R.id.myTextViewCategory;

  public static final int myTextViewDes = R.id.myTextViewDes;

  public static final int myTextViewMsg = R.id.myTextViewMsg;

  public static final int myTextViewTitle = R.id.myTextViewTitle;

  public static final int myWebview = R.id.myWebview;

  public static final int myWebviewBanner = R.id.myWebviewBanner;

  /**
   * nativeAdsLayout and myNativeAdsLayout are different ids, so they are not interchangeable.
   */
  public static final int nativeAdsLayout = R.id.nativeAdsLayout;

  public static final int poster = R.id.poster;

  public static final int privacyIcon = R.id.privacyIcon;

  public static final int rating = R.id.rating;

  public static final int ratingBar = R.id.ratingBar;

  /**
   * This id is spelled as it appears in the layout XML.
   */
  public static final int recycleview = R.id.recycleview;

  public static final int retryButton = R.id.retryButton;

  public static final int root = R.id.root;

  public static final int seekBar = R.id.seekBar;

  public static final int sparkleLeft = R.id.sparkleLeft;

  public static final int sparkleRight = R.id.sparkleRight;

  public static final int sponsoredImage = R.id.sponsoredImage;

  public static final int sponsoredText = R.id.sponsoredText;

  /**
   * star1 to star7 are separate ids, so code that fills a star row must address all seven fields
   * one by one.
   */
  public static final int star1 = R.id.star1;

  public static final int star2 = R.id.star2;

  public static final int star3 = R.id.star3;

  public static final int star4 = R.id.star4;

  public static final int star5 = R.id.star5;

  public static final int star6 = R.id.star6;

  public static final int star7 = R.id.star7;

  /**
   * The start button of activity_game_play.
   */
  public static final int startGameButton = R.id.btnAction;

  /**
   * The text ids below are separate for each layout, so a text lookup depends on which layout was
   * inflated.
   */
  public static final int subtitle = R.id.subtitle;

  public static final int swipeContainer = R.id.swipeContainer;

  public static final int text = R.id.text;

  public static final int thumb = R.id.thumb;

  public static final int title = R.id.title;

  public static final int titleTextView = R.id.titleTextView;

  public static final int tvName = R.id.tvName;

  public static final int tvText = R.id.tvText;

  public static final int tvTitle = R.id.tvTitle;

  public static final int viewPager = R.id.viewPager;

  /**
   * webView and myWebview are distinct ids in different layouts.
   */
  public static final int webView = R.id.webView;
}
