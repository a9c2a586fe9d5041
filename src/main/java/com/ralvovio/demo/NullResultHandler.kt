package com.ralvovio.demo

class NullResultHandler : ResultHandler<Void?>(null) {
    override fun handle(source: HandlerContext): HandlerResult {
        return source.factory().nullResult()
    }
}
