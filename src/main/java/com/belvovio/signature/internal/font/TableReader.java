package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;

class TableReader
{
    private final LittleEndianReader stream;

    /// <summary>
    /// Initializes a new instance of the <see cref="TableReader"/> class.
    /// </summary>
    /// <param name="stream">The stream.</param>
    TableReader(LittleEndianReader stream)
    {
        this.stream = stream;
    }

    /// <summary>
    /// Reads the unsigned byte.
    /// </summary>
    /// <returns>The bytes.</returns>
    short readUnsignedByte()
    {
        return (short)(stream.readSByte() & 0xFF);
    }

    /// <summary>
    /// Reads an unsigned 16-bit value.
    /// </summary>
    int readInt()
    {
        return stream.readUInt16();
    }

    /// <summary>
    /// Reads the short.
    /// </summary>
    /// <returns>The short.</returns>
    short readShort()
    {
        return (short)(stream.readSByte() & 0xFF);
    }

    /// <summary>
    /// Reads the offsets.
    /// </summary>
    /// <param name="length">Length of the offset.</param>
    /// <param name="count">The count in offsetSize values.</param>
    /// <returns>The offset table.</returns>
    int[] readOffsets(short length, int count)
    {
        int[] offsets = new int[count];

        byte[] bytes = stream.readBytes(length * count);

        for (int index = 0; index < count; index++)
        {
            for (int lengthIndex = 0; lengthIndex < length; lengthIndex++)
            {
                offsets[index] |= bytes[index * length + lengthIndex] & 0xFF;
                if (length - lengthIndex - 1 > 0)
                {
                    offsets[index] <<= 8;
                }
            }
        }

        return offsets;
    }

    /// <summary>
    /// Gets the stream.
    /// </summary>
    LittleEndianReader getStream()
    {
        return stream;
    }

    /// <summary>
    /// Creates the offset table.
    /// </summary>
    /// <returns>The offset table.</returns>
    LocaTable createOffsetTable()
    {
        return new LocaTable(this);
    }
}
