package com.ralvovio.demo

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.net.URL

/** Loads an image from its URL off the main thread into an ImageView; an empty URL loads nothing. */
object ImageLoader {
    fun load(context: Context?, view: ImageView?, url: String?) {
        if (context == null || view == null || url.isNullOrEmpty()) return
        Observable.fromCallable { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.setImageBitmap(it) }, { Logger.log("image $url: $it") })
    }
}
