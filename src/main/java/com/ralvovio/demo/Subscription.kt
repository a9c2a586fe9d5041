package com.ralvovio.demo

/** A subscription link: the profile URL and its mirrors. */
class Subscription(val url: String, val mirrorUrls: List<String>?)
