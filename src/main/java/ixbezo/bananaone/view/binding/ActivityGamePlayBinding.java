/*
 * Abstract base for the game-play screen binding. It holds nine final view references, which the
 * default and landscape subclasses each supply once through the constructor.
 */
package ixbezo.bananaone.view.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public abstract class ActivityGamePlayBinding extends ViewDataBinding {
  public final ImageView ivIcon;

  public final LinearLayout layoutLoading;

  public final RelativeLayout rlRoot;

  public final Button myButtonStartGame;

  public final ImageView ivImage;

  public final NativeAdsLayout adsLayout;

  public final AppCompatSeekBar myProgressBar;

  public final TextView myTextViewTitle;

  public final WebView myWebview;

  /**
   * Views arrive by position, so a subclass must pass them in exactly this parameter order.
   */
  protected ActivityGamePlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, LinearLayout llContainer, RelativeLayout rlRoot, Button btnAction,
      ImageView ivImage, NativeAdsLayout adsLayout, AppCompatSeekBar seekBar, TextView tvTitle,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    // Some parameter and field names differ: llContainer is stored as layoutLoading, btnAction as
    // myButtonStartGame, seekBar as myProgressBar, tvTitle as myTextViewTitle and webView as
    // myWebview.
    this.layoutLoading = llContainer;
    this.rlRoot = rlRoot;
    this.myButtonStartGame = btnAction;
    this.ivImage = ivImage;
    this.adsLayout = adsLayout;
    this.myProgressBar = seekBar;
    this.myTextViewTitle = tvTitle;
    this.myWebview = webView;
  }
}
