package com.ralvovio.presentation.bean

class UserEditor {
    var name: String? = null
    var email: String? = null
    var password: String? = null
    var oldPassword: String? = null
    var code: String? = null
    var wechat: String? = null
    var captcha: String? = null
}
