/*
 * Writes the raw pixel rows of a bitmap, optionally preceded by a palette. The bitmap record
 * supplied at construction gives the format, width and stride.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.BitmapDataRecord;
import com.belvovio.signature.internal.emfplus.BitmapImageRecord;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.gdiplus.enums.GdiFlags;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class BitmapPixelSerializer extends RecordSerializer
{
    private final BitmapDataRecord bitmap;
    
    public BitmapPixelSerializer(BitmapDataRecord bitmap) {
        this.bitmap = bitmap;
    }
    
    public void write(SizedObject o, BinaryWriter writer) {
        final BitmapImageRecord otherData = (BitmapImageRecord)o;
        // The palette header goes out only when the pixel format carries the flag that
        // GdiFlags.hasEmfPlusFlag tests.
        if (GdiFlags.hasEmfPlusFlag(this.bitmap.getPixelFormat())) {
            new UnsignedHeaderSerializer().write(otherData.getHeader(), writer);
        }
        // Row bytes are a value taken from the pixel format, times the width, divided by 8. For
        // example, 24 and width 10 give 30, and with stride 32 the padding is 2.
        final int actualWidth = GdiFlags.extractFlagByte(this.bitmap.getPixelFormat()) * this.bitmap.getWidth() / 8;
        final int padding = this.bitmap.getStride() - actualWidth;
        final byte[][] imageRows = otherData.getImageRows();
        for (int i = 0; i < imageRows.length; ++i) {
            writer.write(imageRows[i]);
            // The padding is skipped by seeking rather than written, so the stream must support
            // seek.
            writer.getBaseStream().seek(padding, 1);
        }
    }
}
