package com.ralvovio.demo

import com.ralvovio.presentation.bean.Plan
import rx.Observable

internal object PlanFallbackHandler : Function1<Throwable, Observable<out List<Plan>>> {
    override fun invoke(e: Throwable): Observable<out List<Plan>> {
        // On error, emit nothing when signed out (the panel lists plans to users only), else request the list again
        return if (!UserManager.getInstance().isSignedIn()) Observable.empty() else UserRepository.api.getPlans()
    }
}
