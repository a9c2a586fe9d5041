package com.ralvovio.presentation.vm.user

import com.ralvovio.connect.Line
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.Subscription
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.vm.RepositoryViewModel
import rx.Observable

class LineListViewModel : RepositoryViewModel<List<Line>>() {
    /**
     * The lines of the user's subscription links (saved by user info): the Clash profile and the share
     * links. On init, lines already loaded are handed over as they are.
     */
    fun list(init: Boolean = false) {
        val loaded = UnifiedVpnManager.lineList
        if (init && !loaded.isNullOrEmpty()) return load(Observable.just(loaded))
        val link = UserManager.getInstance().getSubLink()
        load(UnifiedVpnManager.fetchLines(link?.clash?.let { Subscription(it, null) }, link?.v2ray?.let { Subscription(it, null) }))
    }
}
