/*
 * Serializes kotlinx.serialization values into an Android Parcel and reads them back, with
 * ParcelEncoder and ParcelDecoder mirroring each other call for call. Neither side writes field
 * names, element indices or structure delimiters, so both act as their own composite and the
 * decoder reads elements strictly in order. Nullable values carry a leading marker byte and
 * collections a leading Int size. Decoding works only with the same serializer and a parcel
 * positioned at the start of what encode wrote.
 */
package com.ralvovio.demo

import android.os.Parcel
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule

/**
 * A kotlinx.serialization codec based on the Android Parcel binary format.
 */
object ParcelCodec {
  /**
   * Writes at the parcel's current position with no header or type tag, so the reader must already
   * know which serializer produced the data.
   */
  fun <T> encode(serializer: SerializationStrategy<T>, parcel: Parcel, value: T) {
    serializer.serialize(ParcelEncoder(parcel), value)
  }

  /**
   * Reads from the parcel's current position; a serializer that differs from the one used to
   * encode misaligns every later read.
   */
  fun <T> decode(deserializer: DeserializationStrategy<T>, parcel: Parcel): T {
    return deserializer.deserialize(ParcelDecoder(parcel))
  }

  @Suppress("EXPERIMENTAL_API_USAGE_ERROR")
  private class ParcelDecoder(
    private val parcel: Parcel
  ) : Decoder, CompositeDecoder {
    /**
     * The module is empty, so contextual or polymorphic lookups find no registered serializers.
     */
    override val serializersModule: SerializersModule = SerializersModule {}

    /**
     * Returning this keeps nested objects on the same parcel cursor; nothing is read to open or
     * close a structure.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * Tells generated serializers to read every element in declaration order without asking for
     * indices, which fits an encoder that writes none.
     */
    @ExperimentalSerializationApi
    override fun decodeSequentially(): Boolean = true

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int =
      decodeInt()

    /**
     * Reads the Int that beginCollection writes before the elements.
     */
    override fun decodeCollectionSize(descriptor: SerialDescriptor): Int =
      decodeInt()

    /**
     * A char travels as its code, e.g. 'A' is written as 65 and read back as 'A'.
     */
    override fun decodeChar(): Char = decodeInt().toChar()

    /**
     * Any nonzero byte counts as true; the encoder writes only 1 or 0.
     */
    override fun decodeBoolean(): Boolean = decodeByte().toInt() != 0

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double =
      decodeDouble()

    /**
     * The default nullable path reads the marker byte through decodeNotNullMark before decoding
     * the value.
     */
    @ExperimentalSerializationApi
    override fun <T : Any> decodeNullableSerializableElement(
      descriptor: SerialDescriptor,
      index: Int,
      deserializer: DeserializationStrategy<T?>,
      previousValue: T?,
    ): T? = decodeNullableSerializableValue(deserializer)

    override fun <T> decodeSerializableElement(
      descriptor: SerialDescriptor,
      index: Int,
      deserializer: DeserializationStrategy<T>,
      previousValue: T?,
    ): T = decodeSerializableValue(deserializer)

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte =
      decodeByte()

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float =
      decodeFloat()

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short =
      decodeShort()

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char =
      decodeChar()

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long =
      decodeLong()

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int =
      decodeInt()

    /**
     * Reads nothing, because the false marker byte was already consumed by decodeNotNullMark.
     */
    @ExperimentalSerializationApi
    override fun decodeNull(): Nothing? = null

    // A boolean marker precedes every nullable value
    @ExperimentalSerializationApi
    override fun decodeNotNullMark(): Boolean = decodeBoolean()

    /**
     * Throws if the parcel holds a null string; the encoder sends nulls through the marker byte
     * instead.
     */
    override fun decodeString(): String = parcel.readString()!!

    override fun decodeLong(): Long = parcel.readLong()

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String =
      decodeString()

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean =
      decodeBoolean()

    override fun decodeByte(): Byte = parcel.readByte()

    /**
     * Enums arrive as the element index written by encodeEnum.
     */
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int =
      decodeInt()

    /**
     * Shorts are stored as a full Int; toShort keeps the low 16 bits.
     */
    override fun decodeShort(): Short = decodeInt().toShort()

    override fun decodeFloat(): Float = parcel.readFloat()

    override fun decodeDouble(): Double = parcel.readDouble()

    /**
     * Inline classes are read as their underlying value, with no wrapper data.
     */
    @ExperimentalSerializationApi
    override fun decodeInline(inlineDescriptor: SerialDescriptor): Decoder = this

    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder = this

    override fun decodeInt(): Int = parcel.readInt()
  }

  @Suppress("EXPERIMENTAL_API_USAGE_ERROR")
  private class ParcelEncoder(
    private val parcel: Parcel
  ) : Encoder, CompositeEncoder {
    override val serializersModule: SerializersModule = SerializersModule {}

    /**
     * Same cursor-sharing scheme as the decoder: no start or end marks are written.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this

    override fun endStructure(descriptor: SerialDescriptor) {}

    @ExperimentalSerializationApi
    override fun encodeNotNullMark() {
      encodeBoolean(true)
    }

    @ExperimentalSerializationApi
    override fun encodeNull() {
      encodeBoolean(false)
    }

    /**
     * Booleans take one byte, 1 or 0.
     */
    override fun encodeBoolean(value: Boolean) {
      encodeByte(if (value) 1 else 0)
    }

    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
      encodeBoolean(value)
    }

    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
      encodeByte(value)
    }

    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
      encodeShort(value)
    }

    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
      encodeInt(value)
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
      encodeLong(value)
    }

    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
      encodeFloat(value)
    }

    override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
      encodeDouble(value)
    }

    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
      encodeChar(value)
    }

    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
      encodeString(value)
    }

    /**
     * Only the element index is written, so reordering enum constants changes how stored data
     * decodes.
     */
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {
      encodeInt(index)
    }

    @ExperimentalSerializationApi
    override fun <T : Any> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T?) {
      encodeNullableSerializableValue(serializer, value)
    }

    override fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<T>, value: T) {
      encodeSerializableValue(serializer, value)
    }

    /**
     * Stores the UTF-16 code as an Int, e.g. 'A' becomes 65.
     */
    override fun encodeChar(value: Char) {
      encodeInt(value.code)
    }

    override fun encodeInt(value: Int) {
      parcel.writeInt(value)
    }

    override fun encodeFloat(value: Float) {
      parcel.writeFloat(value)
    }

    override fun encodeDouble(value: Double) {
      parcel.writeDouble(value)
    }

    /**
     * The size must precede the elements because the decoder reads it first to know how many to
     * read; the default super call then opens the structure, which returns this.
     */
    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder {
      encodeInt(collectionSize)
      return super.beginCollection(descriptor, collectionSize)
    }

    override fun encodeString(value: String) {
      parcel.writeString(value)
    }

    override fun encodeByte(value: Byte) {
      parcel.writeByte(value)
    }

    /**
     * Widened to a 4-byte Int to match decodeShort.
     */
    override fun encodeShort(value: Short) {
      encodeInt(value.toInt())
    }

    override fun encodeLong(value: Long) {
      parcel.writeLong(value)
    }

    /**
     * Inline classes are written as their underlying value, matching decodeInline.
     */
    @ExperimentalSerializationApi
    override fun encodeInline(inlineDescriptor: SerialDescriptor): Encoder = this

    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder = this
  }
}
