package com.ralvovio.demo

import android.content.Context
import android.net.Uri

/** The customer chat (Crisp) of the config's crisp key, opened for the signed-in user's e-mail. */
object HelpCenter {

    private const val CHAT = "https://go.crisp.chat/chat/embed/"

    private var email: String? = null

    /** Takes the signed-in user's e-mail for the next chat. */
    @JvmStatic
    fun refresh() {
        email = if (UserManager.getInstance().isSignedIn()) UserManager.getInstance().getEmail() else null
    }

    /** Opens the chat; does nothing without a context or a crisp key. */
    @JvmStatic
    fun open(context: Context?) {
        val key = RemoteConfigRepository.getCrispKey()
        if (context == null || key.isEmpty()) return
        val uri = Uri.parse(CHAT).buildUpon().appendQueryParameter("website_id", key)
        email?.let { uri.appendQueryParameter("user_email", it) }
        Navigator.view(context, uri.build().toString())
    }
}
