package com.belvovio.signature.internal.thirdparty.imaging.core.drawing.rowencoders;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.ScanDecoder;

/**
 * Abstract class for writing chunky row scan lines to a MaskReader.
 */
public abstract class RowEncoder implements ScanDecoder {
    private final MaskReader writer;

    public RowEncoder(MaskReader writer) {
        this.writer = writer;
    }

    /**
     * The whole pixels array is converted in one call and handed to the writer together with its
     * region arguments. The array must therefore hold exactly the pixels that sourceBounds and
     * size describe.
     */
    @Override
    public void writePixels(ColorModel3 sourceBounds, int[] pixels, Point2 position, Point2 size) {
        writer.writeRegion(sourceBounds.copy(), toBytes(pixels), position.duplicate(), size.duplicate());
    }

    /**
     * Converts a chunky RGBA source image scan line to bytes for writing to the
     * final writer.
     */
    protected abstract byte[] toBytes(int[] row);
}
