package com.ralvovio.demo

class ListMapChainer(
    private val outer: Function1<Any?, xy1<*>>,
    private val mapper: Function1<Any?, xy1<*>>,
) : Function1<List<*>, xy1<*>> {
    override fun invoke(list: List<*>): xy1<*> {
        val mapped = ArrayList<xy1<*>>(list.size)
        for (i in list.indices) {
            mapped.add(mapper(list[i]))
        }
        return outer(RemoteConfigManager.combineObservables(mapped))
    }
}
