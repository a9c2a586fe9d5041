package com.ralvovio.demo

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.entity.UserEntity2

object NewResponseMapper : (UserEntity2) -> Response {
    override fun invoke(user: UserEntity2): Response {
        return Response()
    }

}
