/*
 * Typed access to the fragment_main views and to the MainViewModel that its layout expressions
 * read. Seven public final view fields are set once by the constructor; mVm holds the current view
 * model and getVm returns it. setVm is abstract so that a subclass can store the value and also
 * mark its bindings dirty. All static inflate and bind overloads end in ViewDataBinding's
 * inflateInternal or bind with R.layout.fragment_main, and the shorter ones add
 * DataBindingUtil.getDefaultComponent().
 */
package com.tallenor.videophone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tallenor.videophone.R;
import com.tallenor.videophone.main.viewModel.MainViewModel;

public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRecord;

  @NonNull
  public final Button btnServer;

  @NonNull
  public final TextView instruction2;

  @NonNull
  public final RecyclerView recyclerViewConn;

  @NonNull
  public final Space spaceCenter;

  @NonNull
  public final TextView tvLocalIp;

  @NonNull
  public final TextView tvLocalPort;

  @Bindable
  protected MainViewModel mVm;

  /**
   * _localFieldCount sizes the base class's table of observable listeners, with one entry per
   * registration slot.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRecord, Button btnServer, TextView instruction2, RecyclerView recyclerViewConn,
      Space spaceCenter, TextView tvLocalIp, TextView tvLocalPort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecord = btnRecord;
    this.btnServer = btnServer;
    this.instruction2 = instruction2;
    this.recyclerViewConn = recyclerViewConn;
    this.spaceCenter = spaceCenter;
    this.tvLocalIp = tvLocalIp;
    this.tvLocalPort = tvLocalPort;
  }

  public abstract void setVm(@Nullable MainViewModel vm);

  @Nullable
  public MainViewModel getVm() {
    // Null until setVm stores a view model.
    return mVm;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, a non-null root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds getRoot() to a view hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    // For a view that already contains the fragment_main tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
