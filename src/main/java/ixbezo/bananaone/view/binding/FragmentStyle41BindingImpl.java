/*
 * Default-layout binding for the style-4-1 fragment. It maps nine view ids to slots and passes
 * them to the base class, with null for the constraint-layout root. Afterwards it tracks only a
 * dirty flag, because no variables are bound.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import ixbezo.bananaone.view.Ids;

public class FragmentStyle41BindingImpl extends FragmentStyle41Binding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Nine ids take slots 1 to 9; slot 0 becomes the divider field.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(Ids.ivBadge, 1);
    sViewsWithIds.put(Ids.cardView, 2);
    sViewsWithIds.put(Ids.ivAvatar, 3);
    sViewsWithIds.put(Ids.tvText, 4);
    sViewsWithIds.put(Ids.ratingBar, 5);
    sViewsWithIds.put(Ids.tvName, 6);
    sViewsWithIds.put(Ids.llInfo, 7);
    // The view registered as btnStyleAction is stored in the base btnAction field.
    sViewsWithIds.put(Ids.btnStyleAction, 8);
    sViewsWithIds.put(Ids.btnShare, 9);
  }

  private long mDirtyFlags = -1L;
  public FragmentStyle41BindingImpl(DataBindingComponent bindingComponent, View root) {
    // Ten slots: slot 0 plus the nine mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentStyle41BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Example: bindings[6] is the view under Ids.tvName, and bindings[4], under Ids.tvText,
    // becomes tvSubtitle. The clRoot argument is a literal null.
    super(bindingComponent, root, 0, (Button) bindings[8], (ImageButton) bindings[9], (CardView) bindings[2], (RoundedImageView) bindings[3], (ImageView) bindings[1], (LinearLayout) bindings[7], null, (TextView) bindings[6], (TextView) bindings[4], (RatingBar) bindings[5], (View) bindings[0]);
    // Clears the tag on the slot-0 view, which is stored in the divider field.
    this.divider.setTag(null);
    setRootTag(root);
    // rebind always
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // No expressions are bound, so each pass just zeroes the flags.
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
      // Overwrites the flags with 1, replacing any earlier value.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
