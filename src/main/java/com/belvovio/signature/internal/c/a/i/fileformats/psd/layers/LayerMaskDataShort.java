/*
 * Holds the 20-byte form of a layer mask record: the base header plus one two-byte padding value,
 * so 16 rectangle bytes, 2 flag and colour bytes and 2 padding bytes follow the size field.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.conversion.ByteConverter;

public final class LayerMaskDataShort extends LayerMaskData
{
    private short paddingValue;

    /** 
     Initializes a new instance of the {@link LayerMaskDataShort} class.
    */
    public LayerMaskDataShort()
    {
        super(20);
    }

    public void setPaddingValue(short value)
    {
        paddingValue = value;
    }

    @Override
    public void write(StreamContainer writer)
    {
        writeHeader(writer);
        writer.write(ByteConverter.shortToBytes(paddingValue));
    }
}
