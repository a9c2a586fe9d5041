package com.ralvovio.demo

/** Posted on RxBus "sign_in_status_changed": signed in, signed out, signed out by an error. */
enum class SignStatusEvent {
    User, None, Error
}
