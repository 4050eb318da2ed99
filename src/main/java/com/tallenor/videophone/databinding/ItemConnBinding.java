/*
 * Binding for the item_conn layout, which exposes no view fields and holds only a ConnViewModel
 * variable. setVm is abstract so that a subclass can store mVm and refresh whatever depends on it;
 * getVm returns the stored value, which is null before any set. Every static inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with R.layout.item_conn.
 */
package com.tallenor.videophone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tallenor.videophone.R;
import com.tallenor.videophone.main.viewModel.ConnViewModel;

public abstract class ItemConnBinding extends ViewDataBinding {
  @Bindable
  protected ConnViewModel mVm;

  /**
   * Only the base fields are set; _localFieldCount sizes the base class's table of observable
   * listeners.
   */
  protected ItemConnBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable ConnViewModel vm);

  @Nullable
  public ConnViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ItemConnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemConnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemConnBinding>inflateInternal(inflater, R.layout.item_conn, root, attachToRoot, component);
  }

  @NonNull
  public static ItemConnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemConnBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller attaches getRoot() itself.
    return ViewDataBinding.<ItemConnBinding>inflateInternal(inflater, R.layout.item_conn, null, false, component);
  }

  public static ItemConnBinding bind(@NonNull View view) {
    // For a view that already contains the item_conn tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemConnBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemConnBinding)bind(component, view, R.layout.item_conn);
  }
}
