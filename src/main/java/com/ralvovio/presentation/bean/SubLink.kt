package com.ralvovio.presentation.bean

class SubLink {
    var v2ray: String? = null
    var clash: String? = null
}
