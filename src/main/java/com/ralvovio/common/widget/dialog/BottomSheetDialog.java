package com.ralvovio.common.widget.dialog;

import android.content.Context;

/**
 * The app's bottom sheet dialog: Material's, opened from the bottom of the screen.
 */
public class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {

    public BottomSheetDialog(Context context) {
        super(context);
    }
}
