/*
 * Holds typed references to the views of one inflated layout, so callers reach its buttons,
 * groups, text views, RecyclerView and Toolbar through fields instead of repeated id lookups.
 * inflate builds the view tree from LayoutIds.activity_order_info, optionally adds it to a parent,
 * and hands the root to bind. bind looks up each expected child by id, casts it, and either builds
 * the binding or throws a NullPointerException naming the first id it could not find. The binding
 * keeps no state beyond these final references, so one instance belongs to one view tree for as
 * long as that tree is in use.
 */
package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, through inflate or directly, so a binding exists only when every
 * listed child was found. All fields are final and never reassigned, which lets callers read them
 * without null checks.
 */
public final class OrderInfoBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, after bind has cast it to LinearLayoutCompat;
   * getRoot returns it, so it is what a caller sets as the content view.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnPay;

  /**
   * ConstraintLayout Group views list other views by id, and a visibility set on the group is
   * applied to each view it references. Code that shows or hides part of the screen can therefore
   * toggle these three groups instead of each member.
   */
  @NonNull
  public final Group groupPayType;

  @NonNull
  public final Group groupPurchase;

  @NonNull
  public final Group groupStatus;

  @NonNull
  public final ImageView imageStatus;

  /**
   * Typed as plain View because bind stores this child without a cast, so the layout may use any
   * view class for this id without breaking binding.
   */
  @NonNull
  public final View layoutStatus;

  @NonNull
  public final View line;

  /**
   * Only the reference is kept; an adapter and layout manager still have to be attached by the
   * code that uses this binding before any rows appear.
   */
  @NonNull
  public final RecyclerView recyclerCycle;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView text13;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text21;

  @NonNull
  public final TextView text22;

  @NonNull
  public final TextView text23;

  @NonNull
  public final TextView text24;

  @NonNull
  public final TextView text25;

  @NonNull
  public final TextView text26;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text41;

  @NonNull
  public final TextView textBalance;

  @NonNull
  public final TextView textCycle;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDiscount;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNameDesc;

  @NonNull
  public final TextView textNo;

  @NonNull
  public final TextView textPayAmount;

  @NonNull
  public final TextView textPriceAmount;

  @NonNull
  public final TextView textPriceDesc;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textStatusMore;

  @NonNull
  public final TextView textSurPlus;

  @NonNull
  public final TextView textTraffic;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This is the child whose id is ResourceIds.view, not the root; the root is reached through
   * getRoot.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  /**
   * Private, so bind is the only way to build one, and bind calls it only after every lookup
   * returned non-null; the order of parameters must match the order of arguments in bind exactly,
   * since many of them share the TextView type and a swap would still compile.
   */
  private OrderInfoBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btnClose,
      @NonNull Button btnPay, @NonNull Group groupPayType, @NonNull Group groupPurchase,
      @NonNull Group groupStatus, @NonNull ImageView imageStatus, @NonNull View layoutStatus,
      @NonNull View line, @NonNull RecyclerView recyclerCycle, @NonNull TextView text1,
      @NonNull TextView text11, @NonNull TextView text12, @NonNull TextView text13,
      @NonNull TextView text2, @NonNull TextView text21, @NonNull TextView text22,
      @NonNull TextView text23, @NonNull TextView text24, @NonNull TextView text25,
      @NonNull TextView text26, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text41, @NonNull TextView textBalance, @NonNull TextView textCycle,
      @NonNull TextView textDate, @NonNull TextView textDiscount, @NonNull TextView textName,
      @NonNull TextView textNameDesc, @NonNull TextView textNo, @NonNull TextView textPayAmount,
      @NonNull TextView textPriceAmount, @NonNull TextView textPriceDesc, @NonNull TextView textStatus,
      @NonNull TextView textStatusMore, @NonNull TextView textSurPlus, @NonNull TextView textTraffic,
      @NonNull Toolbar toolbar, @NonNull View view, @NonNull View view1) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPay = btnPay;
    this.groupPayType = groupPayType;
    this.groupPurchase = groupPurchase;
    this.groupStatus = groupStatus;
    this.imageStatus = imageStatus;
    this.layoutStatus = layoutStatus;
    this.line = line;
    this.recyclerCycle = recyclerCycle;
    this.text1 = text1;
    this.text11 = text11;
    this.text12 = text12;
    this.text13 = text13;
    this.text2 = text2;
    this.text21 = text21;
    this.text22 = text22;
    this.text23 = text23;
    this.text24 = text24;
    this.text25 = text25;
    this.text26 = text26;
    this.text3 = text3;
    this.text4 = text4;
    this.text41 = text41;
    this.textBalance = textBalance;
    this.textCycle = textCycle;
    this.textDate = textDate;
    this.textDiscount = textDiscount;
    this.textName = textName;
    this.textNameDesc = textNameDesc;
    this.textNo = textNo;
    this.textPayAmount = textPayAmount;
    this.textPriceAmount = textPriceAmount;
    this.textPriceDesc = textPriceDesc;
    this.textStatus = textStatus;
    this.textStatusMore = textStatusMore;
    this.textSurPlus = textSurPlus;
    this.textTraffic = textTraffic;
    this.toolbar = toolbar;
    this.view = view;
    this.view1 = view1;
  }

  /**
   * Satisfies ViewBinding with a narrower return type, so callers get the LinearLayoutCompat
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attach; layout parameters declared on the root
   * of the layout are then not backed by any parent.
   */
  @NonNull
  public static OrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView after inflation. With attachToParent false, parent may be null or given only to
   * supply layout parameters.
   */
  @NonNull
  public static OrderInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false to LayoutInflater so the inflater returns the new root itself rather
    // than the parent; the parent is still passed so the layout parameters of the root are
    // generated for that parent type.
    View root = inflater.inflate(LayoutIds.activity_order_info, parent, false);
    // Attaching happens here, after inflation, so that root stays the value handed to bind in both
    // cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the inflated layout lacks any of the expected ids, so a caller sees the failure at
    // inflation time rather than at first use of a field.
    return bind(root);
  }

  /**
   * Can also be called on a view tree that was inflated elsewhere, for example by a framework that
   * inflates first; the tree must hold every child listed below, and the root must be a
   * LinearLayoutCompat.
   */
  @NonNull
  public static OrderInfoBinding bind(@NonNull View view) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw after
    // it, so the block acts as a single exit for all missing-view cases.
    missingId: {
      id = ResourceIds.btnClose;
      // The cast is unchecked by the lookup: if a view with this id exists but is not a Button, a
      // ClassCastException is thrown here instead of the NullPointerException below.
      Button btnClose = (Button) ViewBindings.findChildViewById(view, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ResourceIds.btnPay;
      Button btnPay = (Button) ViewBindings.findChildViewById(view, id);
      if (btnPay == null) {
        break missingId;
      }

      id = ResourceIds.groupPayType;
      Group groupPayType = (Group) ViewBindings.findChildViewById(view, id);
      if (groupPayType == null) {
        break missingId;
      }

      id = ResourceIds.groupPurchase;
      Group groupPurchase = (Group) ViewBindings.findChildViewById(view, id);
      if (groupPurchase == null) {
        break missingId;
      }

      id = ResourceIds.groupStatus;
      Group groupStatus = (Group) ViewBindings.findChildViewById(view, id);
      if (groupStatus == null) {
        break missingId;
      }

      id = ResourceIds.imageStatus;
      ImageView imageStatus = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = ResourceIds.layoutStatus;
      // No cast here, unlike the typed lookups around it, so only absence of this id can fail.
      View layoutStatus = ViewBindings.findChildViewById(view, id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = ResourceIds.line;
      View line = ViewBindings.findChildViewById(view, id);
      if (line == null) {
        break missingId;
      }

      id = ResourceIds.recyclerCycle;
      // The lookups run in a fixed order, and the first one that returns null ends the search;
      // later ids are not checked, so only one missing id is reported per call.
      RecyclerView recyclerCycle = (RecyclerView) ViewBindings.findChildViewById(view, id);
      if (recyclerCycle == null) {
        break missingId;
      }

      id = ResourceIds.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text1 == null) {
        break missingId;
      }

      id = ResourceIds.text11;
      TextView text11 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text11 == null) {
        break missingId;
      }

      id = ResourceIds.text12;
      TextView text12 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text12 == null) {
        break missingId;
      }

      id = ResourceIds.text13;
      TextView text13 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text13 == null) {
        break missingId;
      }

      id = ResourceIds.text2;
      TextView text2 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text2 == null) {
        break missingId;
      }

      id = ResourceIds.text21;
      TextView text21 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text21 == null) {
        break missingId;
      }

      id = ResourceIds.text22;
      TextView text22 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text22 == null) {
        break missingId;
      }

      id = ResourceIds.text23;
      TextView text23 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text23 == null) {
        break missingId;
      }

      id = ResourceIds.text24;
      TextView text24 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text24 == null) {
        break missingId;
      }

      id = ResourceIds.text25;
      TextView text25 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text25 == null) {
        break missingId;
      }

      id = ResourceIds.text26;
      TextView text26 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text26 == null) {
        break missingId;
      }

      id = ResourceIds.text3;
      TextView text3 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text3 == null) {
        break missingId;
      }

      id = ResourceIds.text4;
      TextView text4 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text4 == null) {
        break missingId;
      }

      id = ResourceIds.text41;
      TextView text41 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text41 == null) {
        break missingId;
      }

      id = ResourceIds.textBalance;
      TextView textBalance = (TextView) ViewBindings.findChildViewById(view, id);
      if (textBalance == null) {
        break missingId;
      }

      id = ResourceIds.textCycle;
      TextView textCycle = (TextView) ViewBindings.findChildViewById(view, id);
      if (textCycle == null) {
        break missingId;
      }

      id = ResourceIds.textDate;
      TextView textDate = (TextView) ViewBindings.findChildViewById(view, id);
      if (textDate == null) {
        break missingId;
      }

      id = ResourceIds.textDiscount;
      TextView textDiscount = (TextView) ViewBindings.findChildViewById(view, id);
      if (textDiscount == null) {
        break missingId;
      }

      id = ResourceIds.textName;
      TextView textName = (TextView) ViewBindings.findChildViewById(view, id);
      if (textName == null) {
        break missingId;
      }

      id = ResourceIds.textNameDesc;
      TextView textNameDesc = (TextView) ViewBindings.findChildViewById(view, id);
      if (textNameDesc == null) {
        break missingId;
      }

      id = ResourceIds.textNo;
      TextView textNo = (TextView) ViewBindings.findChildViewById(view, id);
      if (textNo == null) {
        break missingId;
      }

      id = ResourceIds.textPayAmount;
      TextView textPayAmount = (TextView) ViewBindings.findChildViewById(view, id);
      if (textPayAmount == null) {
        break missingId;
      }

      id = ResourceIds.textPriceAmount;
      TextView textPriceAmount = (TextView) ViewBindings.findChildViewById(view, id);
      if (textPriceAmount == null) {
        break missingId;
      }

      id = ResourceIds.textPriceDesc;
      TextView textPriceDesc = (TextView) ViewBindings.findChildViewById(view, id);
      if (textPriceDesc == null) {
        break missingId;
      }

      id = ResourceIds.textStatus;
      TextView textStatus = (TextView) ViewBindings.findChildViewById(view, id);
      if (textStatus == null) {
        break missingId;
      }

      id = ResourceIds.textStatusMore;
      TextView textStatusMore = (TextView) ViewBindings.findChildViewById(view, id);
      if (textStatusMore == null) {
        break missingId;
      }

      id = ResourceIds.textSurPlus;
      TextView textSurPlus = (TextView) ViewBindings.findChildViewById(view, id);
      if (textSurPlus == null) {
        break missingId;
      }

      id = ResourceIds.textTraffic;
      TextView textTraffic = (TextView) ViewBindings.findChildViewById(view, id);
      if (textTraffic == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      // This must be the androidx.appcompat Toolbar; a layout that uses another Toolbar class
      // under this id fails with ClassCastException at this cast.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.view;
      // Named view_ because the parameter view already holds the root; it is passed as the
      // constructor argument stored in the field named view.
      View view_ = ViewBindings.findChildViewById(view, id);
      if (view_ == null) {
        break missingId;
      }

      id = ResourceIds.view1;
      View view1 = ViewBindings.findChildViewById(view, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root itself is cast here, so a root of
      // another class fails with ClassCastException even after every child was found.
      return new OrderInfoBinding((LinearLayoutCompat) view, btnClose, btnPay, groupPayType,
          groupPurchase, groupStatus, imageStatus, layoutStatus, line, recyclerCycle, text1, text11,
          text12, text13, text2, text21, text22, text23, text24, text25, text26, text3, text4, text41,
          textBalance, textCycle, textDate, textDiscount, textName, textNameDesc, textNo,
          textPayAmount, textPriceAmount, textPriceDesc, textStatus, textStatusMore, textSurPlus,
          textTraffic, toolbar, view_, view1);
    }
    // id still holds the value assigned just before the failing lookup, so the message names that
    // view. For example, if btnClose is found and btnPay is not, id was last set to
    // ResourceIds.btnPay and that is the name resolved and reported.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
