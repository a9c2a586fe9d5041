/*
 * Parses JSON into Config. If JsonUtils returns null, !! throws NullPointerException.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Config

object StringToConfigParser : Function1<String, Config> {
    override fun invoke(value: String): Config = JsonUtils.fromJson(value, Config::class.java)!!
}
