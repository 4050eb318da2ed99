/*
 * Typed access to the views of the activity_main layout: six final view fields, set once by the
 * constructor, and static factories that either inflate that layout or wrap a view that already
 * holds it. Every factory ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.activity_main, and the overloads without a component argument only add
 * DataBindingUtil.getDefaultComponent(). No variables are declared, so callers work with the view
 * fields directly.
 */
package com.tallenor.videophone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tallenor.videophone.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final WebView activityMainWebview;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final FrameLayout mainFragmentContainer;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final ImageView welcomeLogo;

  @NonNull
  public final TextView welcomeText;

  /**
   * Subclasses pass the views they located; _localFieldCount sizes the base class's table of
   * observable listeners, with one entry per registration slot.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView activityMainWebview, ImageView loading, FrameLayout mainFragmentContainer,
      RelativeLayout relative, ImageView welcomeLogo, TextView welcomeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMainWebview = activityMainWebview;
    this.loading = loading;
    this.mainFragmentContainer = mainFragmentContainer;
    this.relative = relative;
    this.welcomeLogo = welcomeLogo;
    this.welcomeText = welcomeText;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, a non-null root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // For a view that already contains the activity_main tree, such as one inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
