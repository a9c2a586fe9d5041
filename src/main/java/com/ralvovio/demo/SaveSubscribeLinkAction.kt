/*
 * Builds a SubLink from the user's subscription URL, with a clash flag appended for the second
 * link, and passes it to UserManager.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.SubLink
import com.ralvovio.presentation.entity.UserEntity
import kotlin.Unit

object SaveSubscribeLinkAction : (UserEntity) -> Unit {
    override fun invoke(user: UserEntity) {
        val subLink = SubLink()
        subLink.v2ray = user.subscribeUrl
        subLink.clash = "${user.subscribeUrl}&flag=clash"
        UserManager.getInstance().setSubLinkIfSignedIn(subLink)
    }

}
