package com.ralvovio.demo

import java.util.Arrays
import kotlin.PublishedApi

@PublishedApi
internal class GeneratedSerialDescriptor(
    name: String,
    generatedSerializer: PluginSerializer<*>
) : PluginSerialDescriptor(name, generatedSerializer, 1) {

    private val nullable: Boolean = true
    override fun isNullable(): Boolean = nullable

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerialTypeDescriptor || serialName() != other.serialName()) return false
        if (other !is GeneratedSerialDescriptor) return false

        return (other.isNullable()
                && Arrays.equals(typeParameterDescriptors(), other.typeParameterDescriptors())
                && elementsCount() == other.elementsCount()
                && (0 until elementsCount()).all {
                    this.getElementDescriptor(it).serialName() == other.getElementDescriptor(
                        it
                    ).serialName() && this.getElementDescriptor(it)
                        .kind() == other.getElementDescriptor(it).kind()
                })
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }
}
