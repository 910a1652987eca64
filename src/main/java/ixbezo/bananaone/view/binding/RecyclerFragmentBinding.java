/*
 * Abstract binding for a list screen with pull-to-refresh. It holds three final views set by the
 * constructor and a nullable loading value, which subclasses update through setLoading. Static
 * inflate helpers create an instance from a layout inflater.
 */
package ixbezo.bananaone.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ixbezo.bananaone.ui.widget.LoadingWidget;
import ixbezo.bananaone.view.LayoutIds;

public abstract class RecyclerFragmentBinding extends ViewDataBinding {
  public final LoadingWidget loadingWidget;

  /**
   * The constructor's recyclerView argument is stored under the name recycleview.
   */
  public final RecyclerView recycleview;

  public final SwipeRefreshLayout swipeContainer;

  /**
   * A boxed Boolean, so it can be null as well as true or false; it is only written through
   * setLoading.
   */
  protected Boolean loading;

  protected RecyclerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingWidget loadingWidget, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingWidget = loadingWidget;
    this.recycleview = recyclerView;
    this.swipeContainer = refreshLayout;
  }

  /**
   * Each subclass decides how a loading value, null included, is stored and reflected.
   */
  public abstract void setLoading(Boolean loading);

  /**
   * Delegates to inflateWithComponent, so both helpers inflate the same layout.
   */
  public static RecyclerFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default component of DataBindingUtil.
    return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerFragmentBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates LayoutIds.layout_find_more_app and casts the returned binding to this class.
    return (RecyclerFragmentBinding)inflateInternal(inflater, LayoutIds.layout_find_more_app, root, attachToRoot, component);
  }
}
