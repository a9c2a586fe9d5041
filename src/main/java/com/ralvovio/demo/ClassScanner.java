package com.ralvovio.demo;

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass;
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass;

/**
 * Walks a class for ClassResource. kotlin-reflect's own walker (ReflectClassStructure) is private to
 * the library; its public way in is ReflectKotlinClass, which walks only classes that carry Kotlin
 * metadata.
 */
final class ClassScanner {
    private ClassScanner() {
    }

    static void visit(Class<?> clazz, KotlinJvmBinaryClass.MemberVisitor visitor) {
        ReflectKotlinClass kotlinClass = ReflectKotlinClass.Factory.create(clazz);
        if (kotlinClass != null) {
            kotlinClass.visitMembers(visitor, null);
        }
    }

    static void read(Class<?> clazz, KotlinJvmBinaryClass.AnnotationVisitor consumer) {
        ReflectKotlinClass kotlinClass = ReflectKotlinClass.Factory.create(clazz);
        if (kotlinClass != null) {
            kotlinClass.loadClassAnnotations(consumer, null);
        }
    }
}
