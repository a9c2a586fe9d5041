package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPayMethodBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView textName;

  private ItemPayMethodBinding(@NonNull View rootView, @NonNull RadioButton radioButton,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.textName = textName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_pay_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayMethodBinding bind(@NonNull View rootView) {
    RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, ResourceIds.radio);
    TextView textName = (TextView) ViewBindings.findChildViewById(rootView, ResourceIds.textName);
    if (radioButton == null || textName == null) {
      throw new NullPointerException("Missing required view in item_pay_method");
    }
    return new ItemPayMethodBinding(rootView, radioButton, textName);
  }
}
