package com.ralvovio.demo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of R.layout.item_store_plan. bind returns only after every view is found.
 */
public final class ItemStorePlanBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final View container;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView content;

    private ItemStorePlanBinding(@NonNull View root, @NonNull View container, @NonNull TextView name,
                                 @NonNull TextView price, @NonNull TextView content) {
        this.root = root;
        this.container = container;
        this.name = name;
        this.price = price;
        this.content = content;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemStorePlanBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // The layout root is the clickable container.
            return new ItemStorePlanBinding(rootView, rootView, name, price, content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
