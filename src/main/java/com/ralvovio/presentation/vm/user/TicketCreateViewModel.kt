package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.vm.RepositoryViewModel

class TicketCreateViewModel : RepositoryViewModel<Response>() {
    fun create(editor: TicketEditor) = load(repository.createTicket(editor))
}
