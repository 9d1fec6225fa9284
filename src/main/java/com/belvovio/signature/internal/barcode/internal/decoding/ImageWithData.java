/*
 * Pairs a byte bitmap with an int index array in public fields, and stores both references as
 * given.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;

public class ImageWithData
{
    public ByteBitmap2 bitmap;
    public int[] indices;
    
    public ImageWithData(final ByteBitmap2 bitmap, final int[] indices) {
        this.bitmap = bitmap;
        this.indices = indices;
    }
}
