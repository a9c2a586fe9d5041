package com.ralvovio.presentation.entity

class TicketEntity {
    var id: String? = null
    var subject: String? = null
    var created_at: Long? = null
    var level: Int? = null
    var status: Int = 0
    var reply_status: Int = 0
    var message: List<Msg>? = null

    class Msg {
        var id: String? = null
        var message: String? = null
        var user_id: String? = null
        var is_me: Boolean? = null
        var created_at: Long? = null
    }
}
