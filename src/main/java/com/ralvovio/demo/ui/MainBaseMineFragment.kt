/*
 * Builds the account screen by wiring click handlers on the inflated layout and keeping its rows
 * and buttons in step with remote configuration and the sign-in state held by UserManager.
 * updateButtonVisibility is the one place that decides what is shown. It is re-run from onDisplay,
 * onResume, the sign-status and user-info hooks, and after every successful user-info load.
 * onViewCreated must run before refreshUserInfo or the check-in tap, because both lateinit view
 * models are assigned there. A successful check-in shows the returned message and requests fresh
 * user info, which in turn re-runs the visibility pass.
 */
package com.ralvovio.demo.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.BuildConfigFlags
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.PackageUtils
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SignStatusEvent
import com.ralvovio.demo.StringIds2
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserCheckInViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

open class MainBaseMineFragment : ParentFragment {

    /**
     * Assigned in onViewCreated; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Also assigned in onViewCreated; a successful check-in result is fed back into
     * userInfoViewModel as a new info request.
     */
    private lateinit var checkinViewModel: UserCheckInViewModel

    private fun refreshUserInfo() {
        // The success observer registered in onViewCreated re-runs updateButtonVisibility when
        // this load finishes, so visibility is recomputed once immediately by onDisplay and again
        // when the data arrives.
        userInfoViewModel.info(false)
    }

    override fun onDisplay() {
        super.onDisplay()
        refreshUserInfo()
        updateButtonVisibility()
        
    }

    /**
     * Inflates the default layout; subclasses can pass their own layoutId, and because every
     * lookup below uses a safe call, ids absent from that layout are simply skipped.
     */
    constructor() : super(LayoutIds.fragment_main_mine)
    
    constructor(layoutId: Int) : super(layoutId)

