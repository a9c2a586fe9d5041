/*
 * Implements KParameter on top of kotlin-reflect's internal descriptor classes, and the file-level
 * suppressions let this code reach those internal members. Every property is derived on demand
 * from a ParameterDescriptor that descriptorFactory supplies and a soft cache holds. Identity
 * rests only on the owning callable and the index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package com.ralvovio.demo

import kotlin.reflect.KParameter
import kotlin.reflect.KType
import kotlin.reflect.jvm.internal.KCallableImpl
import kotlin.reflect.jvm.internal.KParameterImpl
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.ReflectProperties
import kotlin.reflect.jvm.internal.ReflectionObjectRenderer
import kotlin.reflect.jvm.internal.computeAnnotations
import kotlin.reflect.jvm.internal.impl.descriptors.ParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

/** Reflective parameter of a callable, identified by its owner and index. */
class ParameterImpl(
    val containingDeclaration: KCallableImpl<*>,
    override val index: Int,
    override val kind: KParameter.Kind,
    private val descriptorFactory: () -> ParameterDescriptor
) : KParameter {

    /**
     * Held softly: if the cached descriptor is reclaimed, the next access calls descriptorFactory
     * again, so the factory must yield an equivalent descriptor each time.
     */
    private val descriptor by ReflectProperties.lazySoft(descriptorFactory)

    override val annotations by ReflectProperties.lazySoft { descriptor.computeAnnotations() }

    override val name: String?
        get() {
            // Any descriptor that is not a ValueParameterDescriptor has no name to report.
            val valueParameter = descriptor as? ValueParameterDescriptor ?: return null
            // When the owning callable's parameter names are synthesized, they are not exposed.
            if (valueParameter.containingDeclaration.hasSynthesizedParameterNames()) return null
            val name = valueParameter.name
            // Special names, written in angle brackets, also map to null.
            return if (!name.isSpecial()) name.asString() else null
        }

    /**
     * A new KTypeImpl wraps the descriptor's type on every read.
     */
    override val type: KType get() = KTypeImpl(descriptor.type)

    /**
     * True also when the default is only inherited, for example by an override whose base declared
     * it; non-value descriptors give false.
     */
    override val isOptional: Boolean
        get() = (descriptor as? ValueParameterDescriptor)?.let { DescriptorUtilsKt.declaresOrInheritsDefaultValue(it) } ?: false

    override val isVararg: Boolean get() = (descriptor as? ValueParameterDescriptor)?.varargElementType != null

    /**
     * Kind and factory are ignored, so two instances built for the same owner and slot are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is ParameterImpl && containingDeclaration == other.containingDeclaration && index == other.index

    /**
     * Hashes the same two fields that equals compares, so equal parameters hash alike.
     */
    override fun hashCode(): Int = containingDeclaration.hashCode() * 31 + index

    // The library's renderer takes its own parameter class: it renders one built on the same owner,
    // index, kind and descriptor.
    override fun toString(): String =
        ReflectionObjectRenderer.renderParameter(KParameterImpl(containingDeclaration, index, kind, descriptorFactory))
}
