package com.ralvovio.common.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's message dialog: an AlertDialog, built directly or through its Builder.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
