/*
 * Turns a layout id and its inflated root view into the matching generated binding, and turns a
 * root tag back into a layout id. The static block fills three lookups once: resource id to a
 * private index from 1 to 3, root tag to resource id, and variable id to its name. getDataBinder
 * first maps the resource id to that index. It then compares the root's tag with the one expected
 * for that layout before it constructs the binding.
 */
package com.tallenor.videophone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tallenor.videophone.databinding.ActivityMainBindingImpl;
import com.tallenor.videophone.databinding.FragmentMainBindingImpl;
import com.tallenor.videophone.databinding.ItemConnBindingImpl;

import java.util.HashMap;

/**
 * Maps this app's data-binding layouts to their binding classes. A layout's root carries the tag
 * "layout/NAME_0", which must match the layout id asked for.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private indexes start at 1 because SparseIntArray.get answers 0 for an absent key, and 0 must
   * mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FRAGMENTMAIN = 2;

  private static final int LAYOUT_ITEMCONN = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  private static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<String, Integer>(3);

  private static final SparseArray<String> BR_NAMES = new SparseArray<String>(2);

  static {
    // Keys are the R.layout resource ids; values are the private indexes that the switch in
    // getDataBinder tests.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_conn, LAYOUT_ITEMCONN);
    LAYOUT_ID_BY_TAG.put("layout/activity_main_0", R.layout.activity_main);
    LAYOUT_ID_BY_TAG.put("layout/fragment_main_0", R.layout.fragment_main);
    LAYOUT_ID_BY_TAG.put("layout/item_conn_0", R.layout.item_conn);
    BR_NAMES.put(BR._all, "_all");
    BR_NAMES.put(BR.vm, "vm");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not put in the static block yields 0, so the check below skips it and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without any tag fails here, before the switch. A root whose tag belongs to another
      // layout fails in its own case with IllegalArgumentException.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYMAIN:
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTMAIN:
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        case LAYOUT_ITEMCONN:
          if ("layout/item_conn_0".equals(tag)) {
            return new ItemConnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_conn is invalid. Received: " + tag);
      }
    }
    // Reached only for a layout id absent from the lookup, since every matched case either returns
    // or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this app has merge roots, so none binds several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag or one not in the table gives 0. For example, "layout/item_conn_0" gives
    // R.layout.item_conn, and "layout/item_conn_1" gives 0.
    Integer layoutId = tag == null ? null : LAYOUT_ID_BY_TAG.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than the two put in BR_NAMES.
    return BR_NAMES.get(localId);
  }
}
