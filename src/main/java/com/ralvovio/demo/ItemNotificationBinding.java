package com.ralvovio.demo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemNotificationBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.content = rootView.findViewById(R.id.content);
    this.time = rootView.findViewById(R.id.time);
    this.title = rootView.findViewById(R.id.title);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View view) {
    return new ItemNotificationBinding(view);
  }
}
