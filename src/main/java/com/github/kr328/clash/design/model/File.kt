/*
 * Holds one file entry's id, name, size, modification time and directory flag.
 */
package com.github.kr328.clash.design.model

data class File(
    val id: String,
    val name: String,
    val size: Long,
    val lastModified: Long,
    val isDirectory: Boolean
)
