package com.ralvovio.demo

import java.util.UUID

/** A stable id for a subscription, made from its URL. */
object SubscriptionIds {
    fun fromUrl(url: String): String = UUID.nameUUIDFromBytes(url.toByteArray()).toString()
}
