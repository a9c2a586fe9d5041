package com.ralvovio.demo

interface Holder : HolderBase {

    fun isEnabled(): Boolean
    fun getParent(): HolderParent?
    fun isVisible(): Boolean
    fun getDefaultSetting(): HolderSetting?
    fun getChildren(): Collection<HolderChild?>
}

/** The types [Holder] names; nothing in the app gives them members. */
interface HolderBase

interface HolderParent

interface HolderSetting

interface HolderChild
