/*
 * Creates a fragment's view binding on first read and caches it, building a new one whenever the
 * current view is not the cached binding's root. An observer added to the fragment's lifecycle
 * watches the view lifecycle owner from onCreate to onDestroy. It clears the cache when that owner
 * becomes null, so no binding is held once the view is gone.
 */
package com.ralvovio.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    private val bindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {

            // Drops the cached binding once the fragment's view is gone.
            private val observer = Observer<LifecycleOwner?> { viewLifecycleOwner ->
               if(viewLifecycleOwner == null){
                   binding = null
               }
            }

            override fun onCreate(owner: LifecycleOwner) {
                // observeForever is not tied to any lifecycle, so only the matching removeObserver
                // in onDestroy ends this subscription.
                fragment.viewLifecycleOwnerLiveData.observeForever(observer)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.removeObserver(observer)
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Reuse the cached binding only while it still belongs to the current view.
        return binding?.takeIf { it.root == thisRef.view } ?: let {
            // Reading the property while the fragment has no view throws instead of returning a
            // stale binding.
            val view = thisRef.view
                ?: throw IllegalStateException("Should not attempt to get bindings when the Fragment's view is null.")
            bindingFactory(view).also { binding = it }
        }
    }
}
