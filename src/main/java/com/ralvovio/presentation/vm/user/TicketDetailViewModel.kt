package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.vm.RepositoryViewModel

class TicketDetailViewModel : RepositoryViewModel<Ticket>() {
    fun get(id: String?) = load(repository.getTicket(id))
}
