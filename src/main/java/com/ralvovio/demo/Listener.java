package com.ralvovio.demo;

/** A callback that receives one value each time it is called. */
public interface Listener<T> {
    void onChanged(T value);
}
