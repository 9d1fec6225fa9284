/*
 * Reads a three-byte header: the first byte's high nibble plus one gives the block count and 17
 * minus its low nibble gives the bit width, while the next two bytes give the data length. For
 * example 0x23 gives 3 blocks and width 14, and bytes 2 and 5 give (2 - 1) * 254 + 5 = 259.
 */
package com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix;

import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.external.imaging.barcode.internal.bits.BitStream;

class Segment implements EncodingMode
{
    public int getBlockCount()
    {
        return _blockCount;
    }

    private int _blockCount;

    private void setBlockCount(int value)
    {
        _blockCount = value;
    }

    public int getBitWidth()
    {
        return _bits;
    }

    private int _bits;

    private void setBitWidth(int value)
    {
        _bits = value;
    }

    public int getDataLength()
    {
        return _dataLength;
    }

    private int _dataLength;

    private void setDataLength(int value)
    {
        _dataLength = value;
    }

    @Override
    public int decode(BitStream bitStream, int[] result_index, StringBuilderHelper[] result, int state)
    {


        if (bitStream.getRemainingBits() < 8)
        {
            return -1;
        }

        int b1 = bitStream.readBits( 8);

        setBlockCount((b1 >> 4) + 1);

        setBitWidth(17 - (b1 & 0x0f));
        // Returning -1 here leaves the block count and bit width already set by this call.
        if (bitStream.getRemainingBits() < 16)
        {
            return -1;
        }

        setDataLength((bitStream.readBits(8) - 1) * 254 + bitStream.readBits(8));

        return 0;
    }
}
