package com.ralvovio.demo.ui

import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import com.ralvovio.demo.ActivityLineListBinding
import com.ralvovio.demo.BindingFactory
import com.ralvovio.demo.Function0
import com.ralvovio.demo.LambdaBase

/**
 * Inflates the binding, sets it as the activity's content view and
 * binds it to the activity's lifecycle when it is a data binding.
 */
class ContentViewBinder(
    private val activity: ComponentActivity,
) : LambdaBase<ActivityLineListBinding>(0), Function0<ActivityLineListBinding> {

    override fun invoke(): ActivityLineListBinding {
        val binding = BindingFactory.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        if (binding is ViewDataBinding) {
            binding.lifecycleOwner = activity
        }
        return binding
    }
}
