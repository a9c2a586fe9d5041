/*
 * Declares a resolver over kotlin-reflect class descriptors and KotlinTypes, and supplies
 * DefaultTypeResolver. That instance's lookups all return null, its recordType ignores its input,
 * and its commonSupertype always fails.
 */
package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface TypeResolver<Q : Any> {
    fun findClass(classRef: ClassDescriptor): Q?

    fun getInternalName(classRef: ClassDescriptor): String?

    fun recordType(type: KotlinType, classRef: ClassDescriptor)

    fun getGenericSignature(classRef: ClassDescriptor): String?

    fun prepareType(type: KotlinType): KotlinType?

    fun commonSupertype(types: Collection<KotlinType>): KotlinType
}

/** The resolver that predefines nothing and meets no intersection types, as kotlin-reflect's own. */
object DefaultTypeResolver {
    /**
     * With Nothing as the type argument, null is the only value findClass can return.
     */
    val instance: TypeResolver<Nothing> = object : TypeResolver<Nothing> {
        override fun findClass(classRef: ClassDescriptor): Nothing? = null

        override fun getInternalName(classRef: ClassDescriptor): String? = null

        override fun recordType(type: KotlinType, classRef: ClassDescriptor) {}

        override fun getGenericSignature(classRef: ClassDescriptor): String? = null

        override fun prepareType(type: KotlinType): KotlinType? = null

        // Every call throws AssertionError naming the given types, so no common-supertype
        // computation can go through this resolver.
        override fun commonSupertype(types: Collection<KotlinType>): KotlinType =
            throw AssertionError("There should be no intersection type in existing descriptors, but found: " + types.joinToString())
    }
}
