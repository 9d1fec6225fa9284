/*
 * Shifts its input by a fixed offset: each output pixel copies the input pixel at its own position
 * minus the offset, converted to primitive units. The output is a ConstantRaster over bounds,
 * clipped by the drawing area.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class OffsetFilter extends FilterPrimitive {

    private float offsetX;
    private float offsetY;
    private String sourceName;

    public OffsetFilter(String sourceName, String destinationName, float dx, float dy, @SuppressWarnings("unused")
    boolean linearRgb) {
        // The linearRgb argument is not used; the filter always passes false.
        super(destinationName, false);
        this.offsetX = dx;
        this.offsetY = dy;
        this.sourceName = sourceName;
    }

    @Override
    protected PixelCanvas createOutput(FilterContext context, Rectangle2 bounds, Rectangle2 drawingArea) {
        return new ConstantRaster(bounds.copy(), Rectangle2.intersect(bounds.copy(), drawingArea.copy()).copy());
    }

    @Override
    protected void process(FilterContext context, Rectangle2 bounds, PixelCanvas output) {
        // Offsets are scaled into primitive units and converted to integers, so the image moves by
        // whole pixels. These locals hide the float fields.
        FloatPoint offset = context.toPrimitiveUnits(offsetX, offsetY).copy();
        int offsetX = TypeConverter.toFixed(offset.getX(), 13);
        int offsetY = TypeConverter.toFixed(offset.getY(), 13);

        PixelCanvas input = context.getInput(bounds.copy(), sourceName);

        float r = 0, g = 0, b = 0, a = 0;

        for (int y = bounds.getLeft(); y < bounds.getRight(); ++y) {
            for (int x = bounds.getTop(); x < bounds.getBottom(); ++x) {
                {
                    float[] rTempVar = new float[]{r};
                    float[] gTempVar = new float[]{g};
                    float[] bTempVar = new float[]{b};
                    float[] aTempVar = new float[]{a};
                    {
                        // Reading at minus the offset moves content by plus the offset: with
                        // offsetX 3, output column 10 takes input column 7.
                        input.readColor(y - offsetX, x - offsetY, rTempVar, gTempVar, bTempVar, aTempVar);
                    }
                    r = rTempVar[0];
                    g = gTempVar[0];
                    b = bTempVar[0];
                    a = aTempVar[0];
                }

                output.writePixel(y, x, r, g, b, a);
            }
        }
    }
}
