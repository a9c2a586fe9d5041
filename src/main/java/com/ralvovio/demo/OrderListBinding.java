/*
 * Binds a ConstraintLayout screen holding a PlusDefaultRecyclerView and a Toolbar; inflate builds
 * it, and bind resolves both children and throws when either is absent.
 */
package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView;

public final class OrderListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final PlusDefaultRecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private OrderListBinding(@NonNull ConstraintLayout root, @NonNull PlusDefaultRecyclerView recyclerView,
                             @NonNull Toolbar toolbar) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static OrderListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflates without attaching so parent only shapes the layout parameters; attaching is
        // done below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_orders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and id keeps the last ID tried, so a missing recycler reports
        // R.id.recycler even if the toolbar is also absent.
        missingId: {
            // 列表数据
            id = R.id.recycler;
            PlusDefaultRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // 顶部导航
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast comes last, so a missing child is reported before a root of the wrong type
            // would fail with ClassCastException.
            return new OrderListBinding((ConstraintLayout) rootView, recyclerView, toolbar);
        }
        // getResourceName turns the failed ID into its package:id/name form for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
