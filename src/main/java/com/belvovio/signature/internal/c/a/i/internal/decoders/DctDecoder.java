/*
 * Turns DCT-encoded image data into pixel bytes. decode copies the whole input into an in-memory
 * stream, loads that stream as a raster image, and returns the image's padded pixel bytes through
 * output[0]. A null image, or one of the two known image-loading errors, yields false with
 * output[0] set to null. Any other runtime exception propagates to the caller.
 */
package com.belvovio.signature.internal.c.a.i.internal.decoders;

import com.belvovio.signature.internal.c.a.i.internal.drawing2.BitmapUtils;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.reading.ByteReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class DctDecoder extends Decoder
{
    @Override
    public boolean decode(final byte[][] output) {
        try {
            final Bitmap2 bmp = this.decodeStream();
            if (bmp == null) {
                output[0] = null;
                return false;
            }
            // The bitmap is disposed in finally, so it is released even when the pixel conversion
            // throws.
            try {
                output[0] = BitmapUtils.getPaddedPixelBytes(bmp);
            }
            finally {
                bmp.dispose();
            }
            return true;
        }
        catch (RuntimeException ex) {
            if (isUnrecoverable(ex)) {
                throw ex;
            }
            output[0] = null;
            return false;
        }
    }

    private Bitmap2 decodeStream() {
        final MemoryStream stream = new MemoryStream();
        final BinaryWriter binaryWriter = new BinaryWriter(stream);
        // The whole input is copied and flushed before loading, so the loader only ever sees a
        // complete stream.
        copyAll(this.getInput(), binaryWriter);
        return (Bitmap2)RasterImage2.load(stream);
    }

    private static void copyAll(final ByteReader reader, final BinaryWriter writer) {
        int next = 0;
        int count = 0;
        // readByte returns a negative value at end of input, which ends the copy; each value is
        // narrowed to a byte before it is written.
        while ((next = reader.readByte()) >= 0) {
            if (++count == 709480) {
                count = 0;
            }
            writer.writeByte((byte)next);
        }
        writer.flush();
    }

    // Only the two image-loading errors below are treated as a failed decode; anything else is rethrown
    private static boolean isUnrecoverable(final RuntimeException e) {
        return !"A generic error occurred in GDI+.".equals(e.getMessage()) && !"Parameter is not valid.".equals(e.getMessage());
    }
}
