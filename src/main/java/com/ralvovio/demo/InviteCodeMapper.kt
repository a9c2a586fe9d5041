package com.ralvovio.demo

import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.entity.InviteEntity
import rx.Observable

object InviteCodeMapper : (InviteEntity) -> Observable<Invite> {
    override fun invoke(data: InviteEntity): Observable<Invite> {
        if ((data.codes?.size ?: 0) > 0) {
            return UserRepository.fetchInvite()
        }
        // No invite code yet: create one, then load the invite again
        return UserRepository.api.createInviteCode()
            .flatMap(ReturnInviteMapper::invoke)
    }

}
