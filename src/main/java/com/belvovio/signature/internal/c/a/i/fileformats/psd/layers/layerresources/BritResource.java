/*
 * Brightness and contrast adjustment that holds an eight-byte payload and reads two 16-bit values
 * from it, at offsets 0 and 2; getLength reports the payload size.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.common.graphics.imaging.internal.conversion.ByteConverter;

public class BritResource extends AdjustmentLayerResource {

    public BritResource() {
        setData(new byte[8]);
    }

    public BritResource(byte[] data) {
        // Only an exactly eight-byte array is accepted; the default constructor supplies eight
        // zero bytes, so both values start at 0.
        if (data.length != 8)
            throw new com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.Exception("Invalid brit Resource value");
        setData(data);
    }

    /// <summary>
    /// Brightness adjustment.
    /// </summary>
    public final short getBrightness() {
        return ByteConverter.toInt16(getData(), 0);
    }

    /// <summary>
    /// Contrast adjustment.
    /// </summary>
    public final short getContrast() {
        return ByteConverter.toInt16(getData(), 2);
    }

    @Override
    public int getKey() {
        return 1651665268; // "brit"
    }

    @Override
    public int getLength() {
        int length = 0;
        // A null payload counts as length 0.
        if (getData() != null)
            length += getData().length;
        return length;
    }
}
