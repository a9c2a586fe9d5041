package com.ralvovio.demo

interface Holder : HolderBase {

    fun isEnabled(): Boolean
    fun getParent(): HolderParent?
    fun isVisible(): Boolean
    fun getDefaultSetting(): HolderSetting?
    fun getChildren(): Collection<HolderChild?>
}
