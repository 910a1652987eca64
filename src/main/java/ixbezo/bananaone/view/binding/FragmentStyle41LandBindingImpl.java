/*
 * Landscape binding for the style-4-1 fragment. Unlike the default binding, it also maps a
 * constraint-layout view, so all eleven base-class fields get views. It then tracks only a dirty
 * flag.
 */
package ixbezo.bananaone.view.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import ixbezo.bananaone.view.Ids;

public class FragmentStyle41LandBindingImpl extends FragmentStyle41Binding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Ten ids take slots 1 to 10. Because clRoot holds slot 1, every other view sits one slot higher
   * than in the default binding.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(Ids.clRoot, 1);
    sViewsWithIds.put(Ids.ivBadge, 2);
    sViewsWithIds.put(Ids.cardView, 3);
    sViewsWithIds.put(Ids.ivAvatar, 4);
    sViewsWithIds.put(Ids.tvText, 5);
    sViewsWithIds.put(Ids.ratingBar, 6);
    sViewsWithIds.put(Ids.tvName, 7);
    sViewsWithIds.put(Ids.llInfo, 8);
    sViewsWithIds.put(Ids.btnStyleAction, 9);
    sViewsWithIds.put(Ids.btnShare, 10);
  }

  /**
   * With every bit set at first, hasPendingBindings reports true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;
  public FragmentStyle41LandBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eleven slots: slot 0 plus the ten mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private FragmentStyle41LandBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Example: bindings[9], under Ids.btnStyleAction, becomes btnAction, and bindings[1] fills
    // clRoot, which is non-null here.
    super(bindingComponent, root, 0, (Button) bindings[9], (ImageButton) bindings[10], (CardView) bindings[3], (RoundedImageView) bindings[4], (ImageView) bindings[2], (LinearLayout) bindings[8], (ConstraintLayout) bindings[1], (TextView) bindings[7], (TextView) bindings[5], (RatingBar) bindings[6], (View) bindings[0]);
    // The view from slot 0, held in divider, has its tag removed after mapping.
    this.divider.setTag(null);
    setRootTag(root);
    // rebind always
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Only resets the dirty flag, since no values are bound.
    synchronized (this) {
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
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, because the binding declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable fields are tracked.
    return false;
  }

}
