package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Defines a method for unpacking of the packed source data into the interleaved pixel rows.
 */
public interface SampleRaster {
    /**
     * Gets the size of the packed block (incl. all additional extra samples).
     *
     * @return System.Int32.The packed size.
     */
    int getPackedSize();

    /**
     * Gets the length of the image raster data, expressed as a count of bytes.
     *
     * @return System.Int64.The length of the data.
     */
    long getDataLength();

    /**
     * Decodes the specified packed raster data to an array of the pixels.
     *
     * @param data The data.
     * @return A pointer to the decoded raster data (interleaved pixels).
     */
    ByteBuffer2 decode(byte[] data);
}
