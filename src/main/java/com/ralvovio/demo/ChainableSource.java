/*
 * Coroutine context element whose key is typed so lookups yield a ChainableSource.
 */
package com.ralvovio.demo;

import kotlin.coroutines.CoroutineContext.Element;

import org.jetbrains.annotations.NotNull;

public interface ChainableSource extends Element {
    @Override
    @NotNull
    Element.Key<? extends ChainableSource> getKey();
}
