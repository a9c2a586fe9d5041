package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binding for the payment QR code dialog, LayoutIds.dialog_pay_qrcode. */
public final class DialogPayQrcodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnAlipay;

  @NonNull
  public final View btnCancel;

  @NonNull
  public final View btnConfirm;

  @NonNull
  public final ImageView imageQrcode;

  @NonNull
  public final TextView tvAmount;

  private DialogPayQrcodeBinding(@NonNull View rootView, @NonNull View btnAlipay,
      @NonNull View btnCancel, @NonNull View btnConfirm, @NonNull ImageView imageQrcode,
      @NonNull TextView tvAmount) {
    this.rootView = rootView;
    this.btnAlipay = btnAlipay;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.imageQrcode = imageQrcode;
    this.tvAmount = tvAmount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dialog_pay_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayQrcodeBinding bind(@NonNull View rootView) {
    View btnAlipay = ViewBindings.findChildViewById(rootView, ResourceIds.btnAlipay);
    View btnCancel = ViewBindings.findChildViewById(rootView, ResourceIds.btnCancel);
    View btnConfirm = ViewBindings.findChildViewById(rootView, ResourceIds.btnConfirm);
    ImageView imageQrcode = ViewBindings.findChildViewById(rootView, R.id.imageQrcode);
    TextView tvAmount = ViewBindings.findChildViewById(rootView, R.id.tvAmount);
    if (btnAlipay == null || btnCancel == null || btnConfirm == null || imageQrcode == null
        || tvAmount == null) {
      throw new NullPointerException("Missing required view in dialog_pay_qrcode");
    }
    return new DialogPayQrcodeBinding(rootView, btnAlipay, btnCancel, btnConfirm, imageQrcode,
        tvAmount);
  }
}
