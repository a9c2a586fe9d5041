/*
 * Turns the current sign-in state into an Rx stream that yields a User only when signed in; when
 * not signed in it emits false, which the filter drops, and opens the login screen instead.
 */
package com.ralvovio.demo.utils

import android.content.Context
import com.ralvovio.demo.ErrorConsumer
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.bean.User
import rx.Observable
import rx.Observer

class LoginChecker(private val context: Context) {

    /**
     * Holds the observer of the not-signed-in stream, set only inside createLoginObservable's
     * create block.
     */
    private var subscriber: Observer<in Boolean>? = null

    fun isLoggedIn(): Boolean = UserManager.getInstance().isSignedIn()

    fun subscribeUser(consumer: ErrorConsumer<User>) {
        createLoginObservable()
            .filter(BooleanIdentity)
            .map(UserFactory)
            .subscribe(consumer)
    }

    private fun createLoginObservable(): Observable<Boolean> {
        return if (isLoggedIn()) {
            Observable.just(true)
        } else {
            Observable.create<Boolean> { observer ->
                // Not logged in: emit false (dropped by the filter) and open the login screen
                observer.onNext(false)
                subscriber = observer
                Navigator.toLogin(context)
            }
        }
    }
}
