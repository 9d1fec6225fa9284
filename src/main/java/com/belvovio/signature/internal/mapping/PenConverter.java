/*
 * Creates a Pen from a LineFormat: the brush comes from the pattern, and width, alignment, caps,
 * join, miter limit and dash settings are copied. Custom start and end caps are rebuilt from their
 * fill and stroke path data through GraphicsPathConverter.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.vendor.imaging.drawing.render.draw.Pen;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.LineFormat;

public final class PenConverter {
    public static Pen toPen(LineFormat source) {
        // source is dereferenced at once, so it must not be null.
        Pen result = new Pen(ShapeConverter.createShape(source.getPattern()), source.getWidth());

        result.setAlignment(source.getAlignment());
        result.setDashCap(source.getDashCap());
        result.setDashOffset(source.getDashOffset());
        result.setDashStyle(source.getDashStyle());
        result.setLineJoin(source.getLineJoin());
        result.setMiterLimit(source.getMiterLimit());
        result.setStartCap(source.getStartCap());
        result.setEndCap(source.getEndCap());

        float[] source2 = source.getDashPattern();
        // A null or empty dash pattern leaves the pen's own pattern untouched.
        if (source2 != null && source2.length > 0) {
            // A fresh array is filled, so the LineFormat's array is not modified; for example [3,
            // 0, -1] becomes [3, 0.00001, 0.00001].
            float[] pattern = new float[source2.length];
            for (int i = 0; i < pattern.length; ++i) {
                if (source2[i] > 0) {
                    pattern[i] = source2[i];
                } else {
                    pattern[i] = 0.00001f; // non-positive dash lengths are replaced with a tiny positive one
                }
            }
            result.setDashPattern(pattern);
        }

        // Each custom cap is built only when present, and each of its two paths is converted
        // separately, giving null for null path data.
        if (source.getCustomStartCap() != null)
            result.setCustomStartCap(new FillStrokePath(
                    GraphicsPathConverter.convert(source.getCustomStartCap().getFillPath()),
                    GraphicsPathConverter.convert(source.getCustomStartCap().getStrokePath()),
                    source.getCustomStartCap().getBaseCap(),
                    source.getCustomStartCap().getBaseInset()));

        if (source.getCustomEndCap() != null)
            result.setCustomEndCap(new FillStrokePath(
                    GraphicsPathConverter.convert(source.getCustomEndCap().getFillPath()),
                    GraphicsPathConverter.convert(source.getCustomEndCap().getStrokePath()),
                    source.getCustomEndCap().getBaseCap(),
                    source.getCustomEndCap().getBaseInset()));

        return result;
    }
}
