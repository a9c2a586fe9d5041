package com.ralvovio.demo

/** Reflective parameter of a callable, identified by its owner and index. */
class ParameterImpl(
    val containingDeclaration: DeclarationDescriptor<*>,
    val index: Int,
    val kind: Parameter.Kind,
    descriptorFactory: () -> ParameterDescriptor
) : Parameter {

    private val descriptor by LazyProperties.lazySoft(descriptorFactory)

    private val annotations by LazyProperties.lazySoft { descriptor.computeAnnotations() }

    override val name: String?
        get() {
            // Null for non-value parameters, owners with synthetic names, or special names.
            val valueParameter = descriptor as? ValueParameterDescriptor ?: return null
            if (valueParameter.containingDeclaration().hasSyntheticParameterNames()) return null
            val name = valueParameter.name
            return if (!name.isSpecial()) name.asString() else null
        }

    /**
     * Only owner and index decide equality; kind and descriptor are ignored, and hashCode agrees.
     */
    override fun equals(other: Any?): Boolean =
        other is ParameterImpl && containingDeclaration == other.containingDeclaration && index == other.index

    /**
     * Owner hash 10 and index 2 give 312.
     */
    override fun hashCode(): Int = containingDeclaration.hashCode() * 31 + index

    override fun toString(): String = DescriptorRenderer.INSTANCE.renderParameter(this)
}
