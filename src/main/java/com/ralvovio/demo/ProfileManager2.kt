package com.ralvovio.demo

import com.github.kr328.clash.service.model.Profile

/** The Clash service's profile manager as its client sees it. */
interface ProfileManager2 {
    suspend fun getSelectedProfile(): Profile?
}
