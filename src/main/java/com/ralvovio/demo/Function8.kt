/*
 * Declares a function type with eight parameters and result R.
 */
package com.ralvovio.demo

interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R> : Function<R>