    protected fun copyToClipboard(content: String) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", content)
        clipboard.setPrimaryClip(clip)
    }
    
    /**
     * Update button visibility based on RemoteConfig and login state
     * Hide buttons and sections with empty data, and hide layoutContact if all buttons are hidden
     */
    protected open fun updateButtonVisibility() {
        // An empty value counts as unset, so getEmail() returning "" hides btnEmail.
        val hasEmail = RemoteConfigRepository.getEmail().isNotEmpty()
        val hasTelegram = RemoteConfigRepository.getTelegram().isNotEmpty()
        // The website button shows only when it is enabled and the website is set
        val hasWebsite = BuildConfigFlags.isWebsiteEnabled && !RemoteConfigRepository.getHostUrl().isNullOrEmpty()
        
        // Update button visibility
        view?.findViewById<View>(ResourceIds.btnEmail)?.visibility = 
            if (hasEmail) View.VISIBLE else View.GONE
        // btnWebsite is not touched here because its visibility is set in onViewCreated;
        // hasWebsite only keeps the contact section alive. With no email and no telegram but the
        // website enabled and a host URL set, layoutContact stays visible with only the website
        // button.
        view?.findViewById<View>(ResourceIds.btnTelegram)?.visibility = 
            if (hasTelegram) View.VISIBLE else View.GONE
        
        // Hide entire layoutContact if all buttons are hidden
        view?.findViewById<View>(ResourceIds.layoutContact)?.visibility = 
            if (hasEmail || hasTelegram || hasWebsite) View.VISIBLE else View.GONE
        
        // Update visibility for logged-in buttons
        val userSession = UserManager.getInstance()
        // When signed in, five views are always shown and check-in additionally needs the remote
        // flag; when signed out, all seven are hidden, including check-in regardless of the flag.
        if (userSession.isSignedIn()) {
            view?.findViewById<View>(ResourceIds.btnSignOut)?.visibility = View.VISIBLE
            view?.findViewById<View>(ResourceIds.btnCheckin)?.visibility = 
                if (RemoteConfigRepository.isCheckinEnabled()) View.VISIBLE else View.GONE
            view?.findViewById<View>(ResourceIds.layoutTraffic)?.visibility = View.VISIBLE
            view?.findViewById<View>(ResourceIds.layoutInfo)?.visibility = View.VISIBLE
            view?.findViewById<View>(ResourceIds.itemTraffic)?.visibility = View.VISIBLE
            view?.findViewById<View>(ResourceIds.itemInfo)?.visibility = View.VISIBLE
            view?.findViewById<View>(ResourceIds.layoutInvite)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(ResourceIds.btnSignOut)?.visibility = View.GONE
            view?.findViewById<View>(ResourceIds.btnCheckin)?.visibility = View.GONE
            view?.findViewById<View>(ResourceIds.layoutTraffic)?.visibility = View.GONE
            view?.findViewById<View>(ResourceIds.layoutInfo)?.visibility = View.GONE
            view?.findViewById<View>(ResourceIds.itemTraffic)?.visibility = View.GONE
            view?.findViewById<View>(ResourceIds.itemInfo)?.visibility = View.GONE
            view?.findViewById<View>(ResourceIds.layoutInvite)?.visibility = View.GONE
        }
    }

    /**
     * Recomputes on return from screens launched below, such as login or password change, where
     * the sign-in state or remote values may have changed.
     */
    override fun onResume() {
        super.onResume()
        updateButtonVisibility()
    }

    /**
     * Neither hook reads its argument; both only recompute visibility, and subclasses may override
     * them to do more.
     */
    open fun onSignStatusChanged(e: SignStatusEvent) {
        updateButtonVisibility()
    }

    open fun onUserInfoUpdated(data: String) {
        // When user info is updated, refresh buttons
        updateButtonVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // A tap only opens login while signed out; when signed in it does nothing.
        view.findViewById<View>(ResourceIds.btnSign)?.setOnClickListener {
            if (!UserManager.getInstance().isSignedIn()) {
                context?.let { Navigator.toLogin(it) }
            }
        }

        view.findViewById<View>(ResourceIds.btnEmail)?.setOnClickListener {
            val email = RemoteConfigRepository.getEmail()
            // If no app handles the mailto: SENDTO intent, startActivity throws and the catch
            // falls back to a dialog that shows the address and offers to copy it.
            try {
                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:$email")
                }
                startActivity(emailIntent)
            } catch (e: Exception) {
                com.ralvovio.common.widget.dialog.MessageDialog.Builder(context)
                    .setTitle(StringIds2.dialog_email_title)
                    .setMessage(email)
                    .setPositiveButton(StringIds2.dialog_email_copy) { dialog, _ ->
                        copyToClipboard(email)
                        dialog.dismiss()
                    }
                    .setNegativeButton(StringIds2.text_cancel, null)
                    .show()
            }
        }

        view.findViewById<View>(ResourceIds.btnRate)?.setOnClickListener {
            // When the fragment has no context, an empty package name is passed on.
            val packageName = context?.packageName ?: ""
            Navigator.openMarket(context, packageName)
        }

        view.findViewById<View>(ResourceIds.btnExcharge)?.setOnClickListener {
            // requireContext and requireActivity throw IllegalStateException if the fragment is
            // detached, unlike the context?-based handlers nearby.
            Navigator.openExchange(requireContext())
        }

        view.findViewById<View>(ResourceIds.btnOrder)?.setOnClickListener {
            ActivityNavigator.navigate(requireActivity(), OrderListActivity::class.java)
        }

        view.findViewById<View>(ResourceIds.btnTelegram)?.setOnClickListener {
            val telegramUrl = RemoteConfigRepository.getTelegram()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl))
            
            // Stays false unless startActivity returned normally. The second client is tried only
            // when the first is not installed, and setPackage pins the intent to that app, so no
            // other handler such as a browser is used.
            var opened = false
            if (PackageUtils.isPackageInstalled(context, "org.telegram.messenger")) {
                try {
                    intent.setPackage("org.telegram.messenger")
                    context?.startActivity(intent)
                    opened = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (PackageUtils.isPackageInstalled(context, "org.thunderdog.challegram")) {
                try {
                    intent.setPackage("org.thunderdog.challegram")
                    context?.startActivity(intent)
                    opened = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            
            // The error toast appears only when the host activity is a ParentActivity; otherwise
            // the failure is silent.
            if (!opened) {
                (context as? ParentActivity)?.showToast(StringIds2.error_telegram_group)
            }
        }

        view.findViewById<View>(ResourceIds.layoutPassword)?.setOnClickListener {
            ActivityNavigator.navigate(requireActivity(), UpdatePasswordActivity::class.java)
        }

        view.findViewById<View>(ResourceIds.layoutInvite)?.setOnClickListener {
            ActivityNavigator.navigate(requireActivity(), InviteActivity::class.java)
        }

        view.findViewById<View>(ResourceIds.btnSignOut)?.setOnClickListener {
            // This handler does not update visibility itself; the screen changes only when
            // onSignStatusChanged or onResume next runs.
            UserManager.getInstance().signOut()
        }

        view.findViewById<View>(ResourceIds.btnShare)?.setOnClickListener {
            startActivity(Intent(context, ShareActivity::class.java))
        }

        view.findViewById<View>(ResourceIds.btnPrivacy)?.setOnClickListener {
            Navigator.openPrivacy(context)
        }

        view.findViewById<View>(ResourceIds.btnCheckin)?.setOnClickListener {
            // The request is fired without waiting, so the ad below is launched before any
            // check-in result arrives.
            checkinViewModel.checkin()
            // Đồng thời hiển thị quảng cáo checkin
            activity?.let {
                com.ralvovio.demo.displayCheckInAd(it)
            }
        }

        view.findViewById<View>(ResourceIds.btnWebsite)?.let { websiteBtn ->
            websiteBtn.setOnClickListener {
                Navigator.openWebsite(activity as ParentActivity?)
            }
            // Applies the same rule as hasWebsite in updateButtonVisibility, but only once at view
            // creation, since that method leaves btnWebsite alone.
            val isWebsiteEnabled = BuildConfigFlags.isWebsiteEnabled
            val website = RemoteConfigRepository.getHostUrl()
            websiteBtn.visibility = if (isWebsiteEnabled && !website.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        view.findViewById<View>(ResourceIds.layoutTicket)?.setOnClickListener {
            ActivityNavigator.navigate(requireActivity(), TicketListActivity::class.java)
        }

        // ViewModel for user info
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Only Success re-runs the visibility pass; any other state is logged and otherwise
        // ignored.
        userInfoViewModel.observerData(this) { mData ->
            when (mData) {
                is Resource.Success -> {
                    // User info loaded successfully
                    updateButtonVisibility()
                }
                else -> {
                    Logger.log("when - else empty")
                }
            }
        }

        // ViewModel for check-in
        checkinViewModel = ViewModelProviders.of(this).get(UserCheckInViewModel::class.java)
        checkinViewModel.setView(this)
        checkinViewModel.observerData(this) { mData ->
            when (mData) {
                is Resource.Success -> {
                    // A null message shows no toast. The follow-up info(false) makes the success
                    // observer above recompute visibility from freshly loaded data.
                    mData.data?.msg?.let { showToast(it) }
                    userInfoViewModel.info(false)
                }
                else -> Logger.log("when - else empty")
            }
        }
    }
}
