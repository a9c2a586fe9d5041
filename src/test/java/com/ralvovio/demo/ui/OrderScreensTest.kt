package com.ralvovio.demo.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hwangjr.rxbus.RxBus
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ralvovio.demo.ApiRoutes
import com.ralvovio.demo.PanelStandIn
import com.ralvovio.demo.R
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.UserRepository
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.server.PanelServer
import com.ralvovio.presentation.bean.UserEditor
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class OrderScreensTest {
    @get:Rule
    val panel = PanelStandIn()

    @Before
    fun signIn() {
        RemoteConfigRepository.loadConfig().toBlocking().single()
        RxBus.get().post("host_changed", panel.server.url())
        shadowOf(Looper.getMainLooper()).idle()
        val editor = UserEditor().apply { email = "bob@mail.test"; password = "password1" }
        UserRepository.sendEmailCode(editor.email).toBlocking().first()
        editor.code = panel.panel.emailCode(editor.email)
        UserRepository.signUp(editor).toBlocking().first()
        editor.code = null
        UserRepository.signIn(editor).toBlocking().first()
    }

    private fun waitFor(condition: () -> Boolean) = panel.waitFor(condition)

    private fun row(list: RecyclerView, position: Int): View? = list.findViewHolderForAdapterPosition(position)?.itemView

    private fun status(tradeNo: String) = UserRepository.getOrder(tradeNo).toBlocking().first().status

    @Test
    fun aCycleAndAPercentPromoGiveTheDiscountedTotalAndSubmittingOpensTheNewOrder() {
        val activity = panel.open(OrderActivity::class.java, Intent().putExtra("id", "1"))
        val cycles = activity.findViewById<RecyclerView>(ResourceIds.recyclerCycle)
        waitFor { row(cycles, 1) != null }
        row(cycles, 1)!!.performClick()
        activity.findViewById<EditText>(ResourceIds.inputPromo).setText("WELCOME10")
        activity.findViewById<View>(ResourceIds.btnPromo).performClick()
        val total = activity.findViewById<TextView>(ResourceIds.textTotal)
        waitFor { total.text.toString() == "￥13.50" }
        activity.findViewById<View>(ResourceIds.btnSubmit).performClick()
        var next: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(OrderDescActivity::class.java.name, next!!.component!!.className)
        assertEquals(1350, UserRepository.getOrder(next!!.getStringExtra("id")).toBlocking().first().totalAmount)
    }

    @Test
    fun theOrderListShowsPaidAndUnpaidOrdersAndCancelsTheUnpaidOne() {
        val paid = UserRepository.createOrder("month_price", "1", null).toBlocking().first()
        val payType = PayType().apply { id = "1"; method = "alipay" }
        URL(UserRepository.createPayment(PayRequestEditor().apply { orderNo = paid; this.payType = payType }).toBlocking().first().url).readText()
        val unpaid = UserRepository.createOrder("month_price", "2", null).toBlocking().first()
        val screen = panel.build(OrderListActivity::class.java).setup()
        val list = screen.get().findViewById<com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView>(ResourceIds.recycler).recycler
        waitFor { row(list, 1) != null }
        val statuses = { (0..1).map { row(list, it)?.findViewById<TextView>(ResourceIds.textStatus)?.text.toString() } }
        assertEquals(setOf("Order paid", "Unpaid"), statuses().toSet())
        row(list, statuses().indexOf("Unpaid"))!!.findViewById<View>(ResourceIds.btnCancel).performClick()
        waitFor { statuses().toSet() == setOf("Order paid", "Order cancelled") }
        assertEquals(2, status(unpaid))
        assertTitleAndUp(screen, "My orders")
    }

    @Test
    fun aDismissedPurchaseDialogCancelsTheUnpaidOrder() {
        val tradeNo = UserRepository.createOrder("month_price", "1", null).toBlocking().first()
        val screen = panel.build(OrderListActivity::class.java).setup()
        val dialog = PurchaseDialog(screen.get())
        dialog.setCancelUnpaidOnDismiss(true)
        dialog.showOrder(tradeNo)
        dialog.show()
        waitFor { dialog.findViewById<TextView>(ResourceIds.textAmount)!!.text.toString() == "￥1.00" }
        assertEquals("Basic x Monthly", dialog.findViewById<TextView>(ResourceIds.textName)!!.text.toString())
        dialog.dismiss()
        waitFor { status(tradeNo) == 2 }
    }

    private fun open(tradeNo: String): ActivityController<OrderDescActivity> {
        val intent = Intent().putExtra("id", tradeNo)
        val controller = panel.build(OrderDescActivity::class.java, intent).setup()
        val activity = controller.get()
        waitFor { activity.findViewById<View>(ResourceIds.textNo).let { it != null && (it as TextView).text.isNotEmpty() } }
        return controller
    }

    @Test
    fun payingOpensThePayPageAndReturningSeesThePaidOrder() {
        val tradeNo = UserRepository.createOrder("month_price", "1", null).toBlocking().first()
        val controller = open(tradeNo)
        val activity = controller.get()
        assertEquals("Monthly", activity.findViewById<TextView>(ResourceIds.textCycle).text.toString())
        waitFor { activity.findViewById<View>(ResourceIds.recyclerCycle).let { (it as RecyclerView).adapter!!.itemCount > 0 } }
        activity.findViewById<View>(ResourceIds.btnPay).performClick()
        var payPage: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { payPage = it } != null }
        assertEquals(ParentPlusWebPayActivity::class.java.name, payPage!!.component!!.className)
        URL(payPage!!.getStringExtra("url")).readText()
        controller.pause().stop().restart().start().resume()
        waitFor { activity.isFinishing }
        assertEquals(activity.getString(com.ralvovio.demo.StringIds2.pay_status_success), ShadowToast.getTextOfLatestToast())
        assertEquals(3, status(tradeNo))
    }

    @Test
    fun aHalfYearlyOrdersDetailAndPurchaseDialogShowItsCycleAndPriceBesideTheLabels() {
        val tradeNo = UserRepository.createOrder("half_year_price", "2", null).toBlocking().first()
        val screen = open(tradeNo)
        val text = { id: Int -> screen.get().findViewById<TextView>(id) }
        val shown = { ids: List<Int> -> ids.map { text(it).text.toString() } }
        val rows = listOf(R.id.text13 to R.id.textCycle, R.id.text3 to R.id.textNameDesc, R.id.text26 to R.id.textPriceDesc)
        assertEquals(listOf("Cycle", "Details", "Amount"), shown(rows.map { it.first }))
        assertEquals(listOf("Half-yearly", "Pro x Half-yearly", "￥70.00"), shown(rows.map { it.second }))
        val line = { id: Int -> text(id).let { it.top + it.baseline } }
        assertEquals(rows.map { line(it.first) }, rows.map { line(it.second) })
        assertEquals(3, rows.map { line(it.first) }.toSet().size)

        val dialog = PurchaseDialog(screen.get())
        dialog.showOrder(tradeNo)
        dialog.show()
        waitFor { dialog.findViewById<TextView>(ResourceIds.textName)!!.text.toString() == "Pro x Half-yearly" }
        assertEquals("￥70.00", dialog.findViewById<TextView>(ResourceIds.textPrice)!!.text.toString())
        dialog.dismiss()
    }

    @Test
    fun aPlanWithoutPayCyclesOpensAndPayingWithNoPayMethodsShowsThePanelsRefusal() {
        val plan = panel.open(OrderActivity::class.java, Intent().putExtra("data", Plan().apply { id = "3"; name = "Trial" }))
        assertEquals("Trial", plan.findViewById<TextView>(ResourceIds.textName).text.toString())

        panel.server.route("GET", "/" + ApiRoutes.PAY_METHODS) { PanelServer.Reply.json("[]") }
        val activity = open(UserRepository.createOrder("month_price", "1", null).toBlocking().first()).get()
        activity.findViewById<View>(ResourceIds.btnPay).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No such pay method", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closingCancelsTheOrder() {
        val tradeNo = UserRepository.createOrder("month_price", "1", null).toBlocking().first()
        val activity = open(tradeNo).get()
        activity.findViewById<View>(ResourceIds.btnClose).performClick()
        waitFor { activity.isFinishing }
        assertEquals(2, status(tradeNo))
    }

    private fun decode(qrCode: Bitmap): String {
        val pixels = IntArray(qrCode.width * qrCode.height).also { qrCode.getPixels(it, 0, qrCode.width, 0, 0, qrCode.width, qrCode.height) }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qrCode.width, qrCode.height, pixels)))).text
    }

    @Test
    fun aTopUpPaidThroughTheCheckoutQrCodeRaisesTheBalance() {
        val activity = panel.open(PayRechargeActivity::class.java)
        val balance = activity.findViewById<TextView>(ResourceIds.textBalance).text.toString()
        activity.findViewById<EditText>(ResourceIds.inputMoney).setText("12.50")
        val payTypes = activity.findViewById<RecyclerView>(ResourceIds.recyclerPayType)
        waitFor { row(payTypes, 0) != null }
        row(payTypes, 0)!!.performClick()
        waitFor { ShadowDialog.getLatestDialog() is CheckoutDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("￥12.50", dialog.findViewById<TextView>(R.id.tvAmount).text.toString())
        URL(decode((dialog.findViewById<ImageView>(R.id.imageQrcode).drawable as BitmapDrawable).bitmap)).readText()
        dialog.findViewById<View>(ResourceIds.btnConfirm).performClick()
        val balanceText = activity.findViewById<TextView>(ResourceIds.textBalance)
        waitFor { balanceText.text.toString() != balance }
        val deposit = UserRepository.orders().toBlocking().first().single()
        assertEquals(1250 to 3, deposit.totalAmount to deposit.status)
    }
}
