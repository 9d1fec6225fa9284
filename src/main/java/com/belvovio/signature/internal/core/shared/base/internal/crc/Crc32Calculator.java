/*
 * Table-driven CRC-32 with a configurable polynomial, kept as a running register that starts at
 * all ones and is inverted on output. The constructor builds the 256-entry table once, and
 * bitReversed switches update, updateByte and updateRepeated to a left-shifting step over a
 * mirrored table. Those methods and computeFromCopying all advance the same register, and combine
 * joins values with GF(2) operator matrices.
 */
package com.belvovio.signature.internal.core.shared.base.internal.crc;

import com.belvovio.signature.internal.core.shared.base.internal.io.ResultMerger;

public class Crc32Calculator
{
    private long polynomial;
    private long bytesProcessed;
    private boolean bitReversed;
    private long[] table;
    private static final int BUFFER_SIZE = 8192;

    /**
     * All ones is the empty-input state, so getValue on a fresh or reset calculator returns 0.
     */
    private long crc = 0xffffffffL;

    /*
     * Summary:
     * Returns the number of bytes of which the CRC-32 value has been computed up to now.
     */

    public long getBytesProcessed()
    {
        return bytesProcessed;
    }


    public int getValue()
    {
        return (int)((crc & 0xffffffffL) ^ 0xffffffffL);
    }

    public int computeFrom(ResultMerger input)
    {
        return computeFromCopying(input, (ResultMerger)null);
    }


    /**
     * Zeroes bytesProcessed but not the register, so call reset first for a fresh checksum. Reads
     * 8192-byte chunks until read returns 0 or less.
     */
    public int computeFromCopying(ResultMerger input, ResultMerger copy)
    {


        if (input == null) throw new RuntimeException("The input stream must not be null.");
        byte[] buffer = new byte[BUFFER_SIZE];
        int bufferSize = BUFFER_SIZE;
        bytesProcessed = 0;

        int read = input.read(buffer, 0, bufferSize);
        if (copy != null)
        {
            copy.write(buffer, 0, read);
        }
        while (read > 0)
        {
            update(buffer, 0, read);
            read = input.read(buffer, 0, bufferSize);
            if (copy != null)
            {
                copy.write(buffer, 0, read);
            }
        }
        return (int)((crc & 0xffffffffL) ^ 0xffffffffL);
    }


    public int updateInt(int value, byte input)
    {
        return stepCrc((long)value, input);
    }


    /**
     * Right-shifting step on a caller-supplied register; it ignores bitReversed and leaves crc
     * untouched, and the 0xff mask keeps the index in 0..255 despite sign extension of the byte.
     */
    int stepCrc(long value, byte input)
    {
        return (int)(table[(int)(((value & 0xffffffffL) ^ input) & 0xffL)] ^ (value & 0xffffffffL) >> 8);
    }


    /**
     * offset..offset+count-1 must lie inside buffer; bytesProcessed grows by count here, while
     * updateByte and updateRepeated never advance it.
     */
    public void update(byte[] buffer, int offset, int count)
    {
        if (buffer == null)
        {
            throw new RuntimeException("The data buffer must not be null.");
        }
        int i = 0;
        while (i < count) {
            byte value = buffer[offset + i];

            if (bitReversed)
            {

                // Left-shifting step: the register's top byte meets the input byte.
                long index = (crc & 0xffffffffL) >> 24 ^ (value & 0xff);
                crc = crc << 8 & 0xffffffffL ^ table[(int)index] & 0xffffffffL;
            }
            else
            {
                // Example from the initial register with byte 0x61: index is 0xff ^ 0x61 = 0x9e,
                // so crc becomes 0x00ffffff ^ table[0x9e].
                long index = (crc & 0xffffffffL) & 0xffL ^ (value & 0xff);

                crc = (crc & 0xffffffffL) >> 8 ^ table[(int)index] & 0xffffffffL;
            }

            i++;
        }

        this.bytesProcessed += count;
    }

