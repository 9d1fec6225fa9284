/*
 * Flattens semi-transparent ARGB pixels onto a solid background colour before passing each tile to
 * a wrapped writer. write rewrites in place every pixel whose alpha is below 255 as an opaque
 * blend of that pixel and the background. It then hands the same array, with copies of the bounds,
 * offset and pitch, to source. map forwards to source when the source can map.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.LongMapper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

public class ColorBlender implements LongMapper, IntSegmentWriter {
    private final byte blue;
    private final byte green;
    private final byte red;
    private final IntSegmentWriter source;

    /**
     * Only the red, green and blue bytes of color are kept; its top byte is ignored.
     */
    public ColorBlender(int color, IntSegmentWriter source) {
        this.red = (byte) ((color >> 16) & 0xFF);
        this.green = (byte) ((color >> 8) & 0xFF);
        this.blue = (byte) (color & 0xFF);

        this.source = source;
    }

    @Override
    public final void write(Rect2 tileBounds, int[] tileData, IntPoint offset, IntPoint pitch) {
        byte a;
        byte r;
        byte g;
        byte b;

        for (int i = 0; i < tileData.length; ++i) {
            a = (byte) ((tileData[i] >> 24) & 0xFF);
            r = (byte) ((tileData[i] >> 16) & 0xFF);
            g = (byte) ((tileData[i] >> 8) & 0xFF);
            b = (byte) (tileData[i] & 0xFF);

            // Pixels that are not fully opaque are blended over the background color.
            if ((a & 0xFF) < 255) {
                byte blendedR;
                byte blendedG;
                byte blendedB;

                // Fully transparent pixels take the background colour exactly.
                if ((a & 0xFF) == 0) {
                    blendedR = this.red;
                    blendedG = this.green;
                    blendedB = this.blue;
                } else {
                    // Each term is truncated separately, e.g. r=255, a=128 over background red 255
                    // gives 128 + 127 = 255.
                    blendedR = (byte) (((r & 0xFF) * (a & 0xFF)) / 255 + ((this.red & 0xFF) * (255 - (a & 0xFF))) / 255);
                    blendedG = (byte) (((g & 0xFF) * (a & 0xFF)) / 255 + ((this.green & 0xFF) * (255 - (a & 0xFF))) / 255);
                    blendedB = (byte) (((b & 0xFF) * (a & 0xFF)) / 255 + ((this.blue & 0xFF) * (255 - (a & 0xFF))) / 255);
                }

                // Blended pixels are written back with alpha 255, so the caller's array is already
                // changed when it is forwarded.
                tileData[i] = 0xFF000000 | ((blendedR & 0xFF) << 16) | ((blendedG & 0xFF) << 8) | (blendedB & 0xFF);
            }
        }

        this.source.write(tileBounds.copy(), tileData, offset.copy(), pitch.copy());
    }

    @Override
    public final long map(long componentOffset) {
        // Yields the source's mapping when the source is also a LongMapper, otherwise 0.
        return ((componentOffset != 0) ? 0 : 0) + ((this.source instanceof LongMapper) ? ((LongMapper) this.source).map(componentOffset) : 0);
    }

    public final IntSegmentWriter getSource() {
        return this.source;
    }
}
