/*
 * Wraps a caller-supplied BlockTransform as a ColorConverter. The constructor rejects a null
 * transform with ArgumentNullException2 and passes the geometry and models to the base class. Each
 * convertRow call then hands both models, both buffers and the row arguments straight to that
 * transform.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.bundled.media.core.drawing.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.BlockTransform;

public class CustomColorPixelConverter extends ColorConverter {
    private final BlockTransform colorConverter;

    public CustomColorPixelConverter(int width, int height, int stride, ColorModel2 sourceModel, ColorModel3 format, ColorModel2 destinationModel, int destinationStride, BlockTransform colorConverter) {
        super(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
        if (colorConverter == null) {
            throw new ArgumentNullException2("colorConverter");
        }
        this.colorConverter = colorConverter;
    }

    @Override
    protected void convertRow(byte[] fromBuffer, int fromOffset, int startRowIndex, int rowsCount, int rowIndex, byte[] toBuffer, int toOffset, int rowsSize) {
        // rowsSize is not forwarded, so the transform must place destination rows from the values
        // it does receive.
        this.colorConverter.convert(this.sourceModel, fromBuffer, fromOffset, startRowIndex, rowsCount, rowIndex, this.destinationModel, toBuffer, toOffset);
    }
}
