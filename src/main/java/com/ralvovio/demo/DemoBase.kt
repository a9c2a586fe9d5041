/*
 * Open internal subclass of DefaultWrapper that adds no members of its own.
 */
package com.ralvovio.demo

internal open class DemoBase : DefaultWrapper() {

}
