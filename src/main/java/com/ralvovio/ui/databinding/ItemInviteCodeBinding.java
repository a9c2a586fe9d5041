package com.ralvovio.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ralvovio.ui.R;

public final class ItemInviteCodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnCopyCode;

  @NonNull
  public final View btnCopyLink;

  @NonNull
  public final TextView textCode;

  private ItemInviteCodeBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.btnCopyCode = rootView.findViewById(R.id.btnCopyCode);
    this.btnCopyLink = rootView.findViewById(R.id.btnCopyLink);
    this.textCode = rootView.findViewById(R.id.textCode);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteCodeBinding bind(@NonNull View view) {
    return new ItemInviteCodeBinding(view);
  }
}