    /*
     * Summary:
     *Updates the current CRC-32 on the supplied byte.
     */

    public void updateByte(byte value)
    {
        if (bitReversed)
        {
            long index = (crc & 0xffffffffL) >> 24 ^ value & 0xff;
            crc = crc << 8 & 0xffffffffL ^ table[(int)index] & 0xffffffffL;
        }
        else
        {
            long index = crc & 0xffffffffL & 0xff ^ (value & 0xff);
            crc = (crc & 0xffffffffL) >> 8 ^ table[(int)index] & 0xffffffffL;
        }
    }


    /**
     * Same as count single-byte update steps on one byte; a count of 0 or less does nothing.
     */
    public void updateRepeated(byte value, int count)
    {
        while (count-- > 0)
        {
            if (bitReversed)
            {
                long index = (crc & 0xffffffffL) >> 24 ^ (value & 0xff);
                crc = (crc << 8 & 0xffffffffL) ^ table[(int)((index & 0xffffffffL) < 0 ? (index & 0xffffffffL) + 256 : (index & 0xffffffffL))] & 0xffffffffL;
            }
            else
            {
                long index = (crc & 0xffffffffL) & 0xffL ^ (value & 0xff);
                crc = (crc & 0xffffffffL) >> 8 ^ table[(int)((index & 0xffffffffL) < 0 ? (index & 0xffffffffL) + 256 : (index & 0xffffffffL))] & 0xffffffffL;
            }
        }
    }

    /*
     * Summary:
     *Reverses the bits of the supplied integer.
     */
    private static long reverseBits32(long axValue)
    {
        long axValueUInt = axValue & 0xffffffffL;
        // Swaps adjacent bits, then bit pairs, then nibbles, and the last step reverses byte
        // order; together these mirror all 32 bits, so 1 becomes 0x80000000.
        axValueUInt = ((axValueUInt & 0xffffffffL & 0x55555555L) << 1 & 0xffffffffL) | ((axValueUInt & 0xffffffffL) >> 1 & 0x55555555L);
        axValueUInt = ((axValueUInt & 0xffffffffL & 0x33333333L) << 2 & 0xffffffffL) | ((axValueUInt & 0xffffffffL) >> 2 & 0x33333333L);
        axValueUInt = ((axValueUInt & 0xffffffffL & 0x0f0f0f0fL) << 4 & 0xffffffffL) | ((axValueUInt & 0xffffffffL) >> 4 & 0x0f0f0f0fL);
        axValueUInt = (axValueUInt << 24 & 0xffffffffL) | ((axValueUInt & 0xffffffffL & 0xff00L) << 8 & 0xffffffffL) | ((axValueUInt & 0xffffffffL) >> 8 & 0xff00L) | (axValueUInt & 0xffffffffL) >> 24;
        return axValueUInt;
    }

    /*
     * Summary:
     *Reverses the bits of the supplied byte.
     */
    private static byte reverseByte(byte value)
    {
        // Multiply-and-mask trick that gathers the mirrored bits into bits 24..31; for 0x01, x =
        // 0x20202, the masked sum is 0x80000, the 32-bit product is 0x80080000 and 0x80 is
        // returned.
        long x = (value & 0xff & 0xffffffffL) * 0x00020202;
        long result = ((x & 0xffffffffL) & (17055760 & 0xffffffffL)) + ((x << 2 & 0xffffffffL) & (17055760 << 1 & 0xffffffffL));
        result = (0x01001001 & 0xffffffffL) * result;
        return (byte)(((result & 0xffffffffL) >> 24));
    }


