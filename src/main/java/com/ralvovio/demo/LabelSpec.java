package com.ralvovio.demo;

/**
 * What a TypedLabel is made from.
 */
public interface LabelSpec {
    Position getSource();

    Position getTarget();

    String getLabel();

    LabelKind getKind();
}
