/*
 * Fills the "mine" tab of the main screen from the signed-in user's stored data and lets the user
 * start a traffic-reset order. updateButtonVisibility overrides a base-class hook: it keeps the
 * base behaviour and adds the plan name, contact fields, avatar, traffic figures, balance and
 * expiry date for VIP users. onViewCreated wires the buttons and binds an OrderCreateViewModel. A
 * reset click shows a loading state and asks the view model for an order; handleResource later
 * clears the loading state and shows the returned text or error. RxBus registration spans onCreate
 * to onDestroy, so the tagged sign-in and user-info events reach the inherited handlers.
 */
package com.ralvovio.demo.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.ExpireDateBinder
import com.ralvovio.demo.FragmentTracker
import com.ralvovio.demo.ImageLoader
import com.ralvovio.demo.JsonUtils
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.MathUtil
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SignStatusEvent
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.OrderCreateViewModel

class MainMineFragment : MainBaseMineFragment(LayoutIds.fragment_main_mine_v2b) {

    companion object {
        fun create(): MainMineFragment = MainMineFragment()
    }

    /**
     * Assigned in onViewCreated, in the same call that wires the reset button, so it is set before
     * any reset click can arrive; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var resetTrafficOrderViewModel: OrderCreateViewModel

    override fun updateButtonVisibility() {
        // Runs the base behaviour first, so the values set below are the ones left on screen.
        super.updateButtonVisibility()
        if (UserManager.getInstance().isVip()) {
            // The plan name comes from the JSON string stored under "tup", parsed as Plan; if
            // parsing yields null, the label is set to null.
            requireView().findViewById<TextView>(ResourceIds.textVIP).text =
                JsonUtils.fromJson(UserManager.getInstance().getString("tup", ""), Plan::class.java)?.name

            // A null nickname fails this check because null == true is false. Only a non-empty
            // email with an empty-string nickname shows the email as the name and hides the email
            // line; every other case shows the nickname, possibly null, plus an "Email:" line.
            if (UserManager.getInstance().getEmail()?.isNotEmpty() == true && UserManager.getInstance().getNickName()?.isEmpty() == true) {
                requireView().findViewById<TextView>(ResourceIds.textName).text = UserManager.getInstance().getEmail()
                requireView().findViewById<TextView>(ResourceIds.textEmail).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(ResourceIds.textName).text = UserManager.getInstance().getNickName()
                requireView().findViewById<TextView>(ResourceIds.textEmail).text = "Email: ${UserManager.getInstance().getEmail()}"
            }
            
            ImageLoader.load(context, requireView().findViewById<ImageView>(ResourceIds.image), UserManager.getInstance().getAvatar())

            // 流量使用情况
            val trafficStats = UserManager.getInstance().getTraffic()
            // Index 0 of getTraffic feeds the total, 1 the used amount and 2 today's usage, so the
            // result must hold at least three entries; each is shown through PriceFormatter's
            // formatFileSize extension.
            requireView().findViewById<TextView>(ResourceIds.textTrafficTotal).text = with(PriceFormatter) { trafficStats[0].formatFileSize() }
            requireView().findViewById<TextView>(ResourceIds.textTrafficUsed).text = with(PriceFormatter) { trafficStats[1].formatFileSize() }
            requireView().findViewById<TextView>(ResourceIds.textTrafficToday).text = with(PriceFormatter) { trafficStats[2].formatFileSize() }
            // The progress label reuses the used and total values in the form "used / total".
            requireView().findViewById<TextView>(ResourceIds.textTrafficProgress).text = "${with(PriceFormatter) { trafficStats[1].formatFileSize() }} / ${with(PriceFormatter) { trafficStats[0].formatFileSize() }}"
            
            // Multiplies before dividing so integer division keeps the percentage: 512 used over a
            // divisor of 2048 gives 51200 / 2048 = 25. The total goes through MathUtil.maxLong
            // with 1L before it is used as the divisor.
            val progressPercent = (trafficStats[1] * 100 / MathUtil.maxLong(trafficStats[0], 1L)).toInt()
            // The percentage goes through MathUtil.maxInt with 3 before it reaches the bar.
            requireView().findViewById<ProgressBar>(ResourceIds.progressTraffic).progress = MathUtil.maxInt(progressPercent, 3)

            requireView().findViewById<TextView>(ResourceIds.textMoney).text = UserManager.getInstance().getMoney()

            // VIP 到期日显示
            val expireContainer = requireView().findViewById<TextView>(ResourceIds.textVipExpireDate)
            ExpireDateBinder.bind(expireContainer)

        } else {
            // Only name and email are cleared for non-VIP users; the traffic, balance, avatar and
            // expiry views keep whatever they held before.
            requireView().findViewById<TextView>(ResourceIds.textName).text = ""
            requireView().findViewById<TextView>(ResourceIds.textEmail).text = ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy means the bus holds this fragment only
        // between those two callbacks.
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    /**
     * The annotation carries the thread and tag, and the override only forwards to the base
     * handler, so "sign_in_status_changed" events reach it on the main thread.
     */
    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("sign_in_status_changed")]
    )
    override fun onSignStatusChanged(event: SignStatusEvent) {
        super.onSignStatusChanged(event)
    }

    /**
     * Same pattern for "user_info_updated": the subscription lives on this class, while the
     * handling stays in the base class.
     */
    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("user_info_updated")]
    )
    override fun onUserInfoUpdated(info: String) {
        super.onUserInfoUpdated(info)
    }

    /**
     * Click handlers take a View so they can be passed as View.OnClickListener references in
     * onViewCreated.
     */
    private fun openOrderList(view: View) {
        ActivityNavigator.navigate(requireActivity(), OrderListActivity::class.java)
    }

    private fun signOut(view: View) {
        UserManager.getInstance().signOut()
    }

    private fun openShare(view: View) {
        startActivity(Intent(context, ShareActivity::class.java))
    }

    private fun openPrivacy(view: View) {
        Navigator.openPrivacy(context)
    }

    private fun confirmTrafficReset(view: View) {
        // The activity is cast with as ParentActivity?, which gives null when the fragment has no
        // activity and throws for an activity of another type; the reset runs only from the block
        // given to checkLoginThen.
        FragmentTracker.checkLoginThen(activity as ParentActivity?) {
            resetTrafficOrder()
        }
    }

    private fun resetTrafficOrder() {
        // showLoading here pairs with the dismissLoading call at the start of handleResource,
        // which runs for whatever the view model posts.
        showLoading()
        // The order uses the "reset_price" key and the id of the plan stored under "tup"; when no
        // plan parses, the id passed is null.
        resetTrafficOrderViewModel.create(
            "reset_price",
            JsonUtils.fromJson(UserManager.getInstance().getString("tup", ""), Plan::class.java)?.id
        )
    }

    private fun openTrafficLogs(view: View) {
        ActivityNavigator.navigate(requireActivity(), TrafficLogsActivity::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hide check-in in mine v2b
        requireView().findViewById<View>(ResourceIds.btnCheckin).visibility = View.GONE
        requireView().findViewById<View>(ResourceIds.btnOrder).setOnClickListener(::openOrderList)
        requireView().findViewById<View>(ResourceIds.btnSignOut).setOnClickListener(::signOut)
        requireView().findViewById<View>(ResourceIds.btnShare).setOnClickListener(::openShare)
        requireView().findViewById<View>(ResourceIds.btnPrivacy).setOnClickListener(::openPrivacy)
        requireView().findViewById<View>(ResourceIds.btnTrafficReset)
            .setOnClickListener(::confirmTrafficReset)
        requireView().findViewById<View>(ResourceIds.layoutTrafficLog)
            .setOnClickListener(::openTrafficLogs)

        // ViewModelProviders.of(this) scopes the view model to this fragment's ViewModelStore.
        resetTrafficOrderViewModel = ViewModelProviders.of(this).get(OrderCreateViewModel::class.java)
        // Every resource the view model posts goes to handleResource.
        resetTrafficOrderViewModel.observerData(this) { resource ->
            handleResource(resource)
        }
    }

    private fun handleResource(resource: Resource<*>?) {
        // Loading is dismissed before branching, so a null or unmatched resource also clears it.
        dismissLoading()
        // Success data is cast to String?: null data shows nothing, and data of another type
        // throws ClassCastException; otherwise the text goes to FragmentTracker.showMessage.
        when (resource) {
            is Resource.Success -> {
                (resource.data as String?)?.let { paymentUrl ->
                    FragmentTracker.showMessage(activity as ParentActivity?, paymentUrl)
                }
            }

            is Resource.Failure -> {
                // A failure whose throwable has no message shows an empty toast text.
                showToast(resource.throwable.message ?: "")
            }

            else -> {
                // States other than success and failure, including null, are only logged.
                Logger.log("when - else empty")
            }
        }
    }
}
