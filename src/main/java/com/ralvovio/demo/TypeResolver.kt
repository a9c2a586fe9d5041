package com.ralvovio.demo

/**
 * Q is the resolver's own class type; findClass may return null.
 */
interface TypeResolver<Q : Any> {
    fun findClass(classRef: ClassRef): Q?

    fun getInternalName(classRef: ClassRef): String?

    fun recordType(type: TypeProjection, classRef: ClassRef)

    fun getGenericSignature(classRef: ClassRef): String?

    fun prepareType(type: TypeProjection): TypeProjection?

    fun commonSupertype(types: Collection<TypeProjection>): TypeProjection
}
