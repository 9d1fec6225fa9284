/*
 * Computes a 32-bit CRC from a 256-entry lookup table that the constructor builds from the
 * polynomial and the reflected flag. Bytes enter through update, either directly or via
 * computeChecksum, which reads a stream in 8192-byte chunks, can copy each chunk to a second
 * stream, and passes each chunk to update. The running value in register starts at all ones and is
 * never reset, so later calls continue from it. Both getChecksum and computeChecksum return its
 * complement.
 */
package com.belvovio.signature.internal.c.a.s.internal.checksum;

import com.belvovio.signature.internal.io4.Stream2;

/**
 * Table-driven CRC-32 calculator over streams and byte ranges.
 */
public class Crc32Checksum {
    private boolean reflected;
    /**
     * On a fresh instance getChecksum returns 0, because ~0xFFFFFFFF kept to 32 bits is 0.
     */
    private long register = 0xFFFFFFFFL;
    private long polynomial;
    private long bytesRead;
    private long[] table;

    public long getBytesRead() {
        return bytesRead;
    }

    public int getChecksum() {
        return (int) ~ (register & 0xFFFFFFFFL);
    }


    public int computeChecksum(Stream2 inputStream) {
        return computeChecksum(inputStream, null);
    }

    public int computeChecksum(Stream2 inputStream, Stream2 outputStream) {
        if (inputStream == null) {
            throw new RuntimeException("The input stream must not be null.");
        }

        // The local bytesRead below shadows the field, so in this method the field changes only
        // through update.
        byte[] readBuffer = new byte[0x2000];
        int readBufferCount = readBuffer.length;
        bytesRead = 0L;

        int bytesRead = inputStream.read(readBuffer, 0, readBufferCount);

        if (outputStream != null) {
            outputStream.write(readBuffer, 0, bytesRead);
        }

        // Loops until read returns zero or less. Each chunk is copied to the output right after it
        // is read, before update processes it.
        while (bytesRead > 0) {
            update(readBuffer, 0, bytesRead);

            bytesRead = inputStream.read(readBuffer, 0, readBufferCount);
            if (outputStream != null) {
                outputStream.write(readBuffer, 0, bytesRead);
            }
        }

        return (int) ~(register & 0xFFFFFFFFL);
    }

    public void update(byte[] buffer, int offset, int length) {
        if (buffer == null) {
            throw new RuntimeException("The data buffer must not be null.");
        }

        for (int i = 0; i < length; i++) {
            byte current = (byte) buffer[offset + i];

            if (reflected) {
                // Reflected mode builds the index from the register's top byte XOR the data byte,
                // then shifts the register left by eight and cuts it back to 32 bits.
                long tableIndex = ((register & 0xFFFFFFFFL) >> 24) ^ (current & 0xFF);
                register = ((register << 8) & 0xFFFFFFFFL) ^ (table[(int) tableIndex] & 0xFFFFFFFFL);
            } else {
                // Otherwise the index comes from the register's low byte, and the register shifts
                // right by eight.
                long tableIndex = (register & 0xFFFFFFFFL & 0xFFL) ^ (current & 0xFF);
                register = (((register & 0xFFFFFFFFL) >> 8)) ^ (table[(int) tableIndex] & 0xFFFFFFFFL);
            }
        }

        this.bytesRead += length;
    }

    /**
     * Reverses the bit order of a 32-bit value.
     */
    private static long reverseBits(long value) {
        value = (((value & 0xFFFFFFFFL) & 0x55555555L) << 1) & 0xFFFFFFFFL | ((value & 0xFFFFFFFFL) >> 1) & 0x55555555L;
        value = (((value & 0xFFFFFFFFL) & 0x33333333L) << 2) & 0xFFFFFFFFL | ((value & 0xFFFFFFFFL) >> 2) & 0x33333333L;
        value = (((value & 0xFFFFFFFFL) & 0x0F0F0F0FL) << 4) & 0xFFFFFFFFL | ((value & 0xFFFFFFFFL) >> 4) & 0x0F0F0F0FL;
        // The earlier steps swap bits, bit pairs and nibbles within each byte. This step reverses
        // the byte order, so 0x00000001 ends as 0x80000000.
        value = ((((value & 0xFFFFFFFFL) << 24) & 0xFFFFFFFFL |
                (((value & 0xFFFFFFFFL) & 0xFF00L) << 8) & 0xFFFFFFFFL |
                ((value & 0xFFFFFFFFL) >> 8) & 0xFF00L |
                ((value & 0xFFFFFFFFL) >> 24)));

        return value;
    }

    /**
     * Reverses the bit order of a byte using multiply-and-mask arithmetic.
     */
    private static byte reverseByte(byte value) {
        // For input 1 the masked sum is 0x80000. Multiplied by 0x1001001 and shifted right by 24
        // this gives 0x80080, and the byte cast keeps 0x80.
        return (byte) ((((((value & 0xFF & 0xFFFFFFFFL) * 0x20202L) & 0xFFFFFFFFL & (0x1044010L & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (((((value & 0xFF & 0xFFFFFFFFL) * 0x20202L) << 2) & 0xFFFFFFFFL & ((0x1044010L << 1) & 0xFFFFFFFFL) & 0xFFFFFFFFL))) * 0x1001001L) >> 24);
    }

    private void buildTable() {
        table = new long[256];

        // The byte counter wraps from 255 to 0, so the do-while runs exactly 256 times.
        byte i = 0;
        do {
            long value = i & 0xFF;

            // Shifts right eight times and XORs in the polynomial whenever the dropped bit is 1.
            // The masks remove the sign extension an int polynomial such as 0xEDB88320 gets when
            // it is widened to long.
            for (byte bit = 8; (bit & 0xFF) > 0; bit--) {
                if (((value & 0xFFFFFFFFL) & 1) == 1) {
                    value = (((value & 0xFFFFFFFFL) >> 1) ^ (polynomial & 0xFFFFFFFFL));
                } else {
                    value = (((value & 0xFFFFFFFFL) >> 1));
                }
            }

            // Reversing both the index and the entry lays the table out for update's left-shifting
            // branch.
            if (reflected) {
                table[reverseByte(i) & 0xFF] = reverseBits(value);
            } else {
                table[i & 0xFF] = value;
            }

            i = (byte) ((i & 0xFF) + 1);
        } while (i != 0);
    }

    public Crc32Checksum() {
        this(false);
    }

    public Crc32Checksum(boolean reflected) {
        this(0xEDB88320, reflected);
    }

    public Crc32Checksum(int polynomial, boolean reflected) {
        this.reflected = reflected;
        this.polynomial = polynomial;
        buildTable();
    }
}
