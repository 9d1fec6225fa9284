/*
 * Holds one region's copied pixel bytes with its size, row stride, paletteSize value and region
 * index, as filled by RegionImage.encodeRegion.
 */
package com.belvovio.signature.internal.codec.core.barcode.internal.imaging;

import com.belvovio.signature.internal.drawing4.Size2;

public class EncodedFrame
{

    public byte[] data;
    public Size2 pixels;
    public int rowBytes;
    public int paletteSize;
    public int index;

    public EncodedFrame() {
        pixels = new Size2();
    }
}
