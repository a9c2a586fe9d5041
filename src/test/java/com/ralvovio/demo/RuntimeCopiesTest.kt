package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactory
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingMode
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import rx.Observable
import rx.exceptions.OnErrorThrowable
import rx.observers.TestSubscriber

class RuntimeCopiesTest {

    @Test
    fun mutexLocksAndUnlocksInOrder() = runBlocking {
        val lock = createLock()
        val order = mutableListOf<String>()
        lock.lock()
        val waiter = launch {
            lock.lock()
            order += "waiter"
            lock.unlock()
        }
        yield()
        order += "owner"
        assertTrue(lock.isLocked)
        lock.unlock()
        waiter.join()
        assertEquals(listOf("owner", "waiter"), order)
        assertFalse(lock.isLocked)
    }

    class Sample {
        fun greet(name: String) = "hi $name"
    }

    @Test
    fun findsJavaMethodOfKFunction() {
        val method = getJavaMethod(Sample::greet)!!
        assertEquals("hi x", method.invoke(Sample(), "x"))
        assertEquals(null, getConstructor(Sample::greet))
    }

    /** JVM descriptors as plain strings. */
    private object Descriptors : JvmTypeFactory<String> {
        override fun boxType(possiblyPrimitiveType: String) = JvmPrimitiveType.values().firstOrNull { it.desc == possiblyPrimitiveType }
            ?.let { "L" + it.wrapperFqName.asString().replace('.', '/') + ";" } ?: possiblyPrimitiveType
        override fun createFromString(representation: String) = representation
        override fun createPrimitiveType(primitiveType: PrimitiveType): String = JvmPrimitiveType.get(primitiveType).desc
        override fun createObjectType(internalName: String) = "L$internalName;"
        override fun toString(type: String) = type
        override fun getJavaLangClassType() = "Ljava/lang/Class;"
    }

    @Test
    fun mapsKotlinTypesToJvmSignatures() {
        val builtIns = DefaultBuiltIns.default
        val written = mutableListOf<String>()
        fun signature(type: KotlinType) = TypeSignatures.mapType(type, Descriptors, TypeMappingMode.DEFAULT, DefaultTypeResolver.instance, null,
            { kotlinType, _, _ -> written += kotlinType.toString() })
        assertEquals("I", signature(builtIns.intType))
        assertEquals("Ljava/lang/String;", signature(builtIns.stringType))
        assertEquals("[Ljava/lang/String;", signature(builtIns.getArrayType(Variance.INVARIANT, builtIns.stringType)))
        assertEquals(listOf("Int", "String", "String"), written)
        assertEquals("kotlin/Unit", TypeSignatures.mapClassName(builtIns.unit))
    }

    @Test
    fun mapsValuesAndPassesMapperError() {
        val values = TestSubscriber<Int>()
        Observable.unsafeCreate(OperatorMap(Observable.just(1, 2), { it * 10 })).subscribe(values)
        values.assertValues(10, 20)
        values.assertCompleted()

        val failing = TestSubscriber<Int>()
        Observable.unsafeCreate(OperatorMap<Int, Int>(Observable.just(1, 2), { throw IllegalStateException("bad $it") })).subscribe(failing)
        failing.assertNoValues()
        val error = failing.onErrorEvents.single()
        assertEquals("bad 1", error.message)
        assertEquals(1, (error.cause as OnErrorThrowable.OnNextValue).value)
    }

    /** The single-producer queue that RxJava builds on this base, with only offer and poll. */
    private class SpscQueue<E>(capacity: Int) : BoundedArrayQueue<E>(capacity) {
        private var producerIndex = 0L
        private var consumerIndex = 0L
        override fun offer(e: E): Boolean {
            val offset = index(producerIndex)
            if (elementAt(offset) != null) return false
            setElement(buffer, offset, e)
            producerIndex++
            return true
        }
        override fun poll(): E? {
            val offset = maskIndex(consumerIndex, mask)
            val e = getElement(buffer, offset) ?: return null
            setElement(buffer, offset, null)
            consumerIndex++
            return e
        }
        override fun peek(): E? = elementAt(index(consumerIndex))
        override val size: Int get() = (producerIndex - consumerIndex).toInt()
    }

    @Test
    fun boundedQueueOffersAndPollsPastCapacity() {
        val queue = SpscQueue<Int>(3)
        assertEquals(listOf(true, true, true, true, false), (1..5).map { queue.offer(it) })
        assertEquals(1, queue.poll())
        assertTrue(queue.offer(6))
        assertEquals(listOf(2, 3, 4, 6, null), List(5) { queue.poll() })
        queue.offer(7)
        queue.clear()
        assertTrue(queue.isEmpty())
    }

    @Test
    fun sortsInNaturalOrder() {
        @Suppress("UNCHECKED_CAST")
        val values = listOf(3, 1, 2) as List<Comparable<Any>>
        assertEquals(listOf(1, 2, 3), values.sortedWith(NaturalOrderComparator))
        assertEquals(listOf(3, 2, 1), values.sortedWith(NaturalOrderComparator.reversed()))
    }
}
