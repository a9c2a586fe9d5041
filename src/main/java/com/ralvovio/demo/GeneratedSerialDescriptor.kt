/*
 * Describes a serializable type with one element, as a plugin-generated descriptor that always
 * reports itself nullable. The file-level suppressions let it extend the library's internal
 * descriptor class. Two instances are equal when they have the same serial name, the same
 * type-parameter descriptors and the same element count. Each element must also match by name and
 * kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.ralvovio.demo

import java.util.Arrays
import kotlin.PublishedApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@PublishedApi
internal class GeneratedSerialDescriptor(
    name: String,
    generatedSerializer: GeneratedSerializer<*>
) : PluginGeneratedSerialDescriptor(name, generatedSerializer, 1) {

    private val nullable: Boolean = true
    override val isNullable: Boolean = nullable

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A descriptor with a different serial name is unequal, and so is any descriptor of
        // another class.
        if (other !is SerialDescriptor || serialName != other.serialName) return false
        if (other !is GeneratedSerialDescriptor) return false

        return (other.isNullable
                && Arrays.equals((this as PluginGeneratedSerialDescriptor).typeParameterDescriptors, (other as PluginGeneratedSerialDescriptor).typeParameterDescriptors)
                && elementsCount == other.elementsCount
                && (0 until elementsCount).all {
                    // Element descriptors are compared only by serialName and kind, not by their
                    // own elements.
                    this.getElementDescriptor(it).serialName == other.getElementDescriptor(
                        it
                    ).serialName && this.getElementDescriptor(it)
                        .kind == other.getElementDescriptor(it).kind
                })
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }
}
