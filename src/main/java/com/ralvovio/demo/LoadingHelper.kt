package com.ralvovio.demo

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import androidx.annotation.StringRes

/** Toasts and a modal progress dialog for one activity. */
@Suppress("DEPRECATION")
class LoadingHelper(private val activity: Activity) {

    private var dialog: ProgressDialog? = null

    fun toast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    fun toastRes(@StringRes resId: Int) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()
    }

    fun show() {
        if (activity.isFinishing) return
        val current = dialog ?: ProgressDialog(activity).apply { setCancelable(false) }.also { dialog = it }
        if (!current.isShowing) current.show()
    }

    fun hide() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
