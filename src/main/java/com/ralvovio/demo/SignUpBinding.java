/*
 * Binds the eighteen views of an inflated sign-up layout to typed fields. The views are image
 * views, a send-code view, a submit button, five text inputs, labels, a toolbar, and a radio group
 * together with four radio buttons. Both inflate overloads end in bind, and bind can also wrap a
 * root that was inflated elsewhere. bind looks up every view by ID in a fixed order and returns a
 * complete immutable holder, or else throws with the name of the first missing view. getRoot
 * returns the root layout for use as the screen's content view.
 */
package com.ralvovio.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the layout file 'activity_sign_up.xml'.
 *
 * @see ViewBinding
 */
public final class SignUpBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts the passed view to ConstraintLayout, so any other
     * root type fails with a ClassCastException.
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
    public final RadioButton fbRadio;

    @NonNull
    public final ImageView image;

    @NonNull
    public final EditText inputCode;

    @NonNull
    public final EditText inputContact;

    @NonNull
    public final EditText inputNickname;

    @NonNull
    public final EditText inputPassword;

    @NonNull
    public final EditText inputUsername;

    @NonNull
    public final RadioButton qqRadio;

    /**
     * The group and the four RadioButton fields are each looked up from rootView on their own;
     * bind never checks that the buttons sit inside this group.
     */
    @NonNull
    public final RadioGroup radio;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text3;

    @NonNull
    public final RadioButton tgRadio;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RadioButton wxRadio;

    /**
     * Private, so every instance comes from bind, which guarantees that all seventeen views and
     * the root are non-null.
     */
    private SignUpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView passwordDisplay,
                            @NonNull TextView sendCode, @NonNull Button submit,
                            @NonNull RadioButton fbRadio, @NonNull ImageView image,
                            @NonNull EditText inputCode, @NonNull EditText inputContact,
                            @NonNull EditText inputNickname, @NonNull EditText inputPassword,
                            @NonNull EditText inputUsername, @NonNull RadioButton qqRadio,
                            @NonNull RadioGroup radio, @NonNull TextView text1,
                            @NonNull TextView text3, @NonNull RadioButton tgRadio,
                            @NonNull Toolbar toolbar, @NonNull RadioButton wxRadio) {
        this.rootView = rootView;
        this.passwordDisplay = passwordDisplay;
        this.sendCode = sendCode;
        this.submit = submit;
        this.fbRadio = fbRadio;
        this.image = image;
        this.inputCode = inputCode;
        this.inputContact = inputContact;
        this.inputNickname = inputNickname;
        this.inputPassword = inputPassword;
        this.inputUsername = inputUsername;
        this.qqRadio = qqRadio;
        this.radio = radio;
        this.text1 = text1;
        this.text3 = text3;
        this.tgRadio = tgRadio;
        this.toolbar = toolbar;
        this.wxRadio = wxRadio;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignUpBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout parameters and is left for the caller
        // to attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SignUpBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent with attach false lets the inflater size the root from the parent's
        // layout parameters, while the addView below performs the attachment; a null parent with
        // attachToParent true would fail at addView.
        View root = inflater.inflate(LayoutRes.activity_sign_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignUpBinding bind(@NonNull View rootView) {
        int id;
        // Each of the eighteen steps writes its ID to id before searching, so a break out of this
        // labelled block leaves id set to the view that was not found; the first missing one in
        // this order is the one reported.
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

            id = IdRes.fb;
            RadioButton fbRadio = ViewBindings.findChildViewById(rootView, id);
            if (fbRadio == null) {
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

            id = IdRes.inputContact;
            EditText inputContact = ViewBindings.findChildViewById(rootView, id);
            if (inputContact == null) {
                break missingId;
            }

            id = IdRes.inputNickname;
            EditText inputNickname = ViewBindings.findChildViewById(rootView, id);
            if (inputNickname == null) {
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

            id = IdRes.qq;
            RadioButton qqRadio = ViewBindings.findChildViewById(rootView, id);
            if (qqRadio == null) {
                break missingId;
            }

            id = IdRes.radio;
            RadioGroup radio = ViewBindings.findChildViewById(rootView, id);
            if (radio == null) {
                break missingId;
            }

            id = IdRes.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = IdRes.text3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = IdRes.tg;
            RadioButton tgRadio = ViewBindings.findChildViewById(rootView, id);
            if (tgRadio == null) {
                break missingId;
            }

            id = IdRes.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = IdRes.wx;
            RadioButton wxRadio = ViewBindings.findChildViewById(rootView, id);
            if (wxRadio == null) {
                break missingId;
            }

            // The cast is reached only after every lookup succeeds, so a missing view is reported
            // before a root of the wrong type.
            return new SignUpBinding((ConstraintLayout) rootView, passwordDisplay, sendCode,
                    submit, fbRadio, image, inputCode, inputContact, inputNickname, inputPassword,
                    inputUsername, qqRadio, radio, text1, text3, tgRadio, toolbar, wxRadio);
        }
        // Turns the remembered numeric ID into its resource name, so the message says which view
        // is missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
