package com.ralvovio.demo;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** Helper class for SyncSample headers parsing. */
public final class Ac4Util {
    /** Holds the encoding parameters derived by parsing an AC-4 Sync Frame */
    public static final class SyncFrameInfo {
        public final int bitstreamVersion;
        public final int streamType;
        /**
         * Total frame length in bytes: the size field plus the 4- or 7-byte header, plus 2 more
         * when the sync word is 0xAC41.
         */
        public final int frameSize;
        /**
         * Zero when the sample rate and frame rate index match no table entry.
         */
        public final int sampleCount;
        public final int sampleRate;

        private SyncFrameInfo(
                int bitstreamVersion, int streamType, int sampleRate, int frameSize, int sampleCount) {
            this.bitstreamVersion = bitstreamVersion;
            this.streamType = streamType;
            this.sampleRate = sampleRate;
            this.frameSize = frameSize;
            this.sampleCount = sampleCount;
        }
    }

    /**
     * Indexed by the 4-bit frame rate index. At 48 kHz indices 0 to 13 are used and at 44.1 kHz
     * only index 13. Indices 14 and 15 have no entry.
     */
    private static final int[] sampleCounts = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

    /**
     * Writes a Sync Sample header to the given buffer for the given {@code size} of the sample data.
     *
     * @param size The sample size (including the size of the sample header itself).
     * @param buffer The buffer into which the header is written.
     */
    public static void writeSampleHeader(int size, ParsableByteArray buffer) {
        // Sync word 0xAC40, 0xFFFF marker, then the size as 24 bits.
        buffer.reset(7);
        // Bytes 4 to 6 keep only the low 24 bits of size; for example, 1000 is written as 00 03
        // E8. The 0xFFFF marker selects the 24-bit form read by parseFrameSize.
        byte[] data = buffer.getData();
        data[0] = (byte) 0xAC;
        data[1] = (byte) 0x40;
        data[2] = (byte) 0xFF;
        data[3] = (byte) 0xFF;
        data[4] = (byte) ((size >> 16) & 0xFF);
        data[5] = (byte) ((size >> 8) & 0xFF);
        data[6] = (byte) (size & 0xFF);
    }

    /** Returns the AC-4 format given {@code dsiFrameBuffer} containing the DSI frame. */
    public static Format createAc4Format(
            ParsableByteArray dsiFrameBuffer,
            String trackId,
            String language,
            @Nullable DrmInitData drmInitData) {
        dsiFrameBuffer.skipBytes(1);
        // Bit 5 (mask 0x20) of this byte selects 48 kHz; otherwise 44.1 kHz.
        boolean is48Khz = ((dsiFrameBuffer.readUnsignedByte() & 0x20) >> 5) == 1;

        return new Format.Builder()
                .setId(trackId)
                .setSampleMimeType("audio/ac4")
                .setChannelCount(2)
                .setSampleRate(is48Khz ? 48000 : 44100)
                .setDrmInitData(drmInitData)
                .setLanguage(language)
                .build();
    }

    /**
     * Returns the number of audio samples represented by the given buffer.
     */
    public static int parseSampleCount(ByteBuffer syncSampleBuffer) {
        byte[] frameData = new byte[16];
        int offset = syncSampleBuffer.position();
        // Needs 16 bytes remaining, else BufferUnderflowException is thrown. The position is
        // restored afterwards, so the caller's buffer is left where it was.
        syncSampleBuffer.get(frameData, 0, frameData.length);
        ((Buffer) syncSampleBuffer).position(offset);
        ParsableBitArray frameBits = new ParsableBitArray(frameData);

        return parseSyncFrame(frameBits).sampleCount;
    }

