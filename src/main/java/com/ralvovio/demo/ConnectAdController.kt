/*
 * Decides when and how to show the connect ad for a fragment. prepareConnected is the entry point:
 * it shows an already-loaded ad at once, or else polls once per second when the VPN state is above
 * 1, or else schedules a fresh load whose result is shown only if it arrived within the configured
 * delay. connectSubscription is the only shared state, and a new poll cancels the old one before
 * it starts. onDestroy or a successful show ends the poll, and each method that preloads, loads or
 * shows first checks AdGate.isAdsEnabled.
 */
package com.ralvovio.demo

import androidx.fragment.app.Fragment
import com.ralvovio.demo.utils.adv.AdsHelper
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

object ConnectAdController {
    private val TAG = "ads-" + "conn"

    /**
     * Holds the running poll from displayConnectedAd, or null before the first one; at most one is
     * live because each new poll unsubscribes the previous one.
     */
    private var connectSubscription: Subscription? = null

    fun onFragmentCreated(fragment: Fragment) {
        onConnectFragmentReady(fragment)
    }

    fun onConnectFragmentReady(fragment: Fragment) {
    }

    private fun checkConnectAdPrerequisite(fragment: Fragment, isPreloaded: Boolean) {
        if (!AdGate.isAdsEnabled()) return
    }

    private fun displayConnectedAd(fragment: Fragment) {
        if (!AdGate.isAdsEnabled()) return

        connectSubscription?.unsubscribe()
        if (AdGate.isDisplayAllowed()) {
            // delay shifts every tick, so the first attempt comes getDelaySeconds after
            // subscribing: with a delay of 3, attempts run at about 3, 4 and 5 seconds until one
            // succeeds.
            Logger.log("displayConnectedAd delay " + ConfigProvider.getCurrent().getDelaySeconds())
            // Ticks once per second and tries to show the ad on every tick
            connectSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .delay(ConfigProvider.getCurrent().getDelaySeconds().toLong(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.log("displayConnectedAd $it")
                    if (AdManager.instance.tryShow(fragment.activity, AdConfig.Connect)) {
                        Logger.logChunked(getTag(), "prepareConnected--- connected > 1 and displayed")
                        // The field is read when the tick runs, so the first successful show stops
                        // this poll.
                        getConnectSubscription()?.unsubscribe()
                    }
                }, { it.printStackTrace() })
        }
    }

    fun preloadConnectedAd(fragment: Fragment) {
        AdsHelper.showWhenReady {
            prepareConnectedDisplay(fragment)
        }
    }

    fun prepareConnected(fragment: Fragment) {
        if (!AdGate.isAdsEnabled()) return

        Logger.logChunked(TAG, "prepareConnected--- start")
        if (AdGate.isDisplayAllowed() && AdManager.instance.isLoaded(AdConfig.Connect)) {
            if (AdManager.instance.tryShow(fragment.activity, AdConfig.Connect)) {
                Logger.logChunked(TAG, "prepareConnected--- ready and displayed")
                return
            }
        }

        // Reached when no ad was loaded, display was not allowed or tryShow failed. A state above
        // 1 starts polling; otherwise a load is scheduled through AdsHelper.
        if (UnifiedVpnManager.state > 1) {
            Logger.logChunked(TAG, "prepareConnected--- connected > 1 and try to display")
            displayConnectedAd(fragment)
        } else {
            AdsHelper.scheduleAd({
                loadConnectedAd(fragment)
            }, true)
        }
    }

    private fun prepareConnectedDisplay(fragment: Fragment) {
        showConnectedAdIfReady(fragment)
    }

    /**
     * Preloads, then loads with a timeout of getTimeoutSeconds and shows only when display is
     * allowed and the load took no more whole seconds than getDelaySeconds.
     */
    private fun loadConnectedAd(fragment: Fragment) {
        val duration = ConfigProvider.getCurrent().getTimeoutSeconds()
        showConnectedAdIfReady(fragment)

        if (AdGate.isAdsEnabled()) {
            Logger.logChunked(TAG, "prepareConnected--- connected == 1 and try to display")
            val ts = System.currentTimeMillis()
            AdManager.instance.loadAd(fragment.getContext(), AdConfig.Connect)?.timeout(duration, TimeUnit.SECONDS)?.subscribe({
                val now = System.currentTimeMillis()
                // Integer division truncates: with a delay of 5, a load of 5999 ms gives 5 and is
                // shown, while one of 6100 ms gives 6 and is dropped.
                val diff = (now - ts) / (1000)
                if (diff <= ConfigProvider.getCurrent().getDelaySeconds()
                    && AdGate.isDisplayAllowed()
                ) {
                    AdManager.instance.tryShow(fragment.activity, AdConfig.Connect)
                    Logger.logChunked(getTag(), "prepareConnected--- connected == 1 and displayed")
                }
            }, { it.printStackTrace() })
        }
    }

    /**
     * Only preloads the Connect ad and never shows it; shouldShowConnectAd returns true, so the
     * preload runs whenever ads are enabled.
     */
    private fun showConnectedAdIfReady(fragment: Fragment) {
        if (!AdGate.isAdsEnabled()) return

        if (shouldShowConnectAd()) {
            AdManager.instance.preload(fragment.getContext(), AdConfig.Connect)
        }
    }

    // The page is gone: stop polling for its ad
    fun onDestroy(fragment: Fragment) {
        connectSubscription?.unsubscribe()
    }

    fun onConnectedScreen(fragment: Fragment) {
        showConnectedAdIfReady(fragment)
        checkConnectAdPrerequisite(fragment, true)
    }

    private fun shouldShowConnectAd(): Boolean {
        return true
    }

    fun getTag(): String {
        return TAG
    }

    fun getConnectSubscription(): Subscription? {
        return connectSubscription
    }
}
