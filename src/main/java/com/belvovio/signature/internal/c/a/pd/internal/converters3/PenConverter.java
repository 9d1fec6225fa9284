/*
 * Builds a graphics-layer Pen from a Pen2. The brush is converted through ShapeConverter, and the
 * width and stroke style settings are copied one property at a time. Dash lengths are replaced by
 * positive values where needed, and custom line caps are rebuilt from their fill and stroke paths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CustomLineCap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.GraphicsPathConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.CustomCapPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Pen;

public final class PenConverter {

    private PenConverter()
    {
    }

    public static Pen toPen(Pen2 pen2)
    {
        // The converted brush and the width go to the constructor; the other settings are applied
        // by the setters that follow.
        Pen result = new Pen(ShapeConverter.convertBrush(pen2.getBrush()), pen2.getWidth());
        result.setAlignment(pen2.getAlignment());
        result.setDashCap(pen2.getDashCap());
        result.setDashOffset(pen2.getDashOffset());
        result.setDashStyle(pen2.getDashStyle());
        result.setLineJoin(pen2.getLineJoin());
        result.setMiterLimit(pen2.getMiterLimit());
        result.setStartCap(pen2.getStartCap());
        result.setEndCap(pen2.getEndCap());
        float[] dashPattern = pen2.getDashPattern();
        // A null or empty dash pattern leaves the Pen's own default pattern in place.
        if (dashPattern != null && dashPattern.length > 0)
        {
            // Dash lengths that are not positive are replaced by a tiny positive length.
            float[] pattern = new float[dashPattern.length];
            for (int i = 0; i < pattern.length; i++)
            {
                // Example: {3, 0, -1} becomes {3, 0.00001, 0.00001}. The values go into a new
                // array, so the Pen2's array is left unchanged.
                if (dashPattern[i] > 0)
                    pattern[i] = dashPattern[i];
                else
                    pattern[i] = 0.00001f;
            }
            result.setDashPattern(pattern);
        }
        CustomLineCap2 startCap = pen2.getCustomStartCap();
        // A cap is set only when Pen2 has one. Its fill and stroke paths are each converted
        // through GraphicsPathConverter, and the base cap and inset are carried over; the end cap
        // below is handled the same way.
        if (startCap != null)
            result.setCustomStartCap(new CustomCapPath(GraphicsPathConverter.toGraphicsPath(startCap.getFillPath()),
                GraphicsPathConverter.toGraphicsPath(startCap.getStrokePath()),
                startCap.getBaseCap(), startCap.getBaseInset()));
        CustomLineCap2 endCap = pen2.getCustomEndCap();
        if (endCap != null)
            result.setCustomEndCap(new CustomCapPath(GraphicsPathConverter.toGraphicsPath(endCap.getFillPath()),
                GraphicsPathConverter.toGraphicsPath(endCap.getStrokePath()),
                endCap.getBaseCap(), endCap.getBaseInset()));
        return result;
    }
}
