package com.ralvovio.presentation.bean

class PayCycle {
    var name: String = ""
    var price: String = ""
    var priceValue: Int = 0
    var value: String = ""
}
