/*
 * Parses JSON into Version. A null result from fromJson makes !! throw NullPointerException.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Version

object StringToVersionParser : Function1<String, Version> {
    override fun invoke(value: String): Version = JsonUtils.fromJson(value, Version::class.java)!!
}
