/*
 * Declares a singleton object that has no members or state.
 */
package com.ralvovio.demo

object NoOp
