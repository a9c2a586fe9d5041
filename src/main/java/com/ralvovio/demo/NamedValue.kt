/*
 * Wraps raw annotation argument values as kotlin-reflect JavaAnnotationArgument objects, each with
 * an optional argument name. Factory.create picks the wrapper by the runtime kind of the value, in
 * this order: enum constant, annotation, array, class, and a literal for anything else.
 * ArrayArgument calls create again, unnamed, for each element on every getElements call, so nested
 * arrays and annotations recurse.
 */
package com.ralvovio.demo

import java.lang.annotation.Annotation
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationAsAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaArrayAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassObjectAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaEnumValueAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaLiteralAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name

sealed class NamedValue(private val name: Name?) : JavaAnnotationArgument {
    override fun getName(): Name? {
        return name
    }

    companion object Factory {
        fun create(value: Any, name: Name?): NamedValue {
            when {
                // The enum test runs first and also accepts an entry with its own body, whose
                // runtime class is a subclass of the enum; EnumArgument resolves such a class
                // through its enclosing class.
                ReflectClassUtilKt.isEnumClassOrSpecializedEnumEntryClass(value.javaClass) -> {
                    return EnumArgument(name, value as Enum<*>)
                }
                value is Annotation -> {
                    return NestedAnnotationArgument(name, value as Annotation)
                }
                // Array<*> matches only object arrays; a primitive array such as IntArray falls
                // through to LiteralArgument.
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

// ReflectJavaType's Factory, a static field that Kotlin cannot name past its nested class of the same name
private val javaTypeFactory = ReflectJavaType::class.java.getField("Factory").get(null) as ReflectJavaType.Factory

/** An enum constant, named by its enum class and entry. */
class EnumArgument(name: Name?, private val value: Enum<*>) : NamedValue(name), JavaEnumValueAnnotationArgument {
    override fun getEnumClassId(): ClassId? {
        val type = value.javaClass
        // An entry with a body has an anonymous subclass as its runtime class, which is not itself
        // an enum, so the enclosing enum class is used instead.
        return ReflectClassUtilKt.getClassId(if (type.isEnum) type else type.enclosingClass)
    }

    override fun getEntryName(): Name? = Name.identifier(value.name)
}

class NestedAnnotationArgument(name: Name?, private val annotation: Annotation) : NamedValue(name), JavaAnnotationAsAnnotationArgument {
    override fun getAnnotation(): JavaAnnotation = ReflectJavaAnnotation(annotation as kotlin.Annotation)
}

class ArrayArgument(name: Name?, private val values: Any) : NamedValue(name), JavaArrayAnnotationArgument {
    /**
     * Each element is wrapped without a name; a null element throws NullPointerException from the
     * !!.
     */
    override fun getElements(): List<JavaAnnotationArgument> = (values as Array<*>).map { NamedValue.create(it!!, null) }
}

class ClassArgument(name: Name?, private val type: Class<*>) : NamedValue(name), JavaClassObjectAnnotationArgument {
    /**
     * The class literal becomes a ReflectJavaType through the factory that is read reflectively
     * above.
     */
    override fun getReferencedType(): JavaType = javaTypeFactory.create(type)
}

class LiteralArgument(name: Name?, private val value: Any) : NamedValue(name), JavaLiteralAnnotationArgument {
    override fun getValue(): Any = value
}
