/*
 * Gift dialog binding. It maps three view ids to slots, casts them into the base fields, and keeps
 * the root LinearLayout in a private field. Afterwards only a dirty flag is tracked, because no
 * variables or observable fields are bound.
 */
package ixbezo.bananaone.view.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixbezo.bananaone.ui.widget.GiftAnimationLayout;
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;
import ixbezo.bananaone.view.Ids;

public class DialogGiftBindingImpl extends DialogGiftBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 3 hold the animation, the ads layout and the close button; slot 0 is read as the
   * root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(Ids.giftAnimation, 1);
    sViewsWithIds.put(Ids.nativeAdsLayout, 2);
    sViewsWithIds.put(Ids.btnClose, 3);
  }

  /**
   * The base class has no field for the root, so this class keeps its own reference.
   */
  private final LinearLayout llContainer;

  private long mDirtyFlags = -1L;
  public DialogGiftBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root plus the three mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private DialogGiftBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (GiftAnimationLayout) bindings[1], (NativeAdsLayout) bindings[2], (ImageButton) bindings[3]);
    this.llContainer = (LinearLayout) bindings[0];
    // Removes the tag from the root view once the slots have been mapped.
    this.llContainer.setTag(null);
    setRootTag(root);
    // rebind always
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With nothing to bind, executing only resets the flag to 0.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // The check is done under the same lock that invalidateAll and executeBindings use.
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
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are supported, so this returns false for every id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
