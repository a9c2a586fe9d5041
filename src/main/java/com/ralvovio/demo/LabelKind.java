package com.ralvovio.demo;

/**
 * The kind of a TypedLabel.
 */
public enum LabelKind {
}
