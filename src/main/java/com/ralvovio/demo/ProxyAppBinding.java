/*
 * Binds a ConstraintLayout screen holding an ImageView, a RecyclerView, a SearchView, a
 * SwitchCompat, a TextView and a Toolbar. inflate builds the tree and passes it to bind, which
 * resolves the six children in a fixed order and throws NullPointerException naming the first
 * missing ID.
 */
package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProxyAppBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView actionMore;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SearchView search;

    @NonNull
    public final SwitchCompat switchProxy;

    @NonNull
    public final TextView text;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this, after every view has been found, so the public fields are never null.
     */
    private ProxyAppBinding(@NonNull ConstraintLayout root, @NonNull ImageView actionMore,
                            @NonNull RecyclerView recyclerView, @NonNull SearchView search,
                            @NonNull SwitchCompat switchProxy, @NonNull TextView text,
                            @NonNull Toolbar toolbar) {
        this.root = root;
        this.actionMore = actionMore;
        this.recyclerView = recyclerView;
        this.search = search;
        this.switchProxy = switchProxy;
        this.text = text;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProxyAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProxyAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The root is inflated detached, with parent only supplying layout parameters; it is added
        // to parent below when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_proxy_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProxyAppBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so that breaking out of this block leaves it on the
        // view that was not found; for example, if switchProxy is missing, actionMore, the list
        // and the search view were already found and the error names R.id.switchProxy.
        missingId: {
            // 更多
            id = R.id.actionMore;
            ImageView actionMore = ViewBindings.findChildViewById(rootView, id);
            if (actionMore == null) {
                break missingId;
            }

            // 列表
            id = R.id.recycler;
            // The list is looked up under R.id.recycler and kept in the recyclerView field.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // 搜索
            id = R.id.search;
            SearchView search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            // 开关
            id = R.id.switchProxy;
            SwitchCompat switchProxy = ViewBindings.findChildViewById(rootView, id);
            if (switchProxy == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // 顶部导航
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only after all six children are found; a root that is not a
            // ConstraintLayout throws ClassCastException.
            return new ProxyAppBinding((ConstraintLayout) rootView, actionMore, recyclerView, search, switchProxy,
                    text, toolbar);
        }
        // getResourceName turns the failed ID into its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
