package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for a pay cycle row of the order page, LayoutIds.item_order_cycle. */
public final class ItemOrderCycleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CompoundButton checkBox;

  @NonNull
  public final View container;

  @NonNull
  public final TextView nameText;

  private ItemOrderCycleBinding(@NonNull View rootView, @NonNull CompoundButton checkBox,
      @NonNull View container, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.container = container;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderCycleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_order_cycle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCycleBinding bind(@NonNull View rootView) {
    CompoundButton checkBox = ViewBindings.findChildViewById(rootView, ResourceIds.radio);
    TextView nameText = ViewBindings.findChildViewById(rootView, ResourceIds.textName);
    if (checkBox == null || nameText == null) {
      throw new NullPointerException("Missing required view in item_order_cycle");
    }
    return new ItemOrderCycleBinding(rootView, checkBox, rootView, nameText);
  }
}
