package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RasterCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;

/**
 * Represents base class for little-endian encodings of 16-bit images.
 */
abstract class LittleEndian16Base extends AbstractDirectUnpacker {
    /**
     * Initializes new instance of {@code LittleEndian16Base}. Current instance will not
     * own {@code bitmap} resource, i. e. it will not dispose it when current instance
     * is disposed.
     *
     * @param bitmap  Non-disposed bitmap to lock.
     * @param dibInfo DIB file header.
     * @param lock    Bitmap lock data.
     */
    protected LittleEndian16Base(Bitmap2 bitmap, DibHeader dibInfo, BitmapLock lock) {
        super(bitmap, dibInfo, lock);
    }

    // Creates visitor.
    @Override
    protected RowWalker.Visitor createVisitor() {
        return new RowWalker.Visitor() {
            @Override
            public void visit(RasterCursor reader, ByteRowSource writer) {
                // Each pixel is one 16-bit word, stored as a single sample.
                reader.setSample(readPixel(writer));
            }
        };
    }

    // Reads little-endian 16-bit pixel value from memory stream.
    @Override
    protected int readPixel(ByteRowSource reader) {
        // The first byte read is the low byte. The second is masked to undo sign extension, so
        // bytes 0x34 then 0x12 yield 0x1234, always in 0..65535.
        byte low = reader.readByte();
        int s0 = reader.readByte();
        int s1 = s0 & 0xff;
        int s2 = (s1 << 8) | (low & 0xff);
        return s2;
    }
}
