/*
 * Stand-in for the Clash service's profile model (com.github.kr328.clash.service.model.Profile of
 * Clash for Android, not served): one imported profile as the service reports it.
 */
package com.github.kr328.clash.service.model

import java.util.UUID

class Profile(val uuid: UUID, val name: String, val type: Type, val source: String, val active: Boolean) {
    enum class Type { File, Url, External }
}
