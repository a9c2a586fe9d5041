package com.ralvovio.demo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTicketBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View closeButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View ticketCard;

  @NonNull
  public final TextView titleText;

  private ItemTicketBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.closeButton = rootView.findViewById(R.id.closeButton);
    this.dateText = rootView.findViewById(R.id.dateText);
    this.statusText = rootView.findViewById(R.id.statusText);
    this.ticketCard = rootView.findViewById(R.id.ticketCard);
    this.titleText = rootView.findViewById(R.id.titleText);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketBinding bind(@NonNull View view) {
    return new ItemTicketBinding(view);
  }
}
