package com.ralvovio.demo

/** A screen that shows the progress and errors of a request. */
interface LoadingView {
    fun showErrorMessage(message: String?)
    fun hideLoading()
    fun displayLoading()
}
