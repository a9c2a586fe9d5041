package com.ralvovio.demo

import com.ralvovio.presentation.bean.Plan

internal object PlanFallbackHandler : Function1<Throwable, Observable<out List<Plan>>> {
    override fun invoke(e: Throwable): Observable<out List<Plan>> {
        // On error, either emit nothing or request the plan list again
        return if (UserSession.instance.isPlanFetchDisabled()) Observable.OooO0o() else UserRepository.apiService.getPlanList()
    }
}
