package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.imaging.core.common.formats.errors.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Brightness resource kept as 8 bytes of raw data.
 */
public class BrightnessResource extends DataRecord {

    public BrightnessResource() {
        // Eight zero bytes, which give brightness 0 and contrast 0.
        setData(new byte[8]);
    }

    /**
     * Initializes a new instance of the {@link BrightnessResource} class.
     *
     * @param data The brightness/contrast resource data.
     */
    public BrightnessResource(byte[] data) {
        // Exactly 8 bytes are required; the array is stored as given.
        if (data.length != 8) {
            throw new PclInvalidCharException("Invalid brit Resource value");
        }

        setData(data);
    }

    /**
     * Gets the brightness.
     */
    public final short getBrightness() {
        // Bytes 0-1 hold brightness and bytes 2-3 hold contrast; no getter reads bytes 4-7.
        return ByteConverter.readShort(getData(), 0);
    }

    /**
     * Gets the contrast.
     */
    public final short getContrast() {
        return ByteConverter.readShort(getData(), 2);
    }

    @Override
    public int getId() {
        return 1651665268;
    }

    /**
     * Returns the total length of the block's data.
     */
    @Override
    public int getLength() {
        // 0 when no data is set, otherwise the raw byte count with no padding.
        int dataLength = 0;
        if (getData() != null) {
            dataLength += getData().length;
        }
        return dataLength;
    }
}
