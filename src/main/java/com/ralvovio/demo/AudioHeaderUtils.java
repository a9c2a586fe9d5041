/*
 * Builds the three initialization buffers a decoder takes from an audio identification header.
 * These are the header itself, then the pre-skip and a fixed seek pre-roll, each turned into
 * nanoseconds at 48 kHz and stored as an 8-byte long.
 */
package com.ralvovio.demo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class AudioHeaderUtils {
    public static List<byte[]> buildInitializationData(byte[] identificationHeader) {
        int preSkip = readPreSkip(identificationHeader);
        long preSkipNs = samplesToNanos(preSkip);

        // 3840 samples at 48 kHz gives 80,000,000 ns (80 ms).
        long seekPreRollNs = samplesToNanos(3840L);

        List<byte[]> csdBuffers = new ArrayList<>(3);
        csdBuffers.add(identificationHeader);
        csdBuffers.add(toBytes(preSkipNs));
        csdBuffers.add(toBytes(seekPreRollNs));

        return csdBuffers;
    }

    private static byte[] toBytes(long value) {
        // The long is written in the machine's native byte order, not big-endian.
        return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(value).array();
    }

    public static int readChannelCount(byte[] identificationHeader) {
        return identificationHeader[9] & 0xFF;
    }

    // Little-endian 16-bit value stored at bytes 10 and 11
    private static int readPreSkip(byte[] identificationHeader) {
        // For example, byte 10 = 0x38 and byte 11 = 0x01 give 0x0138 = 312.
        return (identificationHeader[11] & 0xFF) << 8 | (identificationHeader[10] & 0xFF);
    }

    // Converts a sample count at 48 kHz to nanoseconds
    private static long samplesToNanos(long samples) {
        // Multiplying before dividing keeps sub-millisecond precision, so 312 samples gives
        // 6,500,000 ns.
        return samples * 1000000000L / 48000L;
    }
}
