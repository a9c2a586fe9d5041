package com.ralvovio.demo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding for R.layout.item_proxy_app, one row of the per-app proxy list. */
public final class ProxyItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView packageName;

  private ProxyItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.checkBox = rootView.findViewById(R.id.checkBox);
    this.icon = rootView.findViewById(R.id.icon);
    this.name = rootView.findViewById(R.id.name);
    this.packageName = rootView.findViewById(R.id.packageName);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyItemBinding bind(@NonNull View view) {
    return new ProxyItemBinding(view);
  }
}
