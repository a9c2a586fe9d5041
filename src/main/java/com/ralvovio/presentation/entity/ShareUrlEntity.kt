package com.ralvovio.presentation.entity

/** The share link that the panel gives for an account. */
class ShareUrlEntity {
    var shareUrl: String = ""
}
