package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvovio.common.widget.plus.df.PlusDefaultRecyclerView;

public final class LineListBinding extends ViewDataBinding {
  @NonNull
  public final PlusDefaultRecyclerView loadingView;

  @NonNull
  public final Toolbar toolbar;

  private LineListBinding(@NonNull LinearLayout rootView, @NonNull PlusDefaultRecyclerView loadingView,
      @NonNull Toolbar toolbar) {
    super(rootView);
    this.loadingView = loadingView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static LineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_line_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineListBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = ResourceIds.loading_view;
      PlusDefaultRecyclerView loadingView = (PlusDefaultRecyclerView) ViewBindings.findChildViewById(view, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LineListBinding((LinearLayout) view, loadingView, toolbar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
