/*
 * Fills the output by repeating the input region as a tile. Output coordinates inside the input
 * are copied directly, and those outside are wrapped back into the input's extent on each axis.
 * The extent is the ConstantRaster's bounds when the input is one, otherwise the canvas's own
 * left, top, width and height.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TilingFilter extends FilterPrimitive {

    private String sourceName;

    public TilingFilter(String sourceName, String destinationName, boolean linearRgb) {
        // The linearRgb argument is not used; the filter always passes false.
        super(destinationName, false);
        this.sourceName = sourceName;
    }

    @Override
    protected void process(FilterContext context, Rectangle2 bounds, PixelCanvas output) {
        PixelCanvas input = context.getInput(bounds.copy(), sourceName);

        float r = 0, g = 0, b = 0, a = 0;
        Rectangle2 inputBounds;

        if (TypeConverter.isInstance(input, ConstantRaster.class)) {
            inputBounds = ((ConstantRaster) input).getBounds().copy();
        } else {
            inputBounds = new Rectangle2(input.getLeft(), input.getTop(), input.getWidth(), input.getHeight()).copy();
        }

        for (int y = bounds.getLeft(); y < bounds.getRight(); ++y) {
            for (int x = bounds.getTop(); x < bounds.getBottom(); ++x) {
                int sx = y;
                int sy = x;

                // wrap coordinates outside the input into the tile
                if (y < inputBounds.getLeft()) {
                    sx = inputBounds.getRight() - 1 - (inputBounds.getLeft() - y - 1) % inputBounds.getWidth();
                } else if (y >= inputBounds.getRight()) {
                    sx = inputBounds.getLeft() + (y - inputBounds.getRight()) % inputBounds.getWidth();
                }

                if (x < inputBounds.getTop()) {
                    sy = inputBounds.getBottom() - 1 - (inputBounds.getTop() - x - 1) % inputBounds.getHeight();
                } else if (x >= inputBounds.getBottom()) {
                    sy = inputBounds.getTop() + (x - inputBounds.getBottom()) % inputBounds.getHeight();
                }

                {
                    float[] rTempVar = new float[]{r};
                    float[] gTempVar = new float[]{g};
                    float[] bTempVar = new float[]{b};
                    float[] aTempVar = new float[]{a};
                    {
                        input.readColor(sx, sy, rTempVar, gTempVar, bTempVar, aTempVar);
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
