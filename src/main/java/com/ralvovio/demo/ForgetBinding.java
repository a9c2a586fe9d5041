/*
 * Binds the views of an inflated form layout with three text inputs, two image views, a send-code
 * view, a submit button, a label and a toolbar to typed fields. Both inflate overloads end in
 * bind, and bind can also wrap a root that was inflated elsewhere. bind looks up all nine views by
 * ID and either returns a complete immutable holder or throws, naming the first view it could not
 * find. The fields are final, so a binding stays tied to the one view tree it was built from.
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

/**
 * View binding for the layout file 'activity_forget_v2b.xml'.
 *
 * @see ViewBinding
 */
public final class ForgetBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind requires the passed view to be a ConstraintLayout and
     * casts it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView passwordDisplay;

    @NonNull
    public final TextView sendCode;

    @NonNull
    public final Button submit;

    @NonNull
    public final ImageView image;

    @NonNull
    public final EditText inputCode;

    @NonNull
    public final EditText inputPassword;

    @NonNull
    public final EditText inputUsername;

    @NonNull
    public final TextView text1;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so instances only come from bind, which has already checked that every argument was
     * found.
     */
    private ForgetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView passwordDisplay,
                          @NonNull TextView sendCode, @NonNull Button submit,
                          @NonNull ImageView image, @NonNull EditText inputCode,
                          @NonNull EditText inputPassword, @NonNull EditText inputUsername,
                          @NonNull TextView text1, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.passwordDisplay = passwordDisplay;
        this.sendCode = sendCode;
        this.submit = submit;
        this.image = image;
        this.inputCode = inputCode;
        this.inputPassword = inputPassword;
        this.inputUsername = inputUsername;
        this.text1 = text1;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ForgetBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller must add the root to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ForgetBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so that the inflater can build matching layout parameters;
        // attachment happens just below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutRes.activity_forget_v2b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ForgetBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its ID before searching, so a break leaves id naming the missing
        // view; the order of lookups decides which view is reported when several are absent.
        missingId: {
            id = IdRes.btnPasswordDisplay;
            ImageView passwordDisplay = ViewBindings.findChildViewById(rootView, id);
            if (passwordDisplay == null) {
                break missingId;
            }

            id = IdRes.btnSendCode;
            TextView sendCode = ViewBindings.findChildViewById(rootView, id);
            if (sendCode == null) {
                break missingId;
            }

            id = IdRes.btnSubmit;
            Button submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            id = IdRes.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = IdRes.inputCode;
            EditText inputCode = ViewBindings.findChildViewById(rootView, id);
            if (inputCode == null) {
                break missingId;
            }

            id = IdRes.inputPassword;
            EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
            if (inputPassword == null) {
                break missingId;
            }

            id = IdRes.inputUsername;
            EditText inputUsername = ViewBindings.findChildViewById(rootView, id);
            if (inputUsername == null) {
                break missingId;
            }

            id = IdRes.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = IdRes.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast happens only after all nine lookups succeed, so a missing view is reported
            // before a wrong root type.
            return new ForgetBinding((ConstraintLayout) rootView, passwordDisplay, sendCode, submit,
                    image, inputCode, inputPassword, inputUsername, text1, toolbar);
        }
        // Turns the numeric ID into its resource name so that the exception message identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
