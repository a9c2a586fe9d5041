/*
 * Builds a view from its fully qualified class name. It loads the class, prefers the constructor
 * that takes a context and attributes, and falls back to the one that takes only a context. The
 * listed reflection failures are printed and produce null instead of an exception.
 */
package com.ralvovio.demo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.github.inflationx.viewpump.FallbackViewCreator
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

class ReflectiveViewFactory : FallbackViewCreator {

    override fun onCreateView(
        parent: View?, name: String, context: Context,
        attrs: AttributeSet?
    ): View? {
        try {
            val clazz: Class<out View> =
                Class.forName(name).asSubclass(View::class.java)
            var constructor: Constructor<out View?>
            var args: Array<Any?>
            try {
                // Layout inflation normally uses this two-argument constructor, so XML attributes
                // reach the view; the context-only fallback drops them.
                constructor = clazz.getConstructor(
                    *contextAttrsSignature
                )
                args = arrayOf(
                    context,
                    attrs
                )
            } catch (ignored: NoSuchMethodException) {
                constructor = clazz.getConstructor(
                    *contextSignature
                )
                args = arrayOf(context)
            }
            constructor.isAccessible = true
            return constructor.newInstance(*args)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        private val contextSignature = arrayOf(
            Context::class.java
        )
        private val contextAttrsSignature = arrayOf(
            Context::class.java, AttributeSet::class.java
        )
    }
}
