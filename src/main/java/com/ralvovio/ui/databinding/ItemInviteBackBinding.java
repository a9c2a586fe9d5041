package com.ralvovio.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ralvovio.ui.R;

public final class ItemInviteBackBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textBack;

  @NonNull
  public final TextView textId;

  @NonNull
  public final TextView textTime;

  private ItemInviteBackBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.textBack = rootView.findViewById(R.id.textBack);
    this.textId = rootView.findViewById(R.id.textId);
    this.textTime = rootView.findViewById(R.id.textTime);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteBackBinding bind(@NonNull View view) {
    return new ItemInviteBackBinding(view);
  }
}
