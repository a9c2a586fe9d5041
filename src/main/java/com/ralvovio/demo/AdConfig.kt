package com.ralvovio.demo

/**
 * The places where the app shows an ad; AdManager keeps one loader for each.
 */
enum class AdConfig {
    Connect
}
