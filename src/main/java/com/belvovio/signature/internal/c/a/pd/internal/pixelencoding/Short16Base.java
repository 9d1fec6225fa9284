package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RasterCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;

/**
 * Represents base class for encodings of 16-bit images.
 */
abstract public class Short16Base extends ResourceTypes {
    /**
     * Initializes new instance of {@code Short16Base} class. Current instance will not
     * own {@code bitmap} resource, i. e. it will not dispose it when current instance
     * is disposed.
     *
     * @param bitmap  Non-disposed data to lock.
     * @param dibInfo DIB file header.
     */
    protected Short16Base(Bitmap2 bitmap, DibHeader dibInfo) {
        super(bitmap, dibInfo);
    }

    // Creates visitor.
    @Override
    protected RowWalker.Visitor createVisitor() {
        return new RowWalker.Visitor() {
            @Override
            public void visit(RasterCursor reader, ByteRowSource writer) {
                // The sample is narrowed to short, so only its low 16 bits reach writeSample.
                short sx = (short) reader.getSample();
                writeSample(sx, writer);
            }
        };
    }

    // Writes value to memory stream in single 16-bit word.
    @Override
    protected void writeSample(int sx, ByteRowSource writer) {
        // Little-endian order, low byte first: 0x1234 is written as 0x34 and then 0x12. Bits above
        // 16 are dropped.
        writer.writeByte((byte) ((sx >> 0) & 0xff));
        writer.writeByte((byte) ((sx >> 8) & 0xff));
    }

    // Converts specified ARGB value to sample value.
    @Override
    abstract protected int toSampleValue(int sample);
}
