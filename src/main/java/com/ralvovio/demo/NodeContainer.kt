package com.ralvovio.demo

interface NodeContainer : BaseNode, TreeNode {
    fun getChildren(): MutableList<ChildNode>
}
