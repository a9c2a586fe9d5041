/*
 * Runs process-wide startup. On Android P and later the main process gets its own WebView data
 * directory suffix. Several helpers are then initialized, and after that the framework onCreate is
 * called. Only the main process sets up ads, the ViewPump font interceptor and the default night
 * mode. Every process then initializes Firebase, turns on Crashlytics collection and runs
 * AppInitializer. The class is open, so subclasses extend this sequence by calling super.onCreate.
 */
package com.ralvovio.demo

import android.app.Application
import android.os.Build
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralvovio.demo.utils.adv.AdsHelper
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

open class BaseApplication : Application() {

    override fun onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = PackageUtils.getProcessName(this)
            if (processName == this.packageName) {
                try {
                    // The suffix must be set before any WebView is used in the process; if it
                    // fails, the exception is printed and startup goes on.
                    WebView.setDataDirectorySuffix(processName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        ResourceHelper.init(this)
        LibraryInitializer.initialize(this)
        KeyValueStore.init(this)
        ServiceLocator.instance()?.attach(this)
        super.onCreate()
        if (PackageUtils.isMainProcess(this)) {
            AdsHelper.initAds(this)
            ViewPump.init(
                ViewPump.builder()
                    .addInterceptor(
                        CalligraphyInterceptor(
                            CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Comfortaa-Bold-Simple.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                        )
                    )
                    .build()
            )
            AppCompatDelegate.setDefaultNightMode(AppStore.instance.nightMode)
        }
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        AppInitializer.initialize(this)
    }
}
