package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.mathutils.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RasterCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;

/**
 * Represents base class for encodings of 48 bpp and 64 bpp images.
 */
public abstract class Sample16Base extends AbstractDirectUnpacker {
    /**
     * Initializes new instance of {@code Sample16Base}. Current instance will not
     * dispose {@code bitmap} resource, i. e. it will not dispose it when current instance
     * is disposed.
     *
     * @param bitmap  Non-disposed bitmap to lock.
     * @param dibInfo DIB file header.
     * @param lock    Bitmap lock data.
     */
    protected Sample16Base(Bitmap2 bitmap, DibHeader dibInfo, BitmapLock lock) {
        // Passes its arguments to the base class; the bitmap is not disposed here.
        super(bitmap, dibInfo, lock);
    }

    // Creates visitor.
    @Override
    protected RowWalker.Visitor createVisitor() {
        // The visitor reads eight bytes (four little-endian 16-bit words) from writer and stores
        // full 16-bit samples into reader. The third source word is emitted first, so channel
        // order is swapped.
        return new RowWalker.Visitor() {
            @Override
            public void visit(RasterCursor reader, ByteRowSource writer) {
                int b0 = writer.readByte() & 0xff;
                int b1 = writer.readByte() & 0xff;
                int b2 = writer.readByte() & 0xff;
                int b3 = writer.readByte() & 0xff;
                int b4 = writer.readByte() & 0xff;
                int b5 = writer.readByte() & 0xff;
                int b6 = writer.readByte() & 0xff;
                int b7 = writer.readByte() & 0xff;
                int b = (b1 << 8) | b0;
                int g = (b3 << 8) | b2;
                int r = (b5 << 8) | b4;
                int a = (b7 << 8) | b6;
                reader.setSample(r);
                reader.setSample(g);
                reader.setSample(b);
                reader.setSample(a);
            }
        };
    }

    /**
     * Converts two source bytes to single 8-bit sample value.
     *
     * @param low  Source byte.
     * @param high Source byte.
     */
    protected int scaleSample(int low, int high) {
        // The high byte is weighted by 255, not 256, and the sum is shifted right by 5. For
        // example, high 16 and low 0 give 4080, which becomes 127.
        int sourceShort = high * 255 + low;
        // Results above 255 after the shift take the ColorMath.clamp path and are masked to 8
        // bits.
        if (sourceShort >> 5 > 255) {
            return (ColorMath.clamp(sourceShort)) & 0xff;
        }
        return sourceShort >> 5 & 0xff;
    }
}
