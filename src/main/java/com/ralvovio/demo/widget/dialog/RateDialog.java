/*
 * Shows a rating prompt built on MessageDialog. The constructor sets the title and two buttons.
 * The positive button opens the store page for the hosting app's own package through Navigator,
 * and the negative button only dismisses the dialog.
 */
package com.ralvovio.demo.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.ralvovio.common.widget.dialog.MessageDialog;
import com.ralvovio.demo.Navigator;
import com.ralvovio.demo.StringIds2;

// 评分弹窗
public class RateDialog extends MessageDialog {
    public RateDialog(@NonNull Context context) {
        super(context);

        // 设置弹窗的标题
        this.setTitle(StringIds2.dialog_rate_title);
        // Each button lambda forwards to a private method, so changing what a press does only
        // means editing that method.
        this.setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(StringIds2.dialog_rate_select), (dialog, which) ->
                {
                    openRating(context, dialog, which);
                });
        this.setButton(DialogInterface.BUTTON_NEGATIVE,context.getString(StringIds2.dialog_rate_cancel), (dialog, which) ->
        {
            onCancelClicked(dialog, which);
        });
    }

    private static void openRating(Context context, DialogInterface dialog, int which) {
        // The package name comes from the context, so the store page always targets whichever app
        // shows the dialog.
        Navigator.openMarket(context, context.getPackageName());
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        this.dismiss();
    }
}
