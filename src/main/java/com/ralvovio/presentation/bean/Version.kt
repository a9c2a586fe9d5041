package com.ralvovio.presentation.bean

/** The latest app version that the panel offers. */
class Version {
    var code: Int = 0
    var name: String? = null
    var url: String? = null
}
