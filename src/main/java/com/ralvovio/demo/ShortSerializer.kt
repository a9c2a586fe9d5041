/*
 * Serializes Short values through the encoder and decoder short primitives and reuses the built-in
 * Short descriptor.
 */
package com.ralvovio.demo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * PublishedApi lets public inline functions refer to this internal object.
 */
@PublishedApi
internal object ShortSerializer : KSerializer<Short> {
    override val descriptor: SerialDescriptor = Short.serializer().descriptor
    override fun deserialize(decoder: Decoder): Short = decoder.decodeShort()
    override fun serialize(encoder: Encoder, value: Short) = encoder.encodeShort(value)
}
