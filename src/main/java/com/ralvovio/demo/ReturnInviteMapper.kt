/*
 * Ignores the given response and reloads the invite through UserRepository.fetchInvite, so a
 * reload follows a write.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.bean.Response
import rx.Observable

object ReturnInviteMapper : (Response) -> Observable<Invite> {
    override fun invoke(response: Response): Observable<Invite> {
        return UserRepository.fetchInvite()
    }

}