    private void initTable()
    {

        table = new long[256];
        // n is a byte, so the loop covers 0..255 by wrapping from 127 to -128 and stops once it is
        // back at 0; n & 0xff recovers the unsigned index.
        byte n = (byte)0;
        do
        {
            byte k = (byte)8;
            long r = (long)(n & 0xff);
            while ((k & 0xff) > 0)
            {
                if (((r & 0xffffffffL) & 1) == 1)
                {
                    r = ((r & 0xffffffffL) >> 1) ^ (polynomial & 0xffffffffL);
                }
                else
                {
                    r = (r & 0xffffffffL) >> 1;
                }
                --k;
            }
            if (bitReversed)
            {
                // Storing the mirrored entry at the mirrored index makes both modes derive from
                // the same reflected polynomial value.
                table[(int)(reverseByte(n) & 0xff)] = reverseBits32(r);
            }
            else
            {
                table[(int)(n & 0xff)] = r;
            }
            n = (byte)(n + 1);
        } while (n != 0);
    }

    private long multiplyMatrixVector(long[] matrix, long vector)
    {
        long sum = 0;
        int i = 0;
        while ((vector & 0xffffffffL) != 0)
        {
            if (((vector & 0xffffffffL) & 1) == 1)
            {
                sum ^= matrix[i];
            }
            vector = (vector & 0xffffffffL) >> 1;
            ++i;
        }

        return sum;
    }

    private void squareMatrix(long[] square, long[] matrix)
    {
        // Squares matrix by applying it to each of its own columns; square must be a different
        // array from matrix.
        for (int n = 0; n < 32; n++)
        {

            square[n] = multiplyMatrixVector(matrix, matrix[n]);
        }
    }

    public void combine(int crc1, int crc2Length)
    {
        long[] even = new long[32], odd = new long[32];

        // Advances the current value by crc2Length zero bytes, XORs crc1 in and stores the result
        // as the register, the step that joins a CRC with that of a following crc2Length-byte
        // block; a length of 0 leaves the register unchanged.
        if (crc2Length == 0)
        {
            return;
        }

        long result = ((crc & 0xffffffffL) ^ 0xffffffffL);
        long firstBits = crc1;

        /* put operator for one zero bit in even */
        even[0] = polynomial;
        long axUi32One = 1;
        // even[0] is the polynomial and even[i] is 1 << (i-1), the operator that shifts one zero
        // bit through the right-shifting register.
        for (int i = 1; i < 32; i++)
        {
            even[i] = axUi32One;
            axUi32One <<= 1;
        }

        /* put operator for two zero bits in odd */
        squareMatrix(odd, even);
        /* put operator for four zero bits in even */
        squareMatrix(even, odd);

        /* apply crc2Length zeros (first square will put the operator for one
           zero byte, eight zero bits, in odd) */
        long len = crc2Length;
        // Each pass squares the operator to cover twice as many zero bytes and applies it when the
        // matching bit of len is set. Example for 3: the one-byte operator is applied, then the
        // two-byte one, and len reaches 0.
        do
        {
            squareMatrix(odd, even);
            if (((len & 0xffffffffL) & 1) == 1)
            {
                result = multiplyMatrixVector(odd, result);
            }
            len = (len & 0xffffffffL) >> 1;
            if (len == 0)
            {
                break;
            }
            squareMatrix(even, odd);
            if (((len & 0xffffffffL) & 1) == 1)
            {
                result = multiplyMatrixVector(even, result);
            }
            len = (len & 0xffffffffL) >> 1;
        } while ((len & 0xffffffffL) != 0);

        crc = ((result ^ firstBits) ^ 0xffffffffL) & 0xffffffffL;
    }

    public Crc32Calculator()
    {
        this(false);
    }


    public Crc32Calculator(boolean bitReversed)
    {
        // 0xEDB88320
        this(-306674912, bitReversed);
    }


    /**
     * The table depends on polynomial and bitReversed and is built only here, and neither field
     * has a setter, so both stay fixed.
     */
    public Crc32Calculator(int polynomial, boolean bitReversed)
    {
        this.bitReversed = bitReversed;
        this.polynomial = polynomial;
        initTable();
    }


    public void reset()
    {
        this.crc = 0xffffffffL;
    }

}

/*
 *  
 * Summary:
 * Computes the CRC-32 value for a selectable polynomial.
 * 
 */
