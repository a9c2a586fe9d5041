package com.ralvovio.presentation.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.ralvovio.demo.LoadingView
import com.ralvovio.demo.NetDataStore
import com.ralvovio.demo.UserRepository
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Runs one repository call at a time off the main thread and hands its screen the Resource states;
 * a LoadingView, when set, shows the loading and the failure message.
 */
open class RepositoryViewModel<T> : ViewModel() {
    protected val repository: NetDataStore = UserRepository
    private val data = MutableLiveData<Resource<T>>()
    private var view: LoadingView? = null
    private var subscription: Subscription? = null

    fun observerData(owner: LifecycleOwner, observer: Observer<Resource<T>>) {
        data.observe(owner, observer)
    }

    fun setView(view: LoadingView?) {
        this.view = view
    }

    protected fun load(source: Observable<out T>) {
        subscription?.unsubscribe()
        view?.displayLoading()
        data.value = Resource.Loading()
        subscription = source
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onFailure(it) })
    }

    protected open fun onSuccess(value: T?) {
        view?.hideLoading()
        data.value = Resource.Success(value)
    }

    private fun onFailure(throwable: Throwable) {
        view?.showErrorMessage(throwable.message)
        data.value = Resource.Failure(throwable)
    }

    fun destroy() {
        subscription?.unsubscribe()
        view = null
    }

    override fun onCleared() {
        destroy()
    }
}
