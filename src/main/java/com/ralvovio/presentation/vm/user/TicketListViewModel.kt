package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.vm.RepositoryViewModel

class TicketListViewModel : RepositoryViewModel<List<Ticket>>() {
    fun list() = load(repository.getTicketList())
}
