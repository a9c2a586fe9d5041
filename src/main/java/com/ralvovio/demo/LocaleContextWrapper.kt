package com.ralvovio.demo

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Gives a context the app's locale (the default locale of the process). */
object LocaleContextWrapper {

    @JvmStatic
    fun wrap(base: Context?): Context? {
        if (base == null) return null
        val locale = Locale.getDefault()
        if (base.resources.configuration.locales[0] == locale) return base
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        return base.createConfigurationContext(configuration)
    }
}
