/*
 * Declares an empty final class that has no fields or methods.
 */
package com.ralvovio.demo;

public final class EmptyHolderOne {
}
