/*
 * Ignores the given user and returns a newly constructed Response.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.entity.UserEntity

object NewResponseMapper : (UserEntity) -> Response {
    override fun invoke(user: UserEntity): Response {
        return Response()
    }

}
