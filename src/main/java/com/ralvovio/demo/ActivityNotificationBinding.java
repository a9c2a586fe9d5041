package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView;

public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PlusDefaultRecyclerView loadingView;

  private ActivityNotificationBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.loadingView = rootView.findViewById(R.id.loadingView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityNotificationBinding(inflater.inflate(LayoutIds.activity_notification, null, false));
  }
}
