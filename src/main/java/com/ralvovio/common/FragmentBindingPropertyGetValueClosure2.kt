package com.ralvovio.common

import androidx.lifecycle.DefaultLifecycleObserver
import com.ralvovio.demo.FragmentBindingHelper
import com.ralvovio.demo.LifecycleHost

class FragmentBindingPropertyGetValueClosure2 : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleHost) {
        FragmentBindingHelper.setBinding(null,null)
    }
}
