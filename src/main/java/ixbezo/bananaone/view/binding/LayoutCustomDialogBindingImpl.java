/*
 * Default-layout binding for the custom dialog. It maps three view ids to slots, fills the base
 * fields, and keeps the root RelativeLayout privately. Afterwards it tracks only a dirty flag.
 */
package ixbezo.bananaone.view.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;
import ixbezo.bananaone.view.Ids;

public class LayoutCustomDialogBindingImpl extends LayoutCustomDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The view with id tvText goes to slot 1 and becomes tvMessage; tvTitle goes to slot 2 and
   * nativeAdsLayout to slot 3.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(Ids.tvText, 1);
    sViewsWithIds.put(Ids.tvTitle, 2);
    sViewsWithIds.put(Ids.nativeAdsLayout, 3);
  }

  /**
   * This is the slot-0 root, which the base class does not expose.
   */
  private final RelativeLayout rlRoot;

  private long mDirtyFlags = -1L;
  public LayoutCustomDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root plus the three mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutCustomDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (NativeAdsLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
    this.rlRoot = (RelativeLayout) bindings[0];
    // Clears the tag on the root view after the slots are mapped.
    this.rlRoot.setTag(null);
    setRootTag(root);
    // rebind always
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so a pass only clears the flag.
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
      // A single set bit is enough for hasPendingBindings to return true.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are accepted; the result is always false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
