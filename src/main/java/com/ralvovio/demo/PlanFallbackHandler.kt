package com.ralvovio.demo

import com.ralvovio.presentation.bean.Plan
import rx.Observable

internal object PlanFallbackHandler : Function1<Throwable, Observable<out List<Plan>>> {
    override fun invoke(e: Throwable): Observable<out List<Plan>> {
        // On error, either emit nothing or request the plan list again
        return if (UserSession.instance.isPlanFetchDisabled()) Observable.empty() else UserRepository.api.getPlans()
    }
}
