/*
 * Data binding for the more-apps list screen. It holds one Boolean variable, loading, and each
 * binding pass applies the loading widget's theme from it. setLoading and invalidateAll set a
 * dirty bit under the object's lock and request a rebind; executeBindings reads and clears that
 * bit, then applies the theme only if the bit was set.
 */
package ixbezo.bananaone.view.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ixbezo.bananaone.ui.widget.LoadingWidget;
import ixbezo.bananaone.ui.widget.util.LoadingThemeUtil;
import ixbezo.bananaone.view.Ids;

/**
 * Binding of layout_find_more_app: the loading variable picks the loading widget's theme.
 */
public class LayoutFindMoreAppBinding extends RecyclerFragmentBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These map view ids to binding slots 1 to 3; slot 0 is the root, so the array below has four
    // entries.
    sViewsWithIds.put(Ids.swipeContainer, 1);
    sViewsWithIds.put(Ids.recycleview, 2);
    sViewsWithIds.put(Ids.loadingWidget, 3);
  }

  /**
   * It starts with every bit set, so a binding pass before any setLoading still applies the theme.
   */
  private long mDirtyFlags = -1L;

  public LayoutFindMoreAppBinding(DataBindingComponent bindingComponent, View root) {
    // 4 is the number of binding slots, and no include layouts are used, hence the null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private LayoutFindMoreAppBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed local fields, which matches onFieldChange always returning false.
    super(bindingComponent, root, 0, (LoadingWidget) bindings[3], (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setLoading(Boolean loading) {
    // The value is stored before the bit is set, so a pass triggered by this call reads the new
    // value.
    this.loading = loading;
    synchronized (this) {
      // 0x1 is the only flag, the one for loading.
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The bit is read and cleared under the lock, so a setLoading during a pass sets it again
      // and brings another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if (dirtyFlags != 0) {
      // safeUnbox turns a null loading into false.
      LoadingThemeUtil.applyTheme(loadingWidget, safeUnbox(loading));
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The variable can only be set through setLoading, never by a variable id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
