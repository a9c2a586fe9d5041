/*
 * Gives typed access to the views of one inflated layout: an amount input, a pay container, two
 * dividers, a RecyclerView, three text views and a Toolbar. inflate builds the tree from
 * LayoutIds.activity_recharge and passes the root to bind, which looks up each child by id and
 * either builds the binding or throws, naming the first missing id.
 */
package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Built only by bind after every lookup succeeded, so each final field refers to a view found
 * under the root.
 */
public final class RechargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText inputMoney;

  @NonNull
  public final LinearLayout layoutPay;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RecyclerView recyclerPayType;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView textBalance;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that bind is the only constructor caller; both View parameters line1 and line2
   * share a type, so their order must match the call in bind.
   */
  private RechargeBinding(@NonNull ConstraintLayout rootView, @NonNull EditText inputMoney,
      @NonNull LinearLayout layoutPay, @NonNull View line1, @NonNull View line2,
      @NonNull RecyclerView recyclerPayType, @NonNull TextView text, @NonNull TextView text2,
      @NonNull TextView textBalance, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.inputMoney = inputMoney;
    this.layoutPay = layoutPay;
    this.line1 = line1;
    this.line2 = line2;
    this.recyclerPayType = recyclerPayType;
    this.text = text;
    this.text2 = text2;
    this.textBalance = textBalance;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the root is then added through
   * parent.addView; false leaves the root detached.
   */
  @NonNull
  public static RechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching, so the call returns the new root; parent only
    // shapes its layout parameters.
    View root = inflater.inflate(LayoutIds.activity_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any already inflated tree, provided the root is a ConstraintLayout and all nine
   * children exist with the expected types.
   */
  @NonNull
  public static RechargeBinding bind(@NonNull View view) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    missingId: {
      id = ResourceIds.inputMoney;
      // If a view with this id exists but is not an EditText, the cast throws ClassCastException
      // rather than reporting a missing view.
      EditText inputMoney = (EditText) ViewBindings.findChildViewById(view, id);
      if (inputMoney == null) {
        break missingId;
      }

      id = ResourceIds.layoutPay;
      LinearLayout layoutPay = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (layoutPay == null) {
        break missingId;
      }

      id = ResourceIds.line1;
      // Plain View lookups take no cast, so the layout may use any view class for these dividers.
      View line1 = ViewBindings.findChildViewById(view, id);
      if (line1 == null) {
        break missingId;
      }

      id = ResourceIds.line2;
      View line2 = ViewBindings.findChildViewById(view, id);
      if (line2 == null) {
        break missingId;
      }

      id = ResourceIds.recyclerPayType;
      RecyclerView recyclerPayType = (RecyclerView) ViewBindings.findChildViewById(view, id);
      if (recyclerPayType == null) {
        break missingId;
      }

      id = ResourceIds.text;
      TextView text = (TextView) ViewBindings.findChildViewById(view, id);
      if (text == null) {
        break missingId;
      }

      id = ResourceIds.text2;
      TextView text2 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text2 == null) {
        break missingId;
      }

      id = ResourceIds.textBalance;
      TextView textBalance = (TextView) ViewBindings.findChildViewById(view, id);
      if (textBalance == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when no lookup broke out of the block; the root cast fails with
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new RechargeBinding((ConstraintLayout) view, inputMoney, layoutPay, line1, line2,
          recyclerPayType, text, text2, textBalance, toolbar);
    }
    // id holds the id of the lookup that returned null, since each step assigns id before
    // searching; for example, a missing line2 is reported after inputMoney, layoutPay and line1
    // were found.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
