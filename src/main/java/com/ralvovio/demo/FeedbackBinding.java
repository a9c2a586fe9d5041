/*
 * Binds the views of an inflated feedback layout to typed fields, so callers look up each view
 * once instead of on every use. Both inflate overloads end in bind, and bind can also be called on
 * a view that was inflated elsewhere. bind resolves five views by ID and builds an immutable
 * holder, and it throws rather than return a partial binding when one is absent. getRoot returns
 * the root layout, for example to use as an activity's content view.
 */
package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the layout file 'activity_feedback.xml'.
 *
 * @see ViewBinding
 */
public final class FeedbackBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts the given view to ConstraintLayout, so any other
     * root type fails with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView emailButton;

    @NonNull
    public final TextView telegramButton;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final Toolbar toolbar;

    private FeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emailButton,
                            @NonNull TextView telegramButton, @NonNull TextView firstText,
                            @NonNull TextView secondText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.emailButton = emailButton;
        this.telegramButton = telegramButton;
        this.firstText = firstText;
        this.secondText = secondText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout parameters from
        // the parent, while the addView below decides attachment; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutRes.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedbackBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so breaking out of this labelled block
        // leaves id set to the first view, in this order, that was not found.
        missingId: {
            id = IdRes.btnEmail;
            TextView emailButton = ViewBindings.findChildViewById(rootView, id);
            if (emailButton == null) {
                break missingId;
            }

            id = IdRes.btnTelegram;
            TextView telegramButton = ViewBindings.findChildViewById(rootView, id);
            if (telegramButton == null) {
                break missingId;
            }

            id = IdRes.text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = IdRes.text2;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = IdRes.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new FeedbackBinding((ConstraintLayout) rootView, emailButton, telegramButton,
                    firstText, secondText, toolbar);
        }
        // Turns the remembered numeric ID into its resource name, so the error names the missing
        // view in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
