/*
 * Declares an empty public marker interface, annotated as available since Kotlin 1.1.
 */
package com.ralvovio.demo

@SinceKotlin("1.1")
public interface Marker2