    /** Returns the AC-4 {@link SyncFrameInfo} given {@code data}. */
    public static SyncFrameInfo parseSyncFrame(ParsableBitArray data) {
        // headerSize counts the sync word and size fields: 4 bytes, or 7 with the 24-bit escape.
        // Example: a size field of 256 gives 260, or 262 with sync word 0xAC41.
        int headerSize = 0;
        int syncWord = data.readBits(16);
        headerSize += 2;
        int frameSize = data.readBits(16);
        headerSize += 2;
        if (frameSize == 0xFFFF) {
            frameSize = data.readBits(24);
            headerSize += 3;
        }
        frameSize += headerSize;
        if (syncWord == 0xAC41) {
            frameSize += 2;
        }

        // Bitstream version; the value 3 is extended by variable bits.
        int bitstreamVersion = data.readBits(2);

        if (bitstreamVersion == 3) {
            // Only version 3 reads the extension, and the result is 3 plus the decoded value; a
            // decoded 10 gives 13.
            bitstreamVersion += readVariableBits(data, 2);
        }

        // Ten bits, 0 to 1023; only its value modulo 5 is used below.
        int sequenceCounter = data.readBits(10);

        // Optional wait frames field.
        if (data.readBit()) {
            // Only a nonzero value leads to the 2-bit call below; zero reads nothing further.
            if (data.readBits(3) > 0) {
                data.skipBits(2);
            }
        }

        // Sample rate flag.
        boolean is48Khz = data.readBit();
        int sampleRate = is48Khz ? 48000 : 44100;

        // Frame rate index.
        int frameRateIndex = data.readBits(4);

        int sampleCount = 0;
        if (sampleRate == 44100 && frameRateIndex == 13) {
            sampleCount = sampleCounts[frameRateIndex];
        } else if (sampleRate == 48000 && frameRateIndex < sampleCounts.length) {
            sampleCount = sampleCounts[frameRateIndex];
            // Over five consecutive counter values, index 3 gives 1601, 1602, 1601, 1602, 1602 for
            // remainders 0 to 4, totalling 8008. Index 8 totals 4004 and index 11 totals 2002.
            switch (sequenceCounter % 5) {
                case 4:
                    if (frameRateIndex == 3 || frameRateIndex == 8 || frameRateIndex == 11) {
                        sampleCount++;
                    }
                    break;
                case 2:
                    if (frameRateIndex == 8 || frameRateIndex == 11) {
                        sampleCount++;
                    }
                    break;
                case 1:
                case 3:
                    if (frameRateIndex == 3 || frameRateIndex == 8) {
                        sampleCount++;
                    }
                    break;
                default:
                    break;
            }
        }

        return new SyncFrameInfo(
                bitstreamVersion,
                /* streamType= */ 2,
                sampleRate,
                frameSize,
                sampleCount);
    }

    /**
     * Reads an unsigned integer as a sequence of bit groups where each group is terminated by a
     * bit flag.
     *
     * @param data the data to parse
     * @param groupSizeInBits the size of each group part excluding the terminating bit flag.
     * @return value read
     */
    private static int readVariableBits(ParsableBitArray data, int groupSizeInBits) {
        // After shifting, each continued group adds 1 << groupSizeInBits, so a longer encoding
        // never repeats a shorter one's value. With 2-bit groups, 01 with flag 1 gives 8, and then
        // 10 with flag 0 gives 10.
        int value = 0;
        for (; ; ) {
            value += data.readBits(groupSizeInBits);
            if (!data.readBit()) {
                return value;
            }
            value <<= groupSizeInBits;
            value += 1 << groupSizeInBits;
        }
    }

    /**
     * Returns the sync frame size given the first 7 bytes of a frame, or -1 if {@code data} is
     * shorter than 7 bytes.
     */
    public static int parseFrameSize(byte[] data, int syncword) {
        // Seven bytes are required even when the 16-bit size is used.
        if (data.length < 7) return -1;
        int headerSize = 4;
        // Bytes 0 and 1 hold the sync word and are not read here; the caller passes it as
        // syncword.
        int frameSize = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        if (frameSize == 0xFFFF) {
            headerSize += 3;
            frameSize = ((data[4] & 0xFF) << 16) | ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
        }
        frameSize += headerSize;
        // 44097 is 0xAC41, matching the extra 2 bytes added in parseSyncFrame.
        if (syncword == 44097) {
            frameSize += 2;
        }

        return frameSize;
    }
}
