/*
 * Holds a copied region's pixel bytes, source rectangle and region index, plus the value
 * RegionImage.encodeRegionData stores in length.
 */
package com.belvovio.signature.internal.codec.core.barcode.internal.imaging;

import com.belvovio.signature.internal.drawing4.Rect2;

public class EncodedRegion
{
    
    public Rect2 region;
    public int index;
    public int length;
    public byte[] data;

    public EncodedRegion() {
        region = new Rect2();
    }
}
