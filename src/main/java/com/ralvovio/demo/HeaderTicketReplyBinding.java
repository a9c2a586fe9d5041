package com.ralvovio.demo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HeaderTicketReplyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnReply;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textTitle;

  private HeaderTicketReplyBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.btnReply = rootView.findViewById(R.id.btnReply);
    this.textStatus = rootView.findViewById(R.id.textStatus);
    this.textTitle = rootView.findViewById(R.id.textTitle);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderTicketReplyBinding bind(@NonNull View view) {
    return new HeaderTicketReplyBinding(view);
  }
}
