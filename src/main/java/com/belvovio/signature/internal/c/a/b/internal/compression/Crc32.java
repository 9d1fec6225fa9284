/*
 * Computes the reflected CRC-32 with polynomial 0xEDB88320, using a 256-entry table built once at
 * class load. The running value starts at all ones and is inverted when read. update folds bytes
 * into it and adds to bytesProcessed. computeChecksumCopy reads a stream in 8192-byte chunks,
 * continuing from the current running value, and can copy each chunk to a second stream.
 * updateByte works on a value the caller supplies rather than the instance state.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

//~--- classes ----------------------------------------------------------------

class Crc32 {
    //region Constants

    private static final int BUFFER_SIZE = 8192;

    //endregion

    //region Static Fields

    private static final long[] CRC_TABLE;

    //endregion

    //region Fields

    private long crc;
    private long bytesProcessed;

    //endregion

    //region Constructors

    static {
        long v;
        final long pn = 0xEDB88320L;

        CRC_TABLE = new long[256];

        for (long n = 0; n < 256; n++) {
            v = n;

            // Eight shift-and-conditional-xor rounds give the CRC of the single byte n. For
            // example, n = 1 yields 0x77073096.
            for (long i = 8; i > 0; i--) {
                if ((v & 1) == 1) {
                    v = (v >> 1) ^ pn;
                } else {
                    v = v >> 1;
                }
            }

            CRC_TABLE[(int) n] = v;
        }
    }

    Crc32() {

        crc = 0xFFFFFFFFL;
    }

    //endregion

    //region Properties

    public int getValue() {
        return (int) ~crc;
    }

    public long getBytesProcessed() {
        return bytesProcessed;
    }

    //endregion

    //region Methods

    public int updateByte(int crc32, byte b) {
        // Masking to unsigned 32 bits makes the long right shift in updateCrcByte bring in zeros.
        // No inversion is applied before or after.
        return updateCrcByte(crc32 & 0xFFFFFFFFL, b);
    }

    public int computeChecksum(final AsyncStream stream) {
        return computeChecksumCopy(stream, null);
    }

    public int computeChecksumCopy(final AsyncStream stream, final AsyncStream dstStream) {
        if (stream == null) {
            throw new ArgumentException2("CompressorException: The input stream must not be null.");
        }

        byte[] buffer = new byte[BUFFER_SIZE];
        int bufferSize = BUFFER_SIZE;
        bytesProcessed = 0;

        int readSize = stream.read(buffer, 0, bufferSize);

        if (dstStream != null) {
            dstStream.write(buffer, 0, readSize);
        }

        while (readSize > 0) {
            update(buffer, 0, readSize);

            readSize = stream.read(buffer, 0, bufferSize);

            if (dstStream != null) {
                dstStream.write(buffer, 0, readSize);
            }
        }

        return (int) ~crc;
    }

    public void update(byte[] data, int start, int size) {
        if (data == null) {
            throw new ArgumentException2("CompressorException: The data buffer must not be null.");
        }

        for (int i = 0; i < size; i++) {
            // The data byte xored with the low byte of the running value selects a table entry,
            // which is xored with the value shifted right by 8.
            crc = (crc >> 8) ^ CRC_TABLE[(int) (((data[start + i]) & 0xFF) ^ (crc & 0xFF))];
        }

        bytesProcessed += size;
    }

    int updateCrcByte(long crc, byte b) {
        return (int) (CRC_TABLE[(int) (((crc ^ (b & 0xFF)) & 0xFF))] ^ (crc >> 8));
    }

    //endregion
}
