package com.ralvovio.demo.ui

import com.ralvovio.demo.LoadType
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView

abstract class PlusRecyclerActivity : ParentActivity() {

    protected abstract fun getRecyclerView(): PlusDefaultRecyclerView

    override fun displayLoading() {
        showLoading()
        getRecyclerView().autoRefresh(LoadType.Get)
    }

    override fun hideLoading() {
        dismissLoading()
        getRecyclerView().finish()
    }

    override fun showErrorMessage(message: String?) {
        getRecyclerView().finishWithError()
        dismissLoading()
        message?.let { showToast(it) }
    }
}
