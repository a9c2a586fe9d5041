package com.ralvovio.demo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTrafficLogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final TextView rateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView uploadText;

  private ItemTrafficLogBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.downloadText = rootView.findViewById(R.id.downloadText);
    this.rateText = rootView.findViewById(R.id.rateText);
    this.timeText = rootView.findViewById(R.id.timeText);
    this.totalText = rootView.findViewById(R.id.totalText);
    this.uploadText = rootView.findViewById(R.id.uploadText);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrafficLogBinding bind(@NonNull View view) {
    return new ItemTrafficLogBinding(view);
  }
}
