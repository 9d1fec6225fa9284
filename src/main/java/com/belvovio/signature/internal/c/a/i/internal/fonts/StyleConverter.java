/*
 * Copies a Pen2's stroke settings into a RenderPen. The brush is converted by ShapePathRenderer,
 * the miter limit is capped, and the dash pattern and compound array are copied only under the
 * conditions below.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.c.a.i.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.RenderPen;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.TransformMatrix;

public final class StyleConverter {
    private static final int MAX_SIZE = 10000;

    public static RenderPen convertPen(Pen2 src, TransformMatrix matrix) {
        // The transform is not applied to the pen.
        RenderPen res = new RenderPen(ShapePathRenderer.convertBrush(src.getBrush()));
        res.setWidth(src.getWidth());
        res.setStartCap(src.getStartCap());
        res.setEndCap(src.getEndCap());
        res.setLineJoin(src.getLineJoin());
        // Miter limits above 10000 are clamped, so 25000 becomes 10000 while 4 stays 4.
        if (src.getMiterLimit() > MAX_SIZE) {
            res.setMiterLimit(MAX_SIZE);
        } else {
            res.setMiterLimit(src.getMiterLimit());
        }
        res.setAlignment(src.getStrokeAlignment());
        res.setDashCap(src.getDashCap());
        // This second setAlignment call replaces the value set from getStrokeAlignment, so
        // getAlignment is what the pen keeps and what the compound-array check reads.
        res.setAlignment(src.getAlignment());
        res.setDashStyle(src.getDashStyle());
        // A dash pattern is copied only for dash style 5; other non-zero styles keep just the
        // style.
        if (src.getDashStyle() != 0) {
            float[] pattern = src.getDashPattern();
            // Copied without applying the transform
            if (src.getDashStyle() == 5) {
                res.setDashPattern(pattern);
            }
        }
        // The compound array is copied only when it is non-empty and the kept alignment is not 1.
        if (src.getCompoundArray().length > 0 && res.getAlignment() != 1) {
            res.setCompoundArray(src.getCompoundArray());
        }
        return res;
    }

    private StyleConverter() {
    }
}
