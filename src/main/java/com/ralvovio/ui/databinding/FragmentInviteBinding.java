package com.ralvovio.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ralvovio.ui.R;

public final class FragmentInviteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentInviteBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteBinding bind(@NonNull View view) {
    return new FragmentInviteBinding(view);
  }
}
