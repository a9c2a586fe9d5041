package com.ralvovio.demo.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import com.ralvovio.presentation.vm.RepositoryViewModel
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.OrderDetailViewModel
import com.ralvovio.presentation.vm.pay.PlanViewModel
import java.lang.reflect.ParameterizedType

/**
 * A screen of one item: the item given as extra "data", or loaded by extra "id" through the view
 * model VM; refreshData() runs once both the item and the views are there.
 */
open class DataActivity<T, VM : RepositoryViewModel<T>> : ParentActivity() {
    protected var data: T? = null
    private var viewsReady = false
    private var loading = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initViews(savedInstanceState)
    }

    open fun initViews(savedInstanceState: Bundle?) {
        viewsReady = true
        if (data != null) refreshData() else if (!loading) loadData()
    }

    @Suppress("UNCHECKED_CAST")
    fun loadData() {
        data = intent.getParcelableExtra<Parcelable>("data") as T?
        if (data != null) {
            if (viewsReady) refreshData()
            return
        }
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        val viewModel = ViewModelProvider(this).get(type as Class<VM>)
        viewModel.observerData(this) {
            when (it) {
                is Resource.Success -> {
                    data = it.data
                    if (viewsReady && data != null) refreshData()
                }
                is Resource.Failure -> showToast(it.throwable.message ?: "")
                else -> Unit
            }
        }
        loading = true
        val id = intent.getStringExtra("id")
        when (viewModel) {
            is PlanViewModel -> viewModel.get(id)
            is OrderDetailViewModel -> viewModel.detail(id)
        }
    }

    open fun refreshData() {
        updateOrderViews()
    }

    open fun updateOrderViews() {}

    open fun hasBackButton(): Boolean = false
}
