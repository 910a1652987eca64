/*
 * Abstract base for the custom dialog binding. It holds three final view references, which
 * subclasses supply once through the constructor.
 */
package ixbezo.bananaone.view.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public abstract class LayoutCustomDialogBinding extends ViewDataBinding {
  public final NativeAdsLayout adsLayout;

  public final TextView tvTitle;

  public final TextView tvMessage;

  /**
   * Argument order is ads layout, then title, then message; subclasses rely on it.
   */
  protected LayoutCustomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NativeAdsLayout adsLayout, TextView tvTitle, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adsLayout = adsLayout;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
  }
}
