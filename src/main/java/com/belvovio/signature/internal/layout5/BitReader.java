/*
 * Reads a byte array as a most-significant-bit-first bit stream built from little-endian 16-bit
 * words, decodes table-driven prefix codes, and reads raw bytes and ints once no buffered bits
 * remain. Bits wait in a 32-bit buffer whose top bitCount bits are unread: fill adds words just
 * below them, peek reads from the top and consume shifts bits out. Reads past the end of the data
 * yield zero bits.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class BitReader
{
    private byte[] data;
    /**
     * Next byte not yet loaded; bytes already moved into the bit buffer count as read here.
     */
    private int position;
    private int bitBuffer;
    private static final int WORD_BITS = Integer.SIZE;
    /**
     * Number of valid unread bits at the top of bitBuffer.
     */
    private int bitCount;

    BitReader(byte[] data)
    {
        this.data = data;
    }

    final int readBits(int length)
    {
        int bits = peek(length);
        consume(length);
        return bits;
    }

    /**
     * Peeks maxLength bits to index the table. An entry below maxValues is a symbol, and only that
     * symbol's own code length from lengths is consumed. Otherwise all maxLength bits are consumed
     * and the entry starts a binary tree walk, each further bit choosing entry 2x or 2x+1, until a
     * symbol appears; -1 when an index falls outside the table.
     */
    final int decode(int[] table, byte[] lengths, int maxLength, int maxValues)
    {
        int bits = peek(maxLength);
        int entry = table[bits];
        if (entry < maxValues)
        {
            consume(((int) lengths[entry]) & 0xff);
            return entry;
        }

        // The code is longer than we thought.
        // Continue at the indicated sub-table index.
        consume(maxLength);
        int x = entry;
        while (true)
        {
            int index = (x << 1) + readBits(1);
            if (index >= table.length)
            {
                return -1;
            }

            x = table[index];
            if (x < maxValues)
            {
                return x;
            }
        }
    }

    final void alignToWord()
    {
        // Whole unread words still in the buffer are handed back to the byte stream by rewinding
        // two bytes each, then all buffered bits are dropped; with 21 bits buffered, position
        // moves back 2 and the 5 leftover bits are discarded.
        int words = (bitCount) / 16;
        this.position -= (words << 1);
        consume(bitCount);
    }

    final void skipByte()
    {
        if (bitCount != 0)
        {
            throw new java.lang.IllegalStateException(
                    "The bitstream is not aligned to a word boundary.");
        }
        this.position++;
    }

    final void readBytes(byte[] buffer, int offset, int count)
    {
        if (bitCount != 0)
        {
            throw new java.lang.IllegalStateException(
                    "The bitstream is not aligned to a word boundary.");
        }
        ArrayUtil2.copy(this.data, this.position, buffer, offset, count);
        this.position += count;
    }

    final int readInt()
    {
        if (bitCount != 0)
        {
            throw new java.lang.IllegalStateException(
                    "The bitstream is not aligned to a word boundary.");
        }
        int value = ObjectUtil.readInt(
                this.data, this.position);
        this.position += 4;
        return value;
    }

    final int remaining()
    {
        return this.data.length - position;
    }

    private void fill(int length)
    {
        while (this.bitCount < length)
        {
            int b0 = this.nextByte();
            int b1 = this.nextByte();
            int word = b0 | (b1 << 8);
            this.bitBuffer |= (word) << (WORD_BITS - 16 - this.bitCount);
            this.bitCount += 16;
        }
    }

    private int peek(int length)
    {
        fill(length);
        int offset = WORD_BITS - length;
        // The arithmetic shift can copy the sign bit downward, so the mask keeps only the low
        // length bits.
        int value = (this.bitBuffer) >> offset;
        int mask = ~(0xffffffff << length);
        return value & mask;
    }

    private void consume(int length)
    {
        this.bitBuffer <<= length;
        this.bitCount -= length;
    }

    private int nextByte()
    {
        if (this.position < this.data.length)
        {
            int b = this.data[this.position] & 0xff;
            this.position++;
            return b;
        }

        // after the end of input, always return zeros
        return 0;
    }
}
