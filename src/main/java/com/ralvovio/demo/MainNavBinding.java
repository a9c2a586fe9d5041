/*
 * Binds a ConstraintLayout screen holding a bottom navigation bar, a card layout and a
 * NoScrollViewPager, and exposes them as final fields. inflate builds the view tree and hands it
 * to bind, which looks up each child in order and throws on the first one missing.
 */
package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralvovio.common.widget.NoScrollViewPager;

public final class MainNavBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final CardView bottomLayout;

    @NonNull
    public final NoScrollViewPager viewPager;

    private MainNavBinding(@NonNull ConstraintLayout root, @NonNull BottomNavigationView bottomNavigation,
                           @NonNull CardView bottomLayout, @NonNull NoScrollViewPager viewPager) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.bottomLayout = bottomLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MainNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // parent is passed only for layout parameters and attaching happens below; attachToParent
        // true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_main_new2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainNavBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of this block leaves id naming the
        // first required view not found, for example R.id.layoutBottom when the navigation bar
        // exists but the card does not.
        missingId: {
            // 底部导航栏
            id = R.id.bottomNavigate;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.layoutBottom;
            CardView bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException,
            // and it does so only after all three children were found.
            return new MainNavBinding((ConstraintLayout) rootView, bottomNavigation, bottomLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
