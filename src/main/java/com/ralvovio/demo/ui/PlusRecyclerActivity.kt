/*
 * Routes the base activity's loading, content and error hooks to both the loading overlay and the
 * recycler view that subclasses supply. showErrorMessage shows a toast only when the message isn't
 * null.
 */
package com.ralvovio.demo.ui

import com.ralvovio.demo.LoadType
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView

abstract class PlusRecyclerActivity : ParentActivity() {

    protected abstract fun getRecyclerView(): PlusDefaultRecyclerView

    override fun displayLoading() {
        showLoading()
        getRecyclerView().setLoadingType(LoadType.Get)
    }

    override fun hideLoading() {
        dismissLoading()
        getRecyclerView().showContent()
    }

    override fun showErrorMessage(message: String?) {
        getRecyclerView().showError()
        dismissLoading()
        message?.let { showToast(it) }
    }
}
