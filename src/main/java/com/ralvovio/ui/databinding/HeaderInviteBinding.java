package com.ralvovio.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ralvovio.ui.R;

public final class HeaderInviteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnTransfer;

  @NonNull
  public final View btnWithdraw;

  @NonNull
  public final RecyclerView codeList;

  @NonNull
  public final TextView textRate;

  @NonNull
  public final TextView textSum;

  private HeaderInviteBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.btnTransfer = rootView.findViewById(R.id.btnTransfer);
    this.btnWithdraw = rootView.findViewById(R.id.btnWithdraw);
    this.codeList = rootView.findViewById(R.id.codeList);
    this.textRate = rootView.findViewById(R.id.textRate);
    this.textSum = rootView.findViewById(R.id.textSum);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderInviteBinding bind(@NonNull View view) {
    return new HeaderInviteBinding(view);
  }
}
