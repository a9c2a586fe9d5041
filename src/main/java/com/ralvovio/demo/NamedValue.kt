package com.ralvovio.demo

import java.lang.annotation.Annotation

/**
 * Pairs an annotation argument value with its optional name; Factory.create picks the subclass
 * from the value's runtime type.
 */
sealed class NamedValue(private val name: Name?) : AnnotationArgument {
    override fun getName(): Name? {
        return name
    }

    companion object Factory {
        fun create(value: Any, name: Name?): NamedValue {
            // Order matters: enum classes are tested first, and every value matching no branch
            // becomes a LiteralArgument.
            when {
                isEnumClass(value.javaClass) -> {
                    return EnumArgument(name, value as Enum<*>)
                }
                value is Annotation -> {
                    return NestedAnnotationArgument(name, value as Annotation)
                }
                value is Array<*> -> {
                    return ArrayArgument(name, value)
                }
                value is Class<*> -> {
                    return ClassArgument(name, value)
                }
                else -> {
                    return LiteralArgument(name, value)
                }
            }
        }
    }
}
