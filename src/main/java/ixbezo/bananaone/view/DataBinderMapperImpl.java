/*
 * Turns a layout id plus its inflated root view into the matching binding object. A static table
 * maps five known layout ids to case numbers 1 to 5. The root view's tag string then picks the
 * default or the landscape binding class where a layout has both. Unknown layouts yield null, and
 * a known layout with a missing or unexpected tag throws.
 */
package ixbezo.bananaone.view;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import ixbezo.bananaone.view.binding.ActivityGamePlayBindingImpl;
import ixbezo.bananaone.view.binding.ActivityGamePlayLandBindingImpl;
import ixbezo.bananaone.view.binding.DialogGiftBindingImpl;
import ixbezo.bananaone.view.binding.FragmentStyle41BindingImpl;
import ixbezo.bananaone.view.binding.FragmentStyle41LandBindingImpl;
import ixbezo.bananaone.view.binding.LayoutCustomDialogBindingImpl;
import ixbezo.bananaone.view.binding.LayoutCustomDialogLandBindingImpl;
import ixbezo.bananaone.view.binding.LayoutFindMoreAppBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout ids and values are the case numbers the switch uses. No entry uses 0, because
   * SparseIntArray.get returns 0 for a missing key.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    layoutIds.put(LayoutIds.activity_game_play, 1);
    layoutIds.put(LayoutIds.dialog_gift_2, 2);
    layoutIds.put(LayoutIds.fragment_style_4_1, 3);
    layoutIds.put(LayoutIds.layout_custom_dialog, 4);
    layoutIds.put(LayoutIds.layout_find_more_app, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a one-element list holding the base adapters mapper from the data binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Layouts outside the table come back as 0, skip the whole block and end at the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tagged root is required, because the tag string is what chooses the concrete class
      // below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Example: activity_game_play maps to case 1. The tag "layout/activity_game_play_0"
          // builds the default binding, "layout-land/activity_game_play_0" builds the landscape
          // one, and any other tag throws.
          if ("layout/activity_game_play_0".equals(tag)) {
            return new ActivityGamePlayBindingImpl(bindingComponent, view);
          }
          if ("layout-land/activity_game_play_0".equals(tag)) {
            return new ActivityGamePlayLandBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_play is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/dialog_gift_2_0".equals(tag)) {
            return new DialogGiftBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_2 is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout-land/fragment_style_4_1_0".equals(tag)) {
            return new FragmentStyle41LandBindingImpl(bindingComponent, view);
          }
          if ("layout/fragment_style_4_1_0".equals(tag)) {
            return new FragmentStyle41BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_style_4_1 is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout-land/layout_custom_dialog_0".equals(tag)) {
            return new LayoutCustomDialogLandBindingImpl(bindingComponent, view);
          }
          if ("layout/layout_custom_dialog_0".equals(tag)) {
            return new LayoutCustomDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_custom_dialog is invalid. Received: " + tag);
        }
        case  5: {
          // This layout accepts a single tag, which yields a LayoutFindMoreAppBinding.
          if ("layout/layout_find_more_app_0".equals(tag)) {
            return new LayoutFindMoreAppBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_find_more_app is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A mapped layout without a tag throws; every other
      // path reaches the null return.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for every tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id.
    return null;
  }
}
