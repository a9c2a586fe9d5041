package com.ralvovio.demo

import com.ralvovio.presentation.entity.ShareUrlEntity

internal object ShareUrlMapper : Function1<ShareUrlEntity, String> {
    override fun invoke(parser: ShareUrlEntity): String {
        return parser.shareUrl
    }
}
