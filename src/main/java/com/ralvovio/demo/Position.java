package com.ralvovio.demo;

/**
 * An end of a TypedLabel.
 */
public final class Position {
}
