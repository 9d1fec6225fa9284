/*
 * Turns gradient stops into one PostScript function. Each pair of adjacent stops becomes a segment
 * that interpolates between their colors. The segments are chained by NestedSelectFunction, so a
 * later segment runs when an earlier one yields 256.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class StitchedFunction implements PdfFunction {
    private GradientStop[] stops;
    private PdfFunction function;

    public StitchedFunction(GradientStop[] stops) {
        this.stops = stops;
        this.function = new NestedSelectFunction(createSegments());
    }

    /**
     * n stops give n-1 segments, each built from the previous offset and the distance to the next
     * offset. For example, offsets 0, 0.4 and 1 give (0, 0.4) and (0.4, 0.6). An empty array
     * throws a negative-size exception. A single stop gives no segments, and toPostScript then
     * fails.
     */
    private PdfFunction[] createSegments() {
        int segmentCount = stops.length - 1;
        PdfFunction[] segments = new PdfFunction[segmentCount];

        float previousPos = stops[0].getOffset();
        Color2 previousColor = stops[0].getColor();
        for (int i = 0; i < segmentCount; ++i) {
            float pos = stops[i + 1].getOffset();
            Color2 color = stops[i + 1].getColor();
            segments[i] = new PostScriptFunction(
                    new ColorInterpolationFunction(previousColor, color),
                    new FloatPoint(previousPos, 0),
                    new FloatPoint(pos - previousPos, 0),
                    new FloatPoint(0, 1));
            previousPos = pos;
            previousColor = color;
        }

        return segments;
    }

    @Override
    public String toPostScript() {
        return function.toPostScript();
    }
}
