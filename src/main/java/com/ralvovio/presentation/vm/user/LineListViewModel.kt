package com.ralvovio.presentation.vm.user

import com.ralvovio.connect.Line
import com.ralvovio.demo.DomainRules
import com.ralvovio.demo.Subscription
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.vm.RepositoryViewModel
import rx.Observable

class LineListViewModel : RepositoryViewModel<List<Line>>() {

    /**
     * Downloads the account's subscriptions (the Clash profile and the share-link list that user info
     * stored) and turns them into the line list. With init, the lines kept from last time do when
     * there are any. Without stored links the account is loaded first.
     */
    fun list(init: Boolean = false) {
        val kept = DomainRules.lineList
        if (init && !kept.isNullOrEmpty()) {
            load(Observable.just(kept))
            return
        }
        val links = if (UserManager.getInstance().getSubLink()?.v2ray.isNullOrEmpty()) {
            repository.info().map { UserManager.getInstance().getSubLink() }
        } else {
            Observable.just(UserManager.getInstance().getSubLink())
        }
        load(links.flatMap { link ->
            DomainRules.fetchLines(link?.clash?.let { Subscription(it, null) }, link?.v2ray?.let { Subscription(it, null) })
        })
    }
}
