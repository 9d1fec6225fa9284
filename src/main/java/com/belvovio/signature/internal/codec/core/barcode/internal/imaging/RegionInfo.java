/*
 * Pairs a rectangle and a region index for RegionImage.encodeRegionData, which uses the rectangle
 * unclipped.
 */
package com.belvovio.signature.internal.codec.core.barcode.internal.imaging;

import com.belvovio.signature.internal.drawing4.Rect2;

public class RegionInfo
{

    public Rect2 rect;
    public int index;

    public RegionInfo() {
        rect = new Rect2();
    }
}
