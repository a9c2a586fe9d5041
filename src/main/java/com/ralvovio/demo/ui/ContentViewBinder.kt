package com.ralvovio.demo.ui

import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import kotlin.jvm.internal.Lambda
import com.ralvovio.demo.LineListBinding

/**
 * Inflates the binding, sets it as the activity's content view and
 * binds it to the activity's lifecycle when it is a data binding.
 */
class ContentViewBinder(
    private val activity: ComponentActivity,
) : Lambda<LineListBinding>(0), Function0<LineListBinding> {

    override fun invoke(): LineListBinding {
        val binding = LineListBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        if (binding is ViewDataBinding) {
            binding.lifecycleOwner = activity
        }
        return binding
    }
}
