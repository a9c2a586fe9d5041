package com.ralvovio.demo

import com.ralvovio.presentation.bean.SubLink
import com.ralvovio.presentation.entity.UserEntity2
import kotlin.Unit

object SaveSubscribeLinkAction : (UserEntity2) -> Unit {
    override fun invoke(user: UserEntity2) {
        val subLink = SubLink()
        subLink.v2ray = user.subscribeUrl
        subLink.clash = "${user.subscribeUrl}&flag=clash"
        UserManager.getInstance().setSubLinkIfSignedIn(subLink)
    }

}
