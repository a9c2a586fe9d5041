/*
 * When flag is set, every value matches; otherwise only values that differ from
 * RemoteConfigRepository.getHostUrl() match.
 */
package com.ralvovio.demo

class ConditionalHostMatcher(private val flag: Boolean) : Function1<String, Boolean> {
    override fun invoke(value: String): Boolean = if (flag) true else value != RemoteConfigRepository.getHostUrl()
}
