package com.ralvovio.demo

interface NodeContainer : BaseNode, TreeNode {
    fun getChildren(): MutableList<ChildNode>
}

/** The types [NodeContainer] names; nothing in the app gives them members. */
interface BaseNode

interface TreeNode

interface ChildNode
