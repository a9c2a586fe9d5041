package com.ralvovio.demo.widget.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.ralvovio.demo.R
import com.ralvovio.demo.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateDialogTest {
    @get:Rule
    val screens = Screens()

    @Test
    fun rateOpensTheStorePageAndNotNowCloses() {
        val activity = screens.open(Activity::class.java)
        activity.setTheme(R.style.AppTheme)
        val dialog = RateDialog(activity)
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market://details?id=${activity.packageName}", started.dataString)

        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
