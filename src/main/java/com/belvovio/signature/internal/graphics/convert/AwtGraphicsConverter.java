/*
 * Translates AWT composite, stroke and paint objects into the drawing package's own palette,
 * stroke and paint types through one shared stateless instance. Each method matches the argument's
 * exact runtime class, so subclasses and other implementations yield null. A null argument throws
 * NullPointerException at getClass. Stroke widths and dash lengths are rounded to whole units.
 */
package com.belvovio.signature.internal.graphics.convert;

import com.belvovio.signature.internal.imaging.bmp.DashPatterns;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants.DrawFlags;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants.LineKind;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants.PaletteIndex;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants.StyleFlags;
import com.belvovio.signature.internal.core.awt.imaging.internal.util.GeometryUtils;
import com.belvovio.signature.internal.wmf.records2.Paint2;
import com.belvovio.signature.internal.wmf.records2.StrokeDefinition;

/**
 * AWT-based implementation of the {@link DrawingOptions} interface,
 * using <em>java.awt.*</em>-types for drawing parameters.
 */
public final class AwtGraphicsConverter implements DrawingOptions
{
    AwtGraphicsConverter() {}

    public static final AwtGraphicsConverter INSTANCE = new AwtGraphicsConverter();

    @Override
    public PaletteIndex convertComposite(java.awt.Composite composite) {
        // Every AlphaComposite maps to the same code, whatever its rule or alpha.
        return composite.getClass().equals(java.awt.AlphaComposite.class) ? PaletteIndex.CODE_13 : null;
    }

    @Override
    public StrokeDefinition convertStroke(java.awt.Stroke stroke) {
        if(stroke.getClass().equals(java.awt.BasicStroke.class))
        {
            java.awt.BasicStroke basicStroke = (java.awt.BasicStroke) stroke;
            DrawFlags drawFlags = null;
            // BasicStroke only accepts miter, round and bevel joins and butt, round and square
            // caps, so these switches cover every value it can hold.
            switch (basicStroke.getLineJoin())
            {
                case java.awt.BasicStroke.JOIN_MITER:
                    drawFlags = DrawFlags.NONE;
                    break;
                case java.awt.BasicStroke.JOIN_ROUND:
                    drawFlags = DrawFlags.LARGE;
                    break;
                case java.awt.BasicStroke.JOIN_BEVEL:
                    drawFlags = DrawFlags.MEDIUM;
                    break;
            }

            StyleFlags styleFlags = null;
            switch (basicStroke.getEndCap())
            {
                case java.awt.BasicStroke.CAP_BUTT:
                    styleFlags = StyleFlags.NONE;
                    break;
                case java.awt.BasicStroke.CAP_ROUND:
                    styleFlags = StyleFlags.FULL;
                    break;
                case java.awt.BasicStroke.CAP_SQUARE:
                    styleFlags = StyleFlags.HALF;
                    break;
            }

            float[] dash = basicStroke.getDashArray();

            // A null or empty dash array means a solid line, which is converted at the end.
            if(dash != null && dash.length != 0)
            {

                LineKind dashStyle = null;
                // Patterns are checked in order, and the first exact match selects a predefined
                // line kind; the dash array itself is then not passed on.
                if (GeometryUtils.floatArraysEqual(dash, DashPatterns.PATTERN_ONE))
                    dashStyle = LineKind.ONE;
                else if (GeometryUtils.floatArraysEqual(dash, DashPatterns.PATTERN_TWO))
                    dashStyle = LineKind.TWO;
                else if (GeometryUtils.floatArraysEqual(dash, DashPatterns.PATTERN_THREE))
                    dashStyle = LineKind.THREE;
                else if (GeometryUtils.floatArraysEqual(dash, DashPatterns.PATTERN_FOUR))
                    dashStyle = LineKind.FOUR;

                // Math.round rounds half up, so a width of 1.5 becomes 2 and 0.4 becomes 0.
                if(dashStyle != null)
                    return StrokeDefinition.forDashStyle(Math.round(basicStroke.getLineWidth()),
                            dashStyle, styleFlags, drawFlags);

                // no predefined pattern matches: pass the dash lengths on as they are
                int[] intdash = new int[dash.length];
                basicStroke.getLineWidth();
                // Each length is rounded separately, so {4.4, 2.6} becomes {4, 3}.
                for(int i = 0; i < dash.length; i++)
                    intdash[i] = Math.round(dash[i]);
                return StrokeDefinition.forDashArray(Math.round(basicStroke.getLineWidth()),
                        intdash, styleFlags, drawFlags);
            }

            return StrokeDefinition.forCapAndJoin(Math.round(basicStroke.getLineWidth()), styleFlags, drawFlags);
        }
        return null;
    }

    @Override
    public Paint2 convertPaint(java.awt.Paint paint) {
        // Because the class must match exactly, Color subclasses such as SystemColor fall through
        // and return null.
        if(paint.getClass().equals(java.awt.Color.class))
        {
            return Paint2.solid((java.awt.Color) paint);
        }

        if(paint.getClass().equals(java.awt.TexturePaint.class))
        {
            java.awt.TexturePaint texturePaint = (java.awt.TexturePaint) paint;
            // getBounds widens the anchor to the smallest enclosing integer rectangle, so (0.5,
            // 0.5, 2, 2) becomes (0, 0, 3, 3).
            return Paint2.tiled(texturePaint.getImage(), texturePaint.getAnchorRect().getBounds());
        }

        if(paint.getClass().equals(java.awt.GradientPaint.class))
        {
            java.awt.GradientPaint gradientPaint = (java.awt.GradientPaint) paint;
            // Both end points are rounded to integer coordinates, and the colours pass through
            // unchanged.
            return Paint2.gradient(
                    (int)Math.round(gradientPaint.getPoint1().getX()),
                    (int)Math.round(gradientPaint.getPoint1().getY()),
                    gradientPaint.getColor1(),
                    (int)Math.round(gradientPaint.getPoint2().getX()),
                    (int)Math.round(gradientPaint.getPoint2().getY()),
                    gradientPaint.getColor2()
            );
        }

        // Any other paint type returns null.
        return null;
    }
}
