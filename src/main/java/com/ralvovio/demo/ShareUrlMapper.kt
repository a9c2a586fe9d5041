/*
 * Extracts the share URL string from a share URL entity.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.ShareUrlEntity

internal object ShareUrlMapper : Function1<ShareUrlEntity, String> {
    override fun invoke(entity: ShareUrlEntity): String {
        return entity.shareUrl
    }
}
