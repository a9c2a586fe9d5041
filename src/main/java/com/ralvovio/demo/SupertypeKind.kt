/*
 * Two constants, SUPERTYPE and COMMON, with no further members or behaviour.
 */
package com.ralvovio.demo

enum class SupertypeKind {
    SUPERTYPE, COMMON
}
