package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView;

public final class TrafficLogsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PlusDefaultRecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private TrafficLogsBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    this.toolbar = rootView.findViewById(R.id.toolbar);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrafficLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return new TrafficLogsBinding(inflater.inflate(R.layout.activity_traffic_logs, null, false));
  }
}
