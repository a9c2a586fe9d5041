package com.ralvovio.demo;

/**
 * The state of a page load in PlusFrameLayout.
 */
public enum LoadState {
    None, Empty, Loading, Error, NoMore
}
