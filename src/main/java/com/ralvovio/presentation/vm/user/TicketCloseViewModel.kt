package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.RepositoryViewModel

class TicketCloseViewModel : RepositoryViewModel<Response>() {
    fun close(id: String?) = load(repository.closeTicket(id))
}
