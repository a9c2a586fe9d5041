package com.ralvovio.presentation.bean

class Notification {
    var id: String? = null
    var title: String? = null
    var content: String? = null
    var time: String? = null
}
