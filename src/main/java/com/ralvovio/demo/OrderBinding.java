package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for the order page, LayoutIds.activity_order. */
public final class OrderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View applyPromoButton;

  @NonNull
  public final RecyclerView cycleList;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView planDesc;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView planTitle;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final EditText promoInput;

  @NonNull
  public final View promoLayout;

  @NonNull
  public final View submitButton;

  @NonNull
  public final TextView totalText;

  private OrderBinding(@NonNull View rootView, @NonNull View applyPromoButton,
      @NonNull RecyclerView cycleList, @NonNull TextView discountText, @NonNull TextView planDesc,
      @NonNull TextView planName, @NonNull TextView planTitle, @NonNull TextView priceText,
      @NonNull EditText promoInput, @NonNull View promoLayout, @NonNull View submitButton,
      @NonNull TextView totalText) {
    this.rootView = rootView;
    this.applyPromoButton = applyPromoButton;
    this.cycleList = cycleList;
    this.discountText = discountText;
    this.planDesc = planDesc;
    this.planName = planName;
    this.planTitle = planTitle;
    this.priceText = priceText;
    this.promoInput = promoInput;
    this.promoLayout = promoLayout;
    this.submitButton = submitButton;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderBinding bind(@NonNull View rootView) {
    View applyPromoButton = ViewBindings.findChildViewById(rootView, ResourceIds.btnPromo);
    RecyclerView cycleList = ViewBindings.findChildViewById(rootView, ResourceIds.recyclerCycle);
    TextView discountText = ViewBindings.findChildViewById(rootView, ResourceIds.textDiscount);
    TextView planDesc = ViewBindings.findChildViewById(rootView, ResourceIds.textContent);
    TextView planName = ViewBindings.findChildViewById(rootView, ResourceIds.textName);
    TextView planTitle = ViewBindings.findChildViewById(rootView, ResourceIds.textOrderName);
    TextView priceText = ViewBindings.findChildViewById(rootView, ResourceIds.textOrderPrice);
    EditText promoInput = ViewBindings.findChildViewById(rootView, ResourceIds.inputPromo);
    View promoLayout = ViewBindings.findChildViewById(rootView, ResourceIds.layoutDiscount);
    View submitButton = ViewBindings.findChildViewById(rootView, ResourceIds.btnSubmit);
    TextView totalText = ViewBindings.findChildViewById(rootView, ResourceIds.textTotal);
    if (applyPromoButton == null || cycleList == null || discountText == null || planDesc == null
        || planName == null || planTitle == null || priceText == null || promoInput == null
        || promoLayout == null || submitButton == null || totalText == null) {
      throw new NullPointerException("Missing required view in activity_order");
    }
    return new OrderBinding(rootView, applyPromoButton, cycleList, discountText, planDesc,
        planName, planTitle, priceText, promoInput, promoLayout, submitButton, totalText);
  }
}
