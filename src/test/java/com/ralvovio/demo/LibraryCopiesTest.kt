@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.ralvovio.demo

import android.os.Parcel
import android.widget.TextView
import com.google.android.exoplayer2.util.ParsableByteArray
import com.ralvovio.demo.ResponseBody.Companion.toResponseBody
import io.github.inflationx.viewpump.InflateRequest
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import okhttp3.MediaType.Companion.toMediaType
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LibraryCopiesTest {

    @Test
    fun parsesAc4DsiAndOpusHeader() {
        val format48 = Ac4Util.createAc4Format(ParsableByteArray(byteArrayOf(0x00, 0x20)), "1", "en", null)
        assertEquals(listOf("audio/ac4", 2, 48000), listOf(format48.sampleMimeType, format48.channelCount, format48.sampleRate))
        assertEquals(44100, Ac4Util.createAc4Format(ParsableByteArray(byteArrayOf(0x00, 0x00)), "1", "en", null).sampleRate)
        val header = ParsableByteArray()
        Ac4Util.writeSampleHeader(1000, header)
        assertEquals(1007, Ac4Util.parseFrameSize(header.data, 0xAC40))

        // "OpusHead", version 1, 2 channels, pre-skip 312 (little-endian), input rate 48000
        val opus = "OpusHead".toByteArray() + byteArrayOf(1, 2, 0x38, 0x01, 0x80.toByte(), 0xBB.toByte(), 0, 0, 0, 0, 0)
        assertEquals(2, AudioHeaderUtils.readChannelCount(opus))
        val csd = AudioHeaderUtils.buildInitializationData(opus)
        assertEquals(6_500_000L, java.nio.ByteBuffer.wrap(csd[1]).order(java.nio.ByteOrder.nativeOrder()).long)
        assertEquals(80_000_000L, java.nio.ByteBuffer.wrap(csd[2]).order(java.nio.ByteOrder.nativeOrder()).long)
    }

    @Test
    fun readsHeaderBlockAndBodyStrings() {
        val headers = HeaderBlockReader(Buffer().writeUtf8("A: 1\r\n: lenient\r\nB: 2\r\n\r\nbody")).readHeaders()
        assertEquals(listOf("1", "2", "lenient"), listOf(headers["A"], headers["B"], headers[""]))

        assertEquals("héllo", "héllo".toResponseBody("text/plain; charset=utf-8".toMediaType()).string())
        val withBom = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()) + "hi".toByteArray()
        assertEquals("hi", withBom.toResponseBody("text/plain; charset=iso-8859-1".toMediaType()).string())
    }

    private object IdSerializer : GeneratedSerializer<Short> {
        override val descriptor = GeneratedSerialDescriptor("Id", this).apply { addElement("value") }
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ShortSerializer)
        override fun serialize(encoder: Encoder, value: Short) = encoder.encodeInline(descriptor).encodeShort(value)
        override fun deserialize(decoder: Decoder): Short = decoder.decodeInline(descriptor).decodeShort()
    }

    @Test
    fun describesAndCodesThroughParcel() {
        val descriptor = IdSerializer.descriptor
        assertEquals(PrimitiveKind.SHORT, descriptor.getElementDescriptor(0).kind)
        assertTrue(descriptor.isNullable)
        assertEquals(GeneratedSerialDescriptor("Id", IdSerializer).apply { addElement("value") }, descriptor)
        assertNotEquals(GeneratedSerialDescriptor("Other", IdSerializer).apply { addElement("value") }, descriptor)

        val parcel = Parcel.obtain()
        val list = listOf("a" to 1, "b" to null)
        val serializer = ListSerializer(PairSerializer(String.serializer(), Int.serializer().nullable))
        ParcelCodec.encode(IdSerializer, parcel, 7)
        ParcelCodec.encode(serializer, parcel, list)
        parcel.setDataPosition(0)
        assertEquals(7.toShort(), ParcelCodec.decode(IdSerializer, parcel))
        assertEquals(list, ParcelCodec.decode(serializer, parcel))
        parcel.recycle()
    }

    @Test
    fun viewPumpChainCallsInterceptorsInOrder() {
        val calls = mutableListOf<String>()
        fun recording(tag: String) = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): InflateResult {
                calls += tag
                return chain.proceed(chain.request())
            }
        }
        val context = RuntimeEnvironment.getApplication()
        val request = InflateRequest("android.widget.TextView", context, null, null, ReflectiveViewFactory())
        val chain = RealInterceptorChain(listOf(recording("a"), recording("b"), ViewCreatingInterceptor()), 0, request)
        val result = chain.proceed(request)
        assertEquals(listOf("a", "b"), calls)
        assertTrue(result.view is TextView)
    }
}
