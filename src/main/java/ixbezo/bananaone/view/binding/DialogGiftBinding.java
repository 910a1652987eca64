/*
 * Abstract base for the gift dialog binding. It holds three final view references, which the
 * subclass supplies once through the constructor.
 */
package ixbezo.bananaone.view.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import ixbezo.bananaone.ui.widget.GiftAnimationLayout;
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public abstract class DialogGiftBinding extends ViewDataBinding {
  public final GiftAnimationLayout giftAnimation;

  public final NativeAdsLayout adsLayout;

  public final ImageButton btnClose;

  /**
   * Arguments must follow this order: animation layout, ads layout, close button.
   */
  protected DialogGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GiftAnimationLayout giftAnimation, NativeAdsLayout adsLayout, ImageButton btnClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftAnimation = giftAnimation;
    this.adsLayout = adsLayout;
    this.btnClose = btnClose;
  }
}
