package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.render.engine.core.Color2;

/**
 * Static conversions between the geometry, color, pen and font types of different rendering
 * layers.
 */
public final class GeometryFactory {
    /// Converts point.
    /// 
    /// @param point
    /// The point.
    /// 
    /// @return The converted point.
    public static com.belvovio.signature.internal.render.engine.core.PointF2 convertPoint(com.belvovio.signature.internal.render.engine.core.graphics.draw.PointF2 point) {
        return new com.belvovio.signature.internal.render.engine.core.PointF2(point.getX(), point.getY());
    }

    /// Converts the rectangle.
    /// 
    /// @param rect
    /// The source rectangle.
    /// 
    /// @return The converted rectangle.
    public static com.belvovio.signature.internal.drawing.text.RectangleF2 createTransform(com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle rect) {
        // The rectangle keeps its location, width and height; only the types change.
        return new com.belvovio.signature.internal.drawing.text.RectangleF2(convertPoint(rect.getLocation()), new com.belvovio.signature.internal.drawing.text.SizeF2(rect.getWidth(), rect.getHeight()));
    }

    /// Converts points.
    /// 
    /// @param points
    /// The source points.
    /// 
    /// @return The converted points; an empty array for null.
    public static com.belvovio.signature.internal.render.engine.core.PointF2[] convertPoints(com.belvovio.signature.internal.c.a.a.g.nodes.Point2[] points) {
        if (points == null)
            return new com.belvovio.signature.internal.render.engine.core.PointF2[] {};

        int i = 0;
        com.belvovio.signature.internal.render.engine.core.PointF2[] result = new com.belvovio.signature.internal.render.engine.core.PointF2[points.length];
        // A null element throws NullPointerException, and each coordinate is narrowed to float.
        for (final com.belvovio.signature.internal.c.a.a.g.nodes.Point2 point : points) {
            result[i++] = new com.belvovio.signature.internal.render.engine.core.PointF2((float)point.getX(), (float)point.getY());
        }

        return result;

    }

    /// Converts the matrix.
    /// 
    /// @param matrix
    /// The source matrix.
    /// 
    /// @return The converted matrix.
    public static Matrix2 convertMatrix(com.belvovio.signature.internal.render.engine.core.graphics.drawing.Matrix2 matrix) {
        // Each of the six matrix values is narrowed to float, so any precision beyond float is
        // lost.
        return new Matrix2((float)matrix.getM11(), (float)matrix.getM12(), (float)matrix.getM21(), (float)matrix.getM22(), (float)matrix.getOffsetX(), (float)matrix.getOffsetY());
    }

    /// Converts the color.
    /// 
    /// @param color
    /// The source color.
    /// 
    /// @return The converted color.
    public static Color2 convertColor(com.belvovio.signature.internal.render.engine.core.graphics.drawing.Color2 color) {
        // An empty source color becomes the target's empty value rather than being converted
        // through toArgb.
        return color.isEmpty() ? Color2.getEmpty() : Color2.fromArgb(color.toArgb());
    }

    /// Creates the style.
    /// 
    /// @param pen
    /// The pen.
    /// 
    /// @return The line style.
    public static LineFormat2 createStyle(com.belvovio.signature.internal.c.a.a.g.drawing.Pen2 pen) {
        LineFormat2 style = new LineFormat2(com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.BrushConverter.convertBrush(pen.getBrush()));
        style.setWidth(pen.getWidth());
        style.setLineCap(pen.getJoinStyle());
        style.setStartWidth(pen.getEndCap());
        style.setDashIndex(pen.getStartCap());
        style.setMiterLimit(pen.getMiterLimit());
        style.setDashPhase(pen.getDashOffset());
        style.setEndWidth(pen.getDashCap());
        style.setJoinStyle(pen.getAlignment());
        style.setAlignment(pen.getDashStyle());
        // The explicit dash pattern is copied only for dash style 5. For any other style it is
        // never read.
        if (pen.getDashStyle() == 5) {
            style.setDashPattern(pen.getDashPattern());
        }

        // The compound array is applied only when it is non-empty and the join style just set is
        // not 1.
        if (pen.getCompoundArray().length > 0 && style.getJoinStyle() != 1) {
            style.setDashPatternScale(pen.getCompoundArray());
        }

        return style;
    }

    /// Creates the font descriptor.
    /// 
    /// @param fontInfo
    /// The font info.
    /// 
    /// @param cache
    /// The font cache.
    /// 
    /// @param fontSize
    /// Size of the font.
    /// 
    /// @param unit
    /// The font size units.
    /// 
    /// @return The font details.
    public static FontDetails createGlyphRun(com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo fontInfo, com.belvovio.signature.internal.c.a.a.g.image.FontCache cache, float fontSize, com.belvovio.signature.internal.drawing.text.MeasureUnit unit) {
        com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor fd = com.belvovio.signature.internal.c.a.a.g.image.FontResolver.resolveFont(fontInfo, cache);
        // The size is the absolute product: em size 1.5 and font size -8 give 12. The kind keeps
        // only its low 8 bits, 0 to 255.
        return new FontDetails(fd.getFontFamily().getName(), Math.abs(fd.getEmSize() * fontSize), fd.getStyleFlags(), unit, fd.getKind() & 0xff);
    }
}
