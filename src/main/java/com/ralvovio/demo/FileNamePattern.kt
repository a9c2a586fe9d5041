/*
 * Exposes a regex matching runs without *, &, %, line breaks or slashes.
 */
package com.ralvovio.demo

val pattern: Regex
  get() = PATTERN

private val PATTERN = Regex("[^*&%\\n\\r/]+")
