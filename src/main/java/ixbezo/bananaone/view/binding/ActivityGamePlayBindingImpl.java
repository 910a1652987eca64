/*
 * Default-layout binding for the game-play screen. It finds the views by id once, passes them to
 * the base class, and afterwards tracks only a dirty flag, since it binds no variables and
 * observes no fields.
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

public class ActivityGamePlayBindingImpl extends ActivityGamePlayBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. No id uses slot 0, which the constructor
   * reads as the root RelativeLayout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(Ids.webView, 1);
    sViewsWithIds.put(Ids.llContainer, 2);
    sViewsWithIds.put(Ids.tvText, 3);
    sViewsWithIds.put(Ids.ivImage, 4);
    sViewsWithIds.put(Ids.nativeAdsLayout, 5);
    sViewsWithIds.put(Ids.seekBar, 6);
    sViewsWithIds.put(Ids.btnAction, 7);
    sViewsWithIds.put(Ids.ivIcon, 8);
  }

  /**
   * All bits start set, so hasPendingBindings reports true before the first executeBindings.
   */
  private long mDirtyFlags = -1L;
  public ActivityGamePlayBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Nine slots: slot 0 plus the eight mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityGamePlayBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Example: Ids.seekBar is in slot 6, so bindings[6] becomes the seek bar argument. Any change
    // to the slot numbers in the map must be mirrored in these casts.
    super(bindingComponent, root, 0, (ImageView) bindings[8], (LinearLayout) bindings[2], (RelativeLayout) bindings[0], (Button) bindings[7], (ImageView) bindings[4], (NativeAdsLayout) bindings[5], (AppCompatSeekBar) bindings[6], (TextView) bindings[3], (WebView) bindings[1]);
    this.rlRoot.setTag(null);
    setRootTag(root);
    // rebind always
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With nothing to bind, a pass only clears the dirty state.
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
      // Assigns the flag rather than OR-ing it, so any earlier value is replaced by 1.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Rejects every variable id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
