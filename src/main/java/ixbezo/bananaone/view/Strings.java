/*
 * Exposes the ids of the SDK's user-facing strings for dialogs, loading, errors and sharing.
 */
package ixbezo.bananaone.view;

/**
 * String ids of the SDK's texts.
 */
public final class Strings {
  public static final int errorMessage = R.string.error_message;

  /**
   * The update dialog tests expect this text when the config sets force_update to 1, and
   * update_message when it is 0.
   */
  public static final int force_update_message = R.string.force_update_message;

  public static final int loadingMessage = R.string.loading_message;

  public static final int share_title = R.string.share_title;

  public static final int update_message = R.string.update_message;

  public static final int update_title = R.string.update_title;
}
