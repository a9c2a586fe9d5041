package com.ralvovio.presentation.bean

/** One Lottie animation placed on the connect page by the remote config. */
class Animator {
    var url: String? = null
    var width: Int = 0
    var height: Int = 0
    var direction: Int = 0
    var ot: Int = 0
    var x: Int = 0
    var y: Int = 0
    var speed: Float = 1f
    var minFlame: Int = 0
    var maxFlame: Int = 0
}
