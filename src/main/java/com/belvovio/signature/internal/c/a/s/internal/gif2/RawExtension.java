package com.belvovio.signature.internal.c.a.s.internal.gif2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlockBase;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * Represents the raw extension.
 */
public class RawExtension extends GifBlockBase
{
    /**
     * The label is written right after the 0x21 introducer and selects the extension type.
     */
    private byte label;
    private byte[] data;

    /**
     * Initializes a new instance of the {@link RawExtension} class.
     */
    public RawExtension()
    {
    }

    /**
     * Initializes a new instance of the {@link RawExtension} class.<br>
     * @param label The label is a unique one-byte value that specifies a particular extension type.<br>
     * @param data The data values.
     */
    public RawExtension(byte label, byte[] data)
    {
        this.label = label;
        // The array reference is kept, not copied, so later changes to it appear in the written
        // output.
        this.data = data;
    }

    /**
     * Writes the content of this block to a specified {@link Stream2}.<br>
     * @param stream The stream to which the content of this block is to be written.<br>
     * @exception ArgumentNullException if stream is {@code null}.
     */
    public void writeTo(Stream2 stream)
    {
        if (stream == null)
            throw new ArgumentNullException("stream");
        // Extension Introducer byte.
        stream.writeByte((byte)0x21);
        // Extension Label byte.
        stream.writeByte(label);
        // With null data only the terminator follows the header, so the block is 0x21, label,
        // 0x00. With data, the bytes go out as sub-blocks.
        if (data != null)
        {
            // Data sub-blocks.
            PaletteStreams.writeDataBlocks(data, stream);
        }
        else
        {
            // Block Terminator.
            stream.writeByte((byte)0x00);
        }
    }

    /**
     * Writes this block to a specified {@link Stream2}.<br>
     * @param stream The stream to which this block is to be written.<br>
     * @exception ArgumentNullException if stream is {@code null}.
     */
    @Override
    public void writeBlock(Stream2 stream)
    {
        writeTo(stream);
    }
}
