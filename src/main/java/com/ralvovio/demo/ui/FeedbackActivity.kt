/*
 * Offers two feedback channels: an email button that opens a mail composer, and a button that
 * opens a group link in a Telegram app. When no mail app takes the mailto intent, a dialog shows
 * the address and can copy it to the clipboard. When neither supported Telegram package is
 * installed, or the launch fails, a toast reports the error.
 */
package com.ralvovio.demo.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.ralvovio.common.widget.dialog.MessageDialog
import com.ralvovio.demo.FeedbackBinding
import com.ralvovio.demo.PackageUtils
import com.ralvovio.demo.StringIds2

class FeedbackActivity : ParentActivity() {
    companion object {
        private const val EMAIL = "feedback@mail.example"
        private const val TELEGRAM = "https://t.me/example_group"
    }

    private val binding by lazy {
        FeedbackBinding.inflate(layoutInflater).apply {
            setContentView(root)
            if (this is ViewDataBinding) setLifecycleOwner(this@FeedbackActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching the lazy binding inflates the layout and sets it as content before the toolbar
        // is set up.
        binding
        initToolbar()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.emailButton.setOnClickListener { onEmailClick(it) }
        binding.telegramButton.setOnClickListener { onTelegramClick(it) }
    }

    private fun onEmailClick(view: View) {
        try {
            startActivity(Intent(Intent.ACTION_SENDTO)
                .setData(Uri.parse("mailto:${EMAIL}")))
        } catch (e: Exception) {
            MessageDialog.Builder(self())
                .setTitle(StringIds2.dialog_email_title)
                .setMessage(EMAIL)
                .setPositiveButton(StringIds2.dialog_email_copy) { dialog, _ ->
                    copyToClipboard(EMAIL)
                    dialog.dismiss()
                }
                .setNegativeButton(StringIds2.text_cancel, null)
                .show()
        }
    }

    private fun onTelegramClick(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(TELEGRAM))
        // The first installed client wins; if launching it throws, the second client is not tried
        // and control falls through to the toast.
        if (PackageUtils.isPackageInstalled(self(), "org.telegram.messenger")) {
            try {
                // setPackage pins the link to this client so the system does not pick another
                // handler.
                intent.setPackage("org.telegram.messenger")
                self().startActivity(intent)
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (PackageUtils.isPackageInstalled(self(), "org.thunderdog.challegram")) {
            try {
                intent.setPackage("org.thunderdog.challegram")
                self().startActivity(intent)
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val context = self()
        if (context is ParentActivity) {
            context.showToast(StringIds2.error_telegram_group)
        }
    }

    private fun copyToClipboard(text: String) {
        val clipboard = self()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", text)
        clipboard.setPrimaryClip(clip)
    }
}
