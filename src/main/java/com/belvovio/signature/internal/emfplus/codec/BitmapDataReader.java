/*
 * Decodes the uncompressed payload of an EMF+ bitmap, using its pixel format, width, height and
 * stride to copy the packed rows out of the stream into one array without stride padding.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBitmap;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBitmapData;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.flags2.BitFlags;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class BitmapDataReader {
    private final EmfPlusBitmap bitmap;

    public BitmapDataReader(EmfPlusBitmap bitmap) {
        this.bitmap = bitmap;
    }

    public EmfPlusBitmapData readBitmapData(Stream stream) {
        EmfPlusBitmapData data = new EmfPlusBitmapData();
        // When BitFlags.hasBit16 holds for the pixel format, a color array comes before the
        // pixels.
        if (BitFlags.hasBit16(this.bitmap.getPixelFormat())) {
            data.setColors(ColorArrayCodec.readColorArray(new BinaryReader(stream)));
        }

        // The high byte of the pixel format is used as bits per pixel; e.g. 32 bpp and width 10
        // give a 40-byte row, and a stride of 48 leaves 8 padding bytes per row.
        int bitsPerPixel = BitFlags.highByte(this.bitmap.getPixelFormat());
        long rowLength = (long) bitsPerPixel * this.bitmap.getWidth() / 8;
        int nrows = this.bitmap.getHeight();
        long available = stream.getLength() - stream.getPosition();
        // Rejects negative sizes and any row count whose total bytes would exceed what remains in
        // the stream; dividing instead of multiplying avoids long overflow, and the rowLength > 0
        // guard avoids division by zero.
        if (rowLength < 0 || nrows < 0 || rowLength > available
                || (rowLength > 0 && nrows > available / rowLength)) {
            throw new EmfException("Bitmap dimensions exceed the available pixel data.");
        }

        int bytesPerRow = (int) rowLength;
        int nRowSlack = this.bitmap.getStride() - bytesPerRow;
        byte[] rawImageData = new byte[nrows * bytesPerRow];

        // Copy each row and skip the stride padding after it.
        for (int i = 0, pos = 0; i < nrows; i++, pos += bytesPerRow) {
            stream.read(rawImageData, pos, bytesPerRow);
            stream.seek(nRowSlack, 1);
        }

        data.setPixelData(rawImageData);
        return data;
    }
}
