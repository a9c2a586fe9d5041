package com.ralvovio.demo

object EmptyFilterResolver : FilterResolver {

    override fun resolveFilter(nodes: NodeList,
                               filterNode: FilterNode?,
                               filterContext: FilterContext?): FilterResult {
        if (nodes.isEmpty()) {
            return FilterResult.empty()
        } else {
            return FilterResult.of(unmodifiable(FilterList(nodes)))
        }
    }
}
