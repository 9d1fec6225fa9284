/*
 * Reads and writes one bit per call, most significant bit first, so each byte holds eight pixels.
 */
package com.belvovio.signature.internal.pixels.cursor;

public class BitCursor extends ByteCursor
{
    private int bitIndex = 7;
    public BitCursor( int width, int height, byte[] data )
    {
        super( width, height, data );
    }

    @Override
    public void writeByte( byte element )
    {
        // Writing ORs into the byte, so the bits of the buffer must start cleared.
        data[position] |= element << bitIndex;
        bitIndex--;
        if ( bitIndex == -1 )
        {
            bitIndex = 7;
            position++;
        }
    }

    @Override
    public byte readByte()
    {
        byte element = ( byte ) ( data[position] >> bitIndex & 1 );
        bitIndex--;
        if ( bitIndex == -1 )
        {
            bitIndex = 7;
            position++;
        }
        return element;
    }

    @Override
    public void nextRow()
    {
        bitIndex = 7;
        // When the last byte is full, position has already moved past it. For width 10 only two
        // bits of the second byte were used, so one extra step skips its remainder before height
        // is added.
        if ( width % 8 == 0 )
        {
            position += height;
            return;
        }
        position += height + 1;
    }
}
