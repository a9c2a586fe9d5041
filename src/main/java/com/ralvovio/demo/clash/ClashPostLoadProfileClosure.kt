package com.ralvovio.demo.clash

import rx.Observable

internal object ClashPostLoadProfileClosure : (Throwable) -> Observable<out Unit> {
    override fun invoke(p1: Throwable): Observable<out Unit> {
        return Observable.empty()
    }
}
