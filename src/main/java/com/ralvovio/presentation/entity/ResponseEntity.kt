package com.ralvovio.presentation.entity

/** The panel's reply envelope ({code, msg, data}); subclasses name their data field. */
open class ResponseEntity {
    var code: Int = 0
    var msg: String? = null
}
