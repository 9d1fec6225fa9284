/*
 * Computes CRC-32 with the reflected polynomial 0xEDB88320, using a 256-entry table that handles
 * one byte per lookup. The register starts at all ones and is inverted when read, as standard
 * CRC-32 requires. update(byte[],…) advances the register and adds to length. copyAndChecksum
 * reads a stream to its end through that method, optionally copying the data to another stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class Crc32 {

    // Constants

    private static final int BUFFER_SIZE = 8192;

    /**
     * Table of CRC-32's of all single-byte values
     */
    private static final long[] TABLE = makeTable(0xedb88320L);

    /**
     * Each entry is the register after byte n has been shifted through eight rounds, with the
     * polynomial XORed in whenever a 1 bit falls out.
     */
    private static long[] makeTable(long ll) {
        long c;
        long[] table = new long[256];
        for (long n = 0; n < 256; n++) {
            c = n;
            for (long k = 8; k > 0; k--)
                c = ((c & 1) == 1) ? ll ^ (c >> 1) : c >> 1;
            table[(int) n] = c;
        }
        return table;
    }

    // Variables

    private long crc = 0xffffffffL;

    /**
     * Total bytes fed through update(byte[],…); copyAndChecksum resets it to zero but does not
     * reset the register.
     */
    private long length;

    // Properties

    public int getValue() {
        return (int) (~crc);
    }

    public long getLength() {
        return this.length;
    }

    // Public Methods

    public int update(int init, byte b) {
        // Single-byte step that leaves the instance untouched; the caller passes in the register
        // and keeps the result.
        return step(init & 0xffffffffL, b);
    }

    int step(long crc, byte b) {
        // b is sign-extended, but masking the index with 0xff keeps only its low 8 bits.
        return (int) (TABLE[(int) ((crc ^ b) & 0xff)] ^ crc >> 8);
    }

    public int computeChecksum(Stream inStream) {
        return copyAndChecksum(inStream, null);
    }

    /**
     * Reading stops when read returns zero or less. Example: an empty stream leaves the register
     * at 0xffffffff, so the returned value is 0.
     */
    public int copyAndChecksum(Stream inStream, Stream output) {
        if (inStream == null) {
            throw new ArgumentException("CompressorException: The input stream must not be null.");
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = BUFFER_SIZE;
        length = 0;
        int n = inStream.read(buffer, 0, bytesRead);
        if (output != null) {
            output.write(buffer, 0, n);
        }
        while (n > 0) {
            update(buffer, 0, n);
            n = inStream.read(buffer, 0, bytesRead);
            if (output != null) {
                output.write(buffer, 0, n);
            }
        }
        return (int) ~crc;
    }

    public void update(byte[] data, int offset, int count) {
        if (data == null) {
            throw new ArgumentException("CompressorException: The data buffer must not be null.");
        }

        for (int i = 0; i < count; i++) {
            int x = offset + i;
            // data[x] is sign-extended; the & 0xff keeps the table index within 0 to 255.
            crc = ((crc >> 8) ^ TABLE[(int) ((((crc ^ data[x]) & 0xff)) & 0xffL)]);
        }

        length += count;
    }
}
