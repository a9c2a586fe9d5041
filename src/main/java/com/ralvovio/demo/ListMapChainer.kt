/*
 * Maps each list element to a string observable, races the observables through
 * RemoteConfigRepository.raceWithTimeout, and passes the merged stream to outer to build the
 * result.
 */
package com.ralvovio.demo

import rx.Observable

class ListMapChainer<T, R>(
    private val outer: Function1<Observable<String>, Observable<R>>,
    private val mapper: Function1<T, Observable<String>>,
) : Function1<List<T>, Observable<R>> {
    override fun invoke(list: List<T>): Observable<R> {
        val mapped = ArrayList<Observable<String>>(list.size)
        for (i in list.indices) {
            // mapper runs for every element right away, when invoke is called, not at subscription
            // time. An empty input passes an empty list to raceWithTimeout.
            mapped.add(mapper(list[i]))
        }
        return outer(RemoteConfigRepository.raceWithTimeout(mapped))
    }
}
