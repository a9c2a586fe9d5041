package com.ralvovio.demo

class BooleanSpec(value: Boolean) : Option<Boolean>(value) {

    override fun computeValue(context: Context2): Type {
        return context.owner().computeValue2()
    }
}
