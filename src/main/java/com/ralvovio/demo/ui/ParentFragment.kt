/*
 * Base fragment that mirrors ParentActivity's loading and toast helpers, building its own
 * LoadingHelper from the host activity on first use. User observation is passed on to the host,
 * which must be a ParentActivity.
 */
package com.ralvovio.demo.ui

import androidx.annotation.Nullable
import androidx.annotation.StringRes

import com.ralvovio.common.widget.BaseFragment
import com.ralvovio.demo.ErrorConsumer
import com.ralvovio.demo.LoadingHelper
import com.ralvovio.demo.LoadingView
import com.ralvovio.presentation.bean.User

open class ParentFragment : BaseFragment, LoadingView {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    private var loadingHelper: LoadingHelper? = null

    /**
     * Created on first use with requireActivity(), so the first loading or toast call must come
     * while the fragment is attached.
     */
    private val loadingHelperInstance: LoadingHelper private get() {
        if (loadingHelper == null) {
            loadingHelper = LoadingHelper(requireActivity())
        }
        return loadingHelper!!
    }

    /**
     * Dismisses loading first; a null message shows no toast.
     */
    override fun showErrorMessage(message: String?) {
        dismissLoading()
        if (message != null) {
            showToast(message)
        }
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun displayLoading() {
        showLoading()
    }

    /**
     * If the fragment is detached or its host is not a ParentActivity, the exception is printed
     * and the consumer is never subscribed.
     */
    open fun observeUser(consumer: ErrorConsumer<User>) {
        try {
            (requireActivity() as ParentActivity).observeUser(consumer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun showToastMessage(message: String) {
        loadingHelperInstance.toast(message)
    }

    protected fun showToastResource(@StringRes resId: Int) {
        loadingHelperInstance.toastRes(resId)
    }

    open val isImmersionEnabled: Boolean
        get() = false

    fun showToast(@StringRes resId: Int) {
        showToastResource(resId)
    }

    fun showLoading() {
        loadingHelperInstance.show()
    }

    fun dismissLoading() {
        loadingHelperInstance.hide()
    }

    fun showToast(@Nullable message: String) {
        showToastMessage(message)
    }
}
