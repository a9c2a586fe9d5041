/*
 * Wraps a loaded Class as a KotlinJvmBinaryClass, and can be built only through parse. parse first
 * passes the class to ClassScanner.read with a header collector and returns null when no header
 * results. Member and annotation visits also go to ClassScanner on the live class, and the bytes
 * argument is ignored. Equality and hash depend on the wrapped class alone.
 */
package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.ReadKotlinClassHeaderAnnotationVisitor

class ClassResource private constructor(
    val clazz: Class<*>,
    private val classHeader: KotlinClassHeader
) : KotlinJvmBinaryClass {

    /**
     * Uses the binary name, so com.a.Outer$Inner gives com/a/Outer$Inner.class.
     */
    override fun getLocation(): String = clazz.name.replace('.', '/') + ".class"

    override fun getClassId() = ReflectClassUtilKt.getClassId(clazz)

    override fun getClassHeader() = classHeader

    override fun visitMembers(visitor: KotlinJvmBinaryClass.MemberVisitor, bytes: ByteArray?) {
        ClassScanner.visit(clazz, visitor)
    }

    override fun loadClassAnnotations(consumer: KotlinJvmBinaryClass.AnnotationVisitor, bytes: ByteArray?) {
        ClassScanner.read(clazz, consumer)
    }

    override fun equals(other: Any?) = other is ClassResource && clazz == other.clazz

    override fun hashCode(): Int = clazz.hashCode()

    override fun toString() = String.format("%s: %s", ClassResource::class.java.name, clazz)

    companion object Factory {
        fun parse(clazz: Class<*>): ClassResource? {
            val collector = ReadKotlinClassHeaderAnnotationVisitor()
            ClassScanner.read(clazz, collector)
            return collector.createHeaderWithDefaultMetadataVersion()?.let { ClassResource(clazz, it) }
        }
    }
}
