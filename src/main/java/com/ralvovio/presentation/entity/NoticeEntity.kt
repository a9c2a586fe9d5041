package com.ralvovio.presentation.entity

class NoticeEntity {
    var id: String? = null
    var title: String? = null
    var content: String? = null
    var created_at: Long? = null
}
