package com.ralvovio.demo

abstract class ApkDownloader {
  abstract fun download(apkUrl: String, apkName: String): ak0<UpdateInfo>
  abstract fun cancel()
}
