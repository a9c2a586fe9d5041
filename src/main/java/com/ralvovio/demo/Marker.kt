/*
 * Declares an interface with no members, usable only as a type.
 */
package com.ralvovio.demo

interface Marker {
}
