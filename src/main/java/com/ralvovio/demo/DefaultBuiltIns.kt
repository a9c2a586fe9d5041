package com.ralvovio.demo

class DefaultBuiltIns(installBuiltIns: Boolean = true) : BuiltIns(NameHolder("DefaultBuiltIns")) {

    init {
        if (installBuiltIns) {
            initialize(fromDesignatedInitializer = false)
        }
    }

    companion object {
        val default = DefaultBuiltIns()
    }
}
