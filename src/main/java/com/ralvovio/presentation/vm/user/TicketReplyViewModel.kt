package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.vm.RepositoryViewModel

class TicketReplyViewModel : RepositoryViewModel<Response>() {
    fun reply(editor: TicketEditor) = load(repository.replyTicket(editor))
}
