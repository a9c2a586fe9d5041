/*
 * Binds the password update screen's ConstraintLayout and seven children: two ImageViews, a submit
 * Button, two EditTexts, a TextView and a Toolbar. inflate builds the tree, and bind looks up each
 * child by ID in a fixed order and throws NullPointerException naming the first one missing; once
 * bind returns, every field holds a non-null view.
 */
package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PasswordUpdateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView btnPasswordDisplay;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final ImageView image;

    @NonNull
    public final EditText inputPassword;

    @NonNull
    public final EditText inputUsername;

    @NonNull
    public final TextView text1;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found.
     */
    private PasswordUpdateBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnPasswordDisplay,
                                  @NonNull Button btnSubmit, @NonNull ImageView image, @NonNull EditText inputPassword,
                                  @NonNull EditText inputUsername, @NonNull TextView text1, @NonNull Toolbar toolbar) {
        this.root = root;
        this.btnPasswordDisplay = btnPasswordDisplay;
        this.btnSubmit = btnSubmit;
        this.image = image;
        this.inputPassword = inputPassword;
        this.inputUsername = inputUsername;
        this.text1 = text1;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PasswordUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PasswordUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot is false here so the binding, not the inflater, decides attachment; with
        // attachToParent true, parent must not be null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_password_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PasswordUpdateBinding bind(@NonNull View rootView) {
        int id;
        // Order matters only for the error: id is overwritten before each lookup, so if both
        // inputPassword and inputUsername are missing, the message names inputPassword, which is
        // checked first.
        missingId: {
            // 密码显示开关
            id = R.id.btnPasswordDisplay;
            // findChildViewById returns null rather than throwing when no child has this ID, and
            // that null is what sends control to the error below.
            ImageView btnPasswordDisplay = ViewBindings.findChildViewById(rootView, id);
            if (btnPasswordDisplay == null) {
                break missingId;
            }

            // 提交
            id = R.id.btnSubmit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // 输入密码
            id = R.id.inputPassword;
            EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
            if (inputPassword == null) {
                break missingId;
            }

            // 输入用户名
            id = R.id.inputUsername;
            EditText inputUsername = ViewBindings.findChildViewById(rootView, id);
            if (inputUsername == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            // 顶部导航
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // All seven lookups succeeded; casting the root to ConstraintLayout throws
            // ClassCastException if the layout's root is another type.
            return new PasswordUpdateBinding((ConstraintLayout) rootView, btnPasswordDisplay, btnSubmit, image,
                    inputPassword, inputUsername, text1, toolbar);
        }
        // Reached only through break, with id holding the failed ID; getResourceName gives its
        // package:id/name string, for example one ending in id/btnSubmit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
