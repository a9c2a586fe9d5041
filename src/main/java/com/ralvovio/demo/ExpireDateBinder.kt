package com.ralvovio.demo

import android.widget.TextView

/** Shows the signed-in user's plan expiry date. */
object ExpireDateBinder {
    fun bind(view: TextView?) {
        view?.text = UserManager.getInstance().getVipExpireTimeText()
    }
}
