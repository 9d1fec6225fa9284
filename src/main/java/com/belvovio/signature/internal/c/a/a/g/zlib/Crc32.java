/*
 * Computes a table-driven CRC-32 over bytes, either incrementally through instances that keep a
 * running register and byte count, or in one shot from a stream or an array. A static table of 256
 * entries is built once when the class loads. update folds each byte through that table into the
 * register, which starts at all ones and is inverted when read. computeCrcCopy reads a stream in
 * blocks of up to 8192 bytes, can mirror each block to a second stream, and returns the inverted
 * register.
 */
package com.belvovio.signature.internal.c.a.a.g.zlib;

import com.belvovio.signature.internal.bundled.core.runtime.errors.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.bundled.core.runtime.io.streams.PathRecorder;

/**
 * CRC-32 calculation.
 */
public class Crc32 {
    /**
     * Entry i is the register effect of shifting byte value i through eight polynomial rounds; the
     * static initializer fills it once and every instance shares it read-only.
     */
    private static final long[] crcTable;

    /**
     * Starts at all ones so that leading zero bytes still change the result; getValue inverts it
     * to give the final CRC.
     */
    private long Register = 0xFFFFFFFFL;
    private long Count;

    static {
        long Polynomial = 0xedb88320L;

        crcTable = new long[256];

        for (long i = 0; (i & 0xffffffffL) < 256; i += 1) {
            long Crc = i;

            // Eight rounds per entry: each round shifts right and XORs in the polynomial only when
            // the bit shifted out was 1.
            for (long j = 8; (j & 0xffffffffL) > 0; j -= 1) {
                if ((Crc & 0xffffffffL & 1L & 0xffffffffL) == 1L) {
                    Crc = (((Crc & 0xffffffffL) >> 1 & 0xffffffffL) ^ (Polynomial & 0xffffffffL)) & 0xffffffffL;
                } else {
                    Crc = ((Crc & 0xffffffffL) >> 1 & 0xffffffffL);
                }
            }

            crcTable[(int) i] = Crc;
        }
    }

    /**
     * Current CRC-32 value
     */
    public int getValue() {
        // Inverts and masks to give the final value; with no input the register is still all ones,
        // so this returns 0.
        return (int) (~Register & 0xffffffffL);
    }

    /**
     * Total bytes CRC-32 has been computed on
     */
    public long getCount() {
        return Count;
    }

    /**
     * Computes CRC-32 from input stream.
     */
    public static int computeCrc(PathRecorder stream, int length) {
        return computeCrcCopy(stream, null, length);
    }

    /**
     * Computes CRC-32 from input stream, copying the data read to the output stream.
     */
    public static int computeCrcCopy(PathRecorder input, PathRecorder output, int length) {
        if (input == null) {
            throw new InvalidOperationException("The input stream must not be null.");
        }

        Crc32 crc = new Crc32();
        byte[] buffer = new byte[8192];

        int count = 8192;
        // A negative length means read until the stream runs out; otherwise each read is capped by
        // the bytes still owed.
        if (length >= 0) {
            count = MathHelper.min(count, length);
        }

        crc.Count = 0;

        int readSize = input.read(buffer, 0, count);
        if (output != null) {
            output.write(buffer, 0, readSize);
        }
        if (length >= 0) {
            length -= readSize;
        }
        crc.Count += readSize;

        // The first block is read before the loop so that the loop stops as soon as a read returns
        // no bytes; each pass hashes the block in hand and then reads the next one.
        while (readSize > 0) {
            crc.update(buffer, 0, readSize);
            if (length >= 0) {
                count = MathHelper.min(count, length);
            }

            readSize = input.read(buffer, 0, count);
            if (output != null) {
                output.write(buffer, 0, readSize);
            }
            if (length >= 0) {
                length -= readSize;
            }
            crc.Count += readSize;
        }

        return (int) (~crc.Register & 0xffffffffL);
    }

    /**
     * Computes CRC-32 from input buffer.
     */
    public static int computeCrcArray(byte[] buffer, int length) {
        long crc = 0xFFFFFFFFL;

        for (int i = 0; i < length; ++i) {
            // Same table step as update, but on a local register from index 0 up to length, with
            // no instance state touched.
            crc = (crc >> 8) ^ crcTable[(int) (buffer[i] & 0xffL ^ (crc & 0xffL))];
        }

        return (int) ~crc;
    }

    /**
     * Updates CRC-32 with buffer data.
     */
    public void update(byte[] buffer, int offset, int count) {
        if (buffer == null) {
            throw new InvalidOperationException("The data buffer must not be null.");
        }

        long localRegister = Register;
        long[] localTable = crcTable;

        for (int i = 0; i < count; i++) {
            // Each byte is XORed with the low 8 bits of the register to pick a table entry, and
            // that entry is XORed into the register shifted right by 8.
            localRegister = ((((localRegister & 0xffffffffL) >> 8) & 0xffffffffL) ^
                    (localTable[((int) (buffer[offset + i] & 0xffL ^ (localRegister & 0xffffffffL) & 0xffL & 0xffffffffL))] & 0xffffffffL)) & 0xffffffffL;
        }
        Register = localRegister;
        Count += count;
    }
}
