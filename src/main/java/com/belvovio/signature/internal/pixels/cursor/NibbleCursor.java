/*
 * Reads and writes 4-bit pixels, two per byte, high nibble first.
 */
package com.belvovio.signature.internal.pixels.cursor;

public class NibbleCursor extends ByteCursor
{
    private boolean highNibble = true;

    public NibbleCursor( int width, int height, byte[] data )
    {
        super( width, height, data );
    }

    @Override
    public void writeByte( byte pixel )
    {
        if ( highNibble )
        {
            // Assigning the high nibble clears the low one, which the next write then ORs in.
            data[position] = ( byte ) ( ( pixel & 15 ) << 4 );
        }
        else
        {
            data[position] |= pixel & 15;
            position++;
        }
        highNibble = !highNibble;
    }

    @Override
    public byte readByte()
    {
        byte b = data[position];
        byte result;
        if ( highNibble )
        {
            result = ( byte ) ( b >> 4 & 15 );
        }
        else
        {
            result = ( byte ) ( b & 15 );
            position++;
        }
        highNibble = !highNibble;
        return result;
    }

    @Override
    public void nextRow()
    {
        // After an odd count of nibbles the current byte is only half used. With width 3, position
        // has advanced once, so one extra step moves past the partial byte before height is added.
        if ( !highNibble )
        {
            position += height + 1;
        }
        else
        {
            position += height;
        }
        highNibble = true;
    }
}
