/*
 * Landscape binding for the game-play screen. It fills the same nine base-class views as the
 * default binding, but the ids sit in a different slot order. Once built, it keeps only a dirty
 * flag, because nothing is bound.
 */
package ixbezo.bananaone.view.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;
import ixbezo.bananaone.view.Ids;

public class ActivityGamePlayLandBindingImpl extends ActivityGamePlayBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The slot order differs from the default binding: seekBar is slot 4, btnAction 5, ivImage 6 and
   * nativeAdsLayout 7.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(Ids.webView, 1);
    sViewsWithIds.put(Ids.llContainer, 2);
    sViewsWithIds.put(Ids.tvText, 3);
    sViewsWithIds.put(Ids.seekBar, 4);
    sViewsWithIds.put(Ids.btnAction, 5);
    sViewsWithIds.put(Ids.ivImage, 6);
    sViewsWithIds.put(Ids.nativeAdsLayout, 7);
    sViewsWithIds.put(Ids.ivIcon, 8);
  }

  /**
   * Starts as -1, with every bit set, so a pending rebind is reported until executeBindings runs.
   */
  private long mDirtyFlags = -1L;
  public ActivityGamePlayLandBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityGamePlayLandBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Example: bindings[5] holds the view registered under Ids.btnAction and becomes
    // myButtonStartGame. These casts must stay aligned with the map above.
    super(bindingComponent, root, 0, (ImageView) bindings[8], (LinearLayout) bindings[2], (RelativeLayout) bindings[0], (Button) bindings[5], (ImageView) bindings[6], (NativeAdsLayout) bindings[7], (AppCompatSeekBar) bindings[4], (TextView) bindings[3], (WebView) bindings[1]);
    this.rlRoot.setTag(null);
    setRootTag(root);
    // rebind always
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No expressions exist, so the pass only marks the binding clean.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets one dirty bit and calls requestRebind to schedule a rebind.
   */
  public void invalidateAll() {
    synchronized (this) {
      // Sets exactly one bit, which is enough to make hasPendingBindings return true.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts no variables; the result is false for any id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
