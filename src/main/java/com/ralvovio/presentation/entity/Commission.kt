package com.ralvovio.presentation.entity

class Commission {
    var id: String? = null
    var createDate: String? = null
    var created_at: Long? = null
    var balance: Int? = null
    var get_amount: Int? = null
}
