package com.belvovio.signature.internal.c.a.s.internal.gifencoding;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Encodes GIF bitmap pixel data using LZW method.
 */
public class LzwEncoder {
    private final int minCodeSize;
    private int codeSize;
    private int maxCode;
    /**
     * Open-addressing table keyed by prefix code and next byte; -1 marks a free slot.
     */
    private final int[] hashCodes = new int[5003];
    private int nextCode = 0;
    private boolean tableFull = false;
    private int startCodeSize;
    private int endOfInfoCode;
    private int bitBuffer = 0;
    private int bitCount = 0;
    private int bufferLength;

    private final int[] bitMasks = new int[] { 0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF };

    /**
     * Packets are flushed at 254 bytes, so each holds at most 254 data bytes after its length
     * byte.
     */
    private final byte[] packetBuffer = new byte[255 + 1];

    public LzwEncoder(int minCodeSize) {
        if (minCodeSize < 2) {
            throw new ArgumentOutOfRangeException("bitsCount");
        }

        this.minCodeSize = (int) minCodeSize;
    }

    /**
     * Encodes LZW data stream from given byte source.
     * 
     * @param stream Stream to write output.
     * @param source Source of bytes, which represents image into linear array.
     */
    public final void encode(Stream2 stream, IGenericEnumerable<Byte> source) {
        IGenericEnumerator<Byte> e = source.iterator();
        try {
            // The enumerator is reset before encoding and is disposed even when encoding throws.
            e.reset();
            this.encodeBytes(stream, e);
        } finally {
            if (e != null) {
                e.dispose();
            }
        }
    }

    /**
     * Encodes LZW data stream from given byte source.
     * 
     * @param stream Stream to write output.
     * @param input Source of bytes, which represents image into linear array.
     */
    public final void encodeBytes(Stream2 stream, IGenericEnumerator<Byte> input) {
        stream.writeByte(ByteConverter.toByte(Integer.valueOf(minCodeSize)));

        // For minCodeSize 8, codes start 9 bits wide: clear is 256, end-of-information is 257, the
        // first free code is 258 and maxCode is 511.
        startCodeSize = this.codeSize = minCodeSize + 1;
        tableFull = false;
        this.codeSize = startCodeSize;
        maxCode = maxCodeForSize(this.codeSize);

        int clear = 1 << (this.codeSize - 1);
        endOfInfoCode = clear + 1;

        nextCode = clear + 2;
        bufferLength = 0;
        this.bitBuffer = this.bitCount = 0;
        SystemArray.clearRange(SystemArray.wrap(packetBuffer), 0, packetBuffer.length);
        int i = 0;
        // Counts doublings of 5003 below 65536 (5003, 10006, 20012, 40024), so i is 4 and shift is
        // 4.
        for (int size = 5003; size < 65536; size *= 2) {
            ++i;
        }
        int shift = 8 - i;
        int codesCount = 5003;
        int c;
        int next;
        int fcode, prevCode;
        clearHashTable(codesCount);
        int[] codesTable = new int[codesCount];

        writeCode(clear, stream);

        if (!input.hasNext())
            return;

        prevCode = input.next() & 0xFF;
        while (input.hasNext()) {
            c = input.next() & 0xFF;
            // prevCode stays below 4096, so fcode identifies the prefix and byte pair. c << 4 ^
            // prevCode also stays below 4096, inside the 5003 slots.
            fcode = (c << 12) + prevCode;
            next = c << shift ^ prevCode;

            if (hashCodes[next] == fcode) {
                prevCode = codesTable[next];
                continue;
            }

            if (hashCodes[next] >= 0) {
                // Probes backward by codesCount - next, wrapping at zero. At most 4096 - (clear +
                // 2) phrases are stored, so a free slot always ends the search.
                int offset = codesCount - next;
                if (next == 0)
                    offset = 1;

                // Probe until the phrase or a free slot is found.
                boolean found = false;
                while (true) {
                    next -= offset;
                    if (next < 0)
                        next += codesCount;

                    if (hashCodes[next] == fcode) {
                        found = true;
                        prevCode = codesTable[next];
                    } else if (hashCodes[next] >= 0) {
                        continue;
                    }
                    break;
                }
                if (found)
                    continue;
            }

            // Emits the longest known phrase and starts a new one with the current byte.
            writeCode(prevCode, stream);
            prevCode = c;
            // At 4096 codes the table is emptied and a clear code is sent. tableFull makes
            // writeCode return to the starting width after that clear.
            if (nextCode >= 4096) {
                clearHashTable(codesCount);
                nextCode = clear + 2;
                tableFull = true;
                writeCode(clear, stream);
            } else {
                // Add the new phrase to the hash table.
                codesTable[next] = nextCode++;
                hashCodes[next] = fcode;
            }
        }

        // Output the residue of prefix.
        writeCode(prevCode, stream);

        // Output EOI.
        writeCode(endOfInfoCode, stream);

        // A zero length byte ends the sequence of data packets.
        stream.writeByte(((byte) 0));
    }

    // Adds a byte to the output packet.
    private void addToPacket(byte c, Stream2 stream) {
        this.packetBuffer[bufferLength++] = c;
        if (this.bufferLength >= 0xFE)
            flushPacket(stream);
    }

    // Clear the hash table
    private void clearHashTable(int hsize) {
        for (int i = 0; i < hsize; ++i)
            this.hashCodes[i] = -1;
    }

    // Flushes output buffer into stream.
    private void flushPacket(Stream2 stream) {
        if (bufferLength > 0) {
            stream.writeByte(ByteConverter.toByte(Integer.valueOf(bufferLength)));
            stream.write(packetBuffer, 0, bufferLength);
            bufferLength = 0;
        }
    }

    // Returns the maximum value that can be represented with given number of bits.
    private static int maxCodeForSize(int nbits) {
        return (1 << nbits) - 1;
    }

    // Outputs the given code into the stream.
    private void writeCode(int code, Stream2 stream) {
        // Keeps only the pending bits, of which there are 0 to 7 here. Codes are packed starting
        // at the least significant bit.
        bitBuffer &= bitMasks[this.bitCount];
        if (this.bitCount > 0) {
            bitBuffer |= code << this.bitCount;
        } else {
            bitBuffer = code;
        }
        bitCount = bitCount + codeSize;
        while (bitCount >= 8) {
            addToPacket((byte) (bitBuffer & 0xff), stream);
            bitBuffer >>= 8;
            bitCount = bitCount - 8;
        }

        // Grow the code size, or reset it after the table was cleared.
        if (nextCode > maxCode || tableFull) {
            if (tableFull) {
                codeSize = startCodeSize;
                maxCode = maxCodeForSize(this.codeSize);
                tableFull = false;
            } else {
                this.codeSize++;
                if (this.codeSize == 12) {
                    maxCode = 4096;
                } else {
                    maxCode = maxCodeForSize(this.codeSize);
                }
            }
        }

        if (code == endOfInfoCode) {
            // At EOF, write the rest of the buffer.
            while (bitCount > 0) {
                addToPacket((byte) (this.bitBuffer & 0xff), stream);
                bitBuffer >>= 8;
                bitCount -= 8;
            }

            flushPacket(stream);
        }
    }
}
