package com.ralvovio.presentation.bean

class Invite {
    var code: MutableList<String?>? = null
    var backList: MutableList<Item>? = null
    var inviteNum: Int = 0
    var backSum: String? = null
    var backRate: String? = null
    var backCurr: String? = null
    var host: String? = null

    class Item {
        var id: String? = null
        var time: String? = null
        var back: String? = null
    }
}
