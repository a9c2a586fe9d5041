package com.ralvovio.demo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTicketReplyUserBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textName;

  private ItemTicketReplyUserBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.textName = rootView.findViewById(R.id.textName);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketReplyUserBinding bind(@NonNull View view) {
    return new ItemTicketReplyUserBinding(view);
  }
}
