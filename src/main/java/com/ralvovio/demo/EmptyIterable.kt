package com.ralvovio.demo

private object EmptyIterable : ElementSequence<Nothing>, DropSequence<Nothing> {

    override fun drop(count: Int): EmptyIterable = EmptyIterable

    override fun iterator(): Iterator<Nothing> = EmptyIterator
}
