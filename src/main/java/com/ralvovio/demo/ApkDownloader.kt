/*
 * Declares the contract for downloading an APK as an Observable of UpdateInfo, with cancellation.
 */
package com.ralvovio.demo

import rx.Observable

abstract class ApkDownloader {
  abstract fun download(apkUrl: String, apkName: String): Observable<UpdateInfo>
  abstract fun cancel()
}
