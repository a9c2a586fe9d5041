/*
 * Gives typed access to the views of one inflated layout: three EditText inputs, a submit Button,
 * two ImageViews, two TextViews and a Toolbar. inflate builds the tree from
 * LayoutIds.activity_sign_in and passes the root to bind, which looks up each child by id and
 * either builds the binding or throws a NullPointerException naming the first missing id.
 */
package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Only bind creates instances, and only after all nine lookups found their views, so every field
 * is non-null once a binding exists.
 */
public final class SignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, not Button, so click handling is set on a TextView; the layout must use
   * TextView or a subclass for this id.
   */
  @NonNull
  public final TextView btnForget;

  @NonNull
  public final ImageView btnPasswordDisplay;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EditText inputCode;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputUsername;

  @NonNull
  public final TextView text1;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller, and because several parameters share a type, such as the
   * three EditText inputs, the argument order in bind must match this order.
   */
  private SignInBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnForget,
      @NonNull ImageView btnPasswordDisplay, @NonNull Button btnSubmit, @NonNull ImageView image,
      @NonNull EditText inputCode, @NonNull EditText inputPassword, @NonNull EditText inputUsername,
      @NonNull TextView text1, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnForget = btnForget;
    this.btnPasswordDisplay = btnPasswordDisplay;
    this.btnSubmit = btnSubmit;
    this.image = image;
    this.inputCode = inputCode;
    this.inputPassword = inputPassword;
    this.inputUsername = inputUsername;
    this.text1 = text1;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because attaching is done through parent.addView
   * after inflation.
   */
  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than the parent, so bind always
    // receives the layout root.
    View root = inflater.inflate(LayoutIds.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is a ConstraintLayout and that holds every child
   * listed below with the expected type.
   */
  @NonNull
  public static SignInBinding bind(@NonNull View view) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    missingId: {
      id = ResourceIds.btnForget;
      TextView btnForget = (TextView) ViewBindings.findChildViewById(view, id);
      if (btnForget == null) {
        break missingId;
      }

      id = ResourceIds.btnPasswordDisplay;
      // A view found under this id that is not an ImageView raises ClassCastException at this cast
      // instead of the missing-view exception.
      ImageView btnPasswordDisplay = (ImageView) ViewBindings.findChildViewById(view, id);
      if (btnPasswordDisplay == null) {
        break missingId;
      }

      id = ResourceIds.btnSubmit;
      Button btnSubmit = (Button) ViewBindings.findChildViewById(view, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ResourceIds.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(view, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.inputCode;
      EditText inputCode = (EditText) ViewBindings.findChildViewById(view, id);
      if (inputCode == null) {
        break missingId;
      }

      id = ResourceIds.inputPassword;
      EditText inputPassword = (EditText) ViewBindings.findChildViewById(view, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = ResourceIds.inputUsername;
      EditText inputUsername = (EditText) ViewBindings.findChildViewById(view, id);
      if (inputUsername == null) {
        break missingId;
      }

      id = ResourceIds.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(view, id);
      if (text1 == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; casting the root throws ClassCastException if
      // the layout root is some other class.
      return new SignInBinding((ConstraintLayout) view, btnForget, btnPasswordDisplay, btnSubmit,
          image, inputCode, inputPassword, inputUsername, text1, toolbar);
    }
    // id names the lookup that failed, because it is assigned before each search; for example, if
    // inputCode is missing, btnForget through image were found and id was last set to
    // ResourceIds.inputCode.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
