package com.ralvovio.demo

/** Posted on RxBus "toggle_drawer": what the main screen's drawer is asked to do. */
enum class DrawerAction {
    Open
}
