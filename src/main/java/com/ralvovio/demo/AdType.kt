package com.ralvovio.demo

/**
 * The ad formats that a loader serves.
 */
enum class AdType {
    Splash
}
