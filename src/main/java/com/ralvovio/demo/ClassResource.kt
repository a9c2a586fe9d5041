package com.ralvovio.demo

class ClassResource private constructor(
    val clazz: Class<*>,
    override val metadata: ClassMetadata
) : Resource {

    /**
     * Dots become slashes and ".class" is appended, so "a.b.C" gives "a/b/C.class". A nested class
     * keeps its '$'.
     */
    override val resourceName: String get() = clazz.name.replace('.', '/') + ".class"

    override val descriptor get() = Descriptors.create(clazz)

    override fun accept(visitor: Resource.Visitor, bytes: ByteArray?) {
        ClassScanner.visit(clazz, visitor)
    }

    override fun acceptWith(consumer: Resource.Consumer, bytes: ByteArray?) {
        ClassScanner.read(clazz, consumer)
    }

    /**
     * Equality and hash use only the class, so two instances with different metadata still compare
     * equal.
     */
    override fun equals(other: Any?) = other is ClassResource && clazz == other.clazz

    override fun hashCode(): Int = clazz.hashCode()

    override fun toString() = String.format("%s: %s", ClassResource::class.java.name, clazz)

    companion object Factory {
        // Returns null when the collector yields no metadata, so only classes that produce
        // metadata get a resource.
        fun parse(clazz: Class<*>): ClassResource? {
            val collector = MetadataCollector()
            ClassScanner.read(clazz, collector)
            return collector.result()?.let { ClassResource(clazz, it) }
        }
    }
}
