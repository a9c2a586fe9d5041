package com.ralvovio.demo.ui

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.RemoteConfigRepository
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    @get:Rule
    val standIn = PanelStandIn()

    @Test
    fun qrCodeDecodesToTheShareLink() {
        standIn.signUp()
        val screen = Robolectric.buildActivity(ShareActivity::class.java).setup()
        val activity = screen.get()
        val image = activity.findViewById<ImageView>(R.id.qrCode)
        standIn.waitFor { image.drawable != null }
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        val text = QRCodeReader().decode(source, mapOf(DecodeHintType.PURE_BARCODE to true)).text
        assertEquals(RemoteConfigRepository.getHostUrl(), text)
        assertTitleAndUp(screen, "Share")
    }

    @Test
    fun feedbackSendsMailOrCopiesTheAddressAndNeedsTelegram() {
        standIn.signUp()
        val share = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        share.findViewById<View>(R.id.btnFeedback).performClick()
        val opened = shadowOf(share).nextStartedActivity
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, opened).setup().get()
        feedback.findViewById<View>(R.id.btnEmail).performClick()
        val mail = shadowOf(feedback).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // with no mail app the address is offered for copying
        shadowOf(feedback.application).checkActivities(true)
        feedback.findViewById<View>(R.id.btnEmail).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        standIn.idle()
        val clip = feedback.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(mail.data!!.schemeSpecificPart, clip)
        feedback.findViewById<View>(R.id.btnTelegram).performClick()
        assertEquals(feedback.getString(R.string.error_telegram_group), ShadowToast.getTextOfLatestToast())
    }
}
