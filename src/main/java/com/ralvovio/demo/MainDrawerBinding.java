/*
 * Binds a layout whose root is a DrawerLayout holding a NavigationView, giving typed access to
 * both; inflate creates the views, and bind then looks up the NavigationView and fails if it is
 * absent.
 */
package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

public final class MainDrawerBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout root;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView navigationView;

    private MainDrawerBinding(@NonNull DrawerLayout root, @NonNull DrawerLayout drawerLayout,
                                    @NonNull NavigationView navigationView) {
        this.root = root;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return root;
    }

    @NonNull
    public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflates with attachToRoot false so parent only supplies layout parameters; when
        // attachToParent is true the root is added afterwards by hand, which throws
        // NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.activity_main_new_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainDrawerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root view itself is the drawer, so it fills both root and drawerLayout; a root
            // of another type throws ClassCastException here.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.leftNavigate;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            return new MainDrawerBinding(drawerLayout, drawerLayout, navigationView);
        }
        // id still holds the ID that failed, so the message names that view's resource, in the
        // form package:id/leftNavigate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
