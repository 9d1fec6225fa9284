/*
 * Turns AWT composite, stroke and paint objects into the library's own composite kind, StrokeDash
 * and Brush2 values. Each method matches on the exact runtime class with getClass().equals. A
 * subclass of a supported AWT type is therefore treated as unsupported and yields null, as does
 * any other type. The converter keeps no state, and callers share the single INSTANCE.
 */
package com.belvovio.signature.internal.c.a.b.internal.graphics2;

import com.belvovio.signature.internal.c.a.b.internal.bmp.DashPattern;
import com.belvovio.signature.internal.drawing2.Brush2;
import com.belvovio.signature.internal.drawing2.StrokeDash;
import com.belvovio.signature.internal.imaging.core.engine.internal.options.Align;
import com.belvovio.signature.internal.imaging.core.engine.internal.options.Kind;
import com.belvovio.signature.internal.imaging.core.engine.internal.options.Option2;
import com.belvovio.signature.internal.imaging.core.engine.internal.options.Tier;
import com.belvovio.signature.internal.imaging.util.GeometryUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.TexturePaint;

public final class AwtGraphicsConverter implements GraphicsConverter {

    /**
     * The converter has no fields, so one shared instance serves all callers.
     */
    public static final AwtGraphicsConverter INSTANCE = new AwtGraphicsConverter();

    AwtGraphicsConverter() {
    }

    public Kind convertComposite(Composite composite) {
        // Only AlphaComposite itself maps, and every one gives ID_13 whatever its rule or alpha; a
        // null composite throws NullPointerException at getClass.
        if (composite.getClass().equals(AlphaComposite.class))
            return Kind.ID_13;
        return null;
    }

    public StrokeDash convertStroke(Stroke stroke) {
        if (stroke.getClass().equals(BasicStroke.class)) {
            BasicStroke basicStroke = (BasicStroke) stroke;
            Option2 option = null;
            // Each of the three BasicStroke join constants maps to an Option2 value; the cap
            // switch below does the same for Align.
            switch (basicStroke.getLineJoin()) {
                case BasicStroke.JOIN_MITER:
                    option = Option2.BIT_13;
                    break;
                case BasicStroke.JOIN_BEVEL:
                    option = Option2.BIT_12;
                    break;
                case BasicStroke.JOIN_ROUND:
                    option = Option2.NONE;
                    break;
            }
            Align align = null;
            switch (basicStroke.getEndCap()) {
                case BasicStroke.CAP_BUTT:
                    align = Align.ZERO;
                    break;
                case BasicStroke.CAP_ROUND:
                    align = Align.SIZE_256;
                    break;
                case BasicStroke.CAP_SQUARE:
                    align = Align.SIZE_512;
                    break;
            }
            float[] dashArray = basicStroke.getDashArray();
            // No dashes means a solid line, and the width is rounded to nearest, so 2.5f becomes 3
            // and 0.4f becomes 0.
            if (dashArray == null || dashArray.length == 0)
                return StrokeDash.createSolid(Math.round(basicStroke.getLineWidth()), align, option);
            Tier tier = null;
            // The dash array is checked against four preset tables in order and the first exact
            // match picks a Tier, so the stroke is built from a style rather than from lengths.
            if (GeometryUtils.arraysEqual(dashArray, DashPattern.TIER_ONE_DASHES))
                tier = Tier.ONE;
            else if (GeometryUtils.arraysEqual(dashArray, DashPattern.TIER_TWO_DASHES))
                tier = Tier.TWO;
            else if (GeometryUtils.arraysEqual(dashArray, DashPattern.TIER_THREE_DASHES))
                tier = Tier.THREE;
            else if (GeometryUtils.arraysEqual(dashArray, DashPattern.TIER_FOUR_DASHES))
                tier = Tier.FOUR;
            if (tier != null) {
                return StrokeDash.createFromStyle(Math.round(basicStroke.getLineWidth()), tier, align, option);
            }

            // A pattern that matches no preset keeps its own lengths, each rounded to an int, so
            // {4.4f, 1.6f} becomes {4, 2}.
            int[] dashes = new int[dashArray.length];
            basicStroke.getLineWidth();
            for (int i = 0; i < dashArray.length; i++) {
                dashes[i] = Math.round(dashArray[i]);
            }
            return StrokeDash.createDashed(Math.round(basicStroke.getLineWidth()), dashes, align, option);
        }
        return null;
    }

    public Brush2 convertPaint(Paint paint) {
        // A Color subclass such as SystemColor fails this exact-class test and ends in null.
        if (paint.getClass().equals(Color.class)) {
            return Brush2.createSolid((Color) paint);
        }
        if (paint.getClass().equals(TexturePaint.class)) {
            TexturePaint texturePaint = (TexturePaint) paint;
            // getBounds gives the smallest integer rectangle that encloses the anchor rectangle.
            return Brush2.createTexture(texturePaint.getImage(), texturePaint.getAnchorRect().getBounds());
        }
        if (paint.getClass().equals(GradientPaint.class)) {
            GradientPaint gradientPaint = (GradientPaint) paint;
            // Endpoints are rounded to whole pixels, so (10.5, 3.2) becomes (11, 3); both colors
            // pass through unchanged.
            return Brush2.createGradient(
                    (int) Math.round(gradientPaint.getPoint1().getX()),
                    (int) Math.round(gradientPaint.getPoint1().getY()),
                    gradientPaint.getColor1(),
                    (int) Math.round(gradientPaint.getPoint2().getX()),
                    (int) Math.round(gradientPaint.getPoint2().getY()),
                    gradientPaint.getColor2()
            );
        }
        return null;
    }
}
