package com.ralvovio.demo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView;

/**
 * Holds the views of R.layout.fragment_main_store_v2b, whose root is the plan list itself.
 */
public final class FragmentMainStoreV2bBinding implements ViewBinding {
    @NonNull
    public final PlusDefaultRecyclerView loadingView;

    private FragmentMainStoreV2bBinding(@NonNull PlusDefaultRecyclerView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public PlusDefaultRecyclerView getRoot() {
        return loadingView;
    }

    @NonNull
    public static FragmentMainStoreV2bBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the layout root is not the list.
        return new FragmentMainStoreV2bBinding((PlusDefaultRecyclerView) rootView);
    }
}
