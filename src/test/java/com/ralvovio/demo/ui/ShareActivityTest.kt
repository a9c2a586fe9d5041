package com.ralvovio.demo.ui

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.RemoteConfigRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    @get:Rule
    val standIn = PanelStandIn()

    @Test
    fun qrCodeDecodesToTheShareLink() {
        standIn.signUp()
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        val image = activity.findViewById<ImageView>(R.id.qrCode)
        standIn.waitFor { image.drawable != null }
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        val text = QRCodeReader().decode(source, mapOf(DecodeHintType.PURE_BARCODE to true)).text
        assertEquals(RemoteConfigRepository.getHostUrl(), text)
    }
}
