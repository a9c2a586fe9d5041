package com.ralvovio.demo

import com.ralvovio.presentation.bean.Version

/** The update info that the remote config last gave, kept for the life of the process. */
class AppCache private constructor() {

    @Volatile
    private var version: Version? = null

    fun setVersion(version: Version) {
        this.version = version
    }

    companion object {
        private val instance = AppCache()

        @JvmStatic
        fun getInstance(): AppCache = instance
    }
}
