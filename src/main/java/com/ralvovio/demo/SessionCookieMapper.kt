/*
 * Copies the user's cookie onto the UserManager instance, then returns a new Response.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.User

internal object SessionCookieMapper : Function1<User, Response> {
    override fun invoke(user: User): Response {
        UserManager.getInstance().cookie = user.cookie
        return Response()
    }
}
