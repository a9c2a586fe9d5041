/*
 * Shows a share QR code taken from AppStore and a button that sends feedback. When the stored code
 * is generable, its content is drawn into a bitmap sized to the ImageView's measured width;
 * otherwise the content is handed to ImageLoader as the image to load.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.ImageLoader
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.QrCodeGenerator
import com.ralvovio.demo.ResourceIds

class ShareActivity : ParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_share)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        run {
            val imageView: ImageView = findViewById(ResourceIds.qrCode)
            val qrCode = AppStore.getInstance().qrCode
            if (qrCode.generable) {
                imageView.setImageBitmap(
                    QrCodeGenerator.generate(
                        qrCode.content,
                        imageView.measuredWidth
                    )
                )
            } else {
                ImageLoader.load(this, imageView, qrCode.content)
            }
        }
        // The safe call skips the listener when the layout has no feedback button.
        findViewById<View>(ResourceIds.btnFeedback)?.setOnClickListener { openFeedback(this, it) }
    }

    private fun openFeedback(activity: ShareActivity, v: View) {
        Navigator.sendFeedback(activity.self(), activity.packageName)
    }
}
