/*
 * Resolves filters without filtering: every given node is returned read-only, and the filter node
 * and context are ignored; results come only from FilterResult's factories.
 */
package com.ralvovio.demo

import java.util.Collections

object EmptyFilterResolver : FilterResolver {

    override fun resolveFilter(nodes: NodeList,
                               filterNode: FilterNode?,
                               filterContext: FilterContext?): FilterResult {
        // An empty input returns the empty result instead of wrapping the caller's list.
        if (nodes.isEmpty()) {
            return FilterResult.empty()
        } else {
            // The unmodifiable wrapper is a view: it blocks changes through itself but still shows
            // later changes to the list behind the NodeList.
            return FilterResult.of(unmodifiable(FilterList(nodes)))
        }
    }
}

interface FilterResolver {
    fun resolveFilter(nodes: NodeList, filterNode: FilterNode?, filterContext: FilterContext?): FilterResult
}

interface FilterNode

interface FilterContext

/** The nodes that a filter is resolved over. */
class NodeList(nodes: List<FilterNode>) : List<FilterNode> by nodes

/** The nodes that a filter keeps. */
class FilterList(nodes: NodeList) : List<FilterNode> by nodes

fun unmodifiable(nodes: List<FilterNode>): List<FilterNode> = Collections.unmodifiableList(nodes)

class FilterResult private constructor(val nodes: List<FilterNode>) {
    companion object {
        fun empty(): FilterResult = FilterResult(emptyList())

        fun of(nodes: List<FilterNode>): FilterResult = FilterResult(nodes)
    }
}
