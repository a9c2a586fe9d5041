package com.ralvovio.demo

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.ralvovio.demo.clash.DownloadUtil
import com.ralvovio.demo.ui.ParentActivity
import java.io.File
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject

/** The app's update steps. */
object UpdateInstaller {

    /** The FileProvider (in the manifest) that hands the downloaded APK to the installer. */
    private const val AUTHORITY_SUFFIX = ".update"

    /**
     * Makes the main screen the home of its task: when screens lie under it, it is started again
     * with them cleared; as the task's root it stays as it is.
     */
    fun navigateHome(activity: Activity) {
        if (activity.isTaskRoot) return
        Navigator.toHome(activity, true)
    }

    /** Downloads the panel's newest APK into the cache and hands it to the system installer. */
    fun install(activity: Activity) {
        val downloader: ApkDownloader = CacheApkDownloader(File(activity.cacheDir, "update"))
        RemoteConfigRepository.getVersionObservable()
            .flatMap { version ->
                val url = version.url ?: ""
                downloader.download(url, DownloadUtil.getNameFromUrl(url))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info -> activity.startActivity(installIntent(activity, info.file)) },
                { e -> (activity as? ParentActivity)?.showErrorMessage(e.message) })
    }

    /** The system installer's intent for the APK file. */
    private fun installIntent(context: Context, file: File): Intent {
        val uri = FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, file)
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** Downloads through DownloadUtil into one folder; cancel() drops the downloads under way. */
    private class CacheApkDownloader(private val dir: File) : ApkDownloader() {
        private val cancelled = PublishSubject.create<Unit>()

        override fun download(apkUrl: String, apkName: String): Observable<UpdateInfo> {
            dir.mkdirs()
            return DownloadUtil.download(apkUrl, File(dir, apkName).path)
                .map { UpdateInfo(File(it)) }
                .takeUntil(cancelled)
        }

        override fun cancel() = cancelled.onNext(Unit)
    }
}
