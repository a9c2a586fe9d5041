package com.ralvovio.presentation.vm.user

import com.hwangjr.rxbus.RxBus
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserInfoViewModel : RepositoryViewModel<Response>() {
    private var notify = true

    /** Loads and stores the account; with notify, tells the other pages ("user_info_updated"). */
    fun info(notify: Boolean = true) {
        this.notify = notify
        load(repository.info())
    }

    override fun onSuccess(value: Response?) {
        super.onSuccess(value)
        if (notify) RxBus.get().post("user_info_updated", value ?: Response())
    }
}
