/*
 * Reads uncompressed pixel rows for a bitmap whose width, height, stride and pixel format come
 * from a BitmapDataRecord already filled in by the caller. An optional header comes first when the
 * pixel format has the flag. Each row is then read as its packed byte length, and the stride
 * padding is skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import java.util.ArrayList;
import java.util.List;
import com.belvovio.signature.internal.emfplus.BitmapDataRecord;
import com.belvovio.signature.internal.emfplus.BitmapImageRecord;
import com.belvovio.signature.internal.emfplus.PaletteObject;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.gdiplus.enums.GdiFlags;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryReader;

public class BitmapDataReader extends RecordReader
{
    /**
     * Gives the size and format; it must be fully read before read() runs.
     */
    private final BitmapDataRecord descriptor;
    
    public BitmapDataReader(final BitmapDataRecord descriptor) {
        this.descriptor = descriptor;
    }
    
    public SizedObject read(final BinaryReader binaryReader) {
        final BitmapImageRecord bitmapImageRecord = new BitmapImageRecord();
        // The header is present only when the pixel-format flag is set, so it comes before the
        // pixel rows.
        if (GdiFlags.hasEmfPlusFlag(this.descriptor.getPixelFormat())) {
            bitmapImageRecord.setHeader((PaletteObject)new OffsetParser().parse(binaryReader));
        }
        final int width = this.descriptor.getWidth();
        final int height = this.descriptor.getHeight();
        final int stride = this.descriptor.getStride();
        if (width < 0 || height < 0) {
            throw new WmfStrictException("Invalid bitmap dimensions");
        }
        // Bits per row, rounded up to whole bytes. For example, 24 × 5 = 120, and (120 + 7) / 8 =
        // 15 bytes. The long arithmetic keeps a large width from overflowing int.
        final long rowLength = ((long)GdiFlags.extractFlagByte(this.descriptor.getPixelFormat()) * width + 7) / 8;
        // A negative stride always fails here, because the row length is never below zero after
        // the width check.
        if (rowLength < 0 || rowLength > stride) {
            throw new WmfStrictException("Invalid bitmap stride");
        }
        final int n = (int)rowLength;
        // The bytes left in each stride after the pixel data. For example, a stride of 16 with a
        // 15-byte row leaves 1.
        final int n2 = stride - n;
        final List<byte[]> imageRows = new ArrayList<byte[]>();
        for (int i = 0; i < height; ++i) {
            final byte[] row = binaryReader.readBytes(n);
            // A short read means the stream ended inside a row, so parsing stops rather than
            // keeping a partial image.
            if (row == null || row.length < n) {
                throw new WmfStrictException("Unexpected end of bitmap data");
            }
            imageRows.add(row);
            // skip the rest of the stride, relative to the current position
            binaryReader.getBaseStream().seek(n2, 1);
        }
        bitmapImageRecord.setImageRows(imageRows.toArray(new byte[imageRows.size()][]));
        return bitmapImageRecord;
    }
}
