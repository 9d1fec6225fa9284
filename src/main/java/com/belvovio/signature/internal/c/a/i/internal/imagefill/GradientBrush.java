/*
 * Builds a brush from a CMX gradient for the given bounds, converting the colors each time a brush
 * is created. Type 0 gives a linear brush: its color stops come from the gradient, and its
 * transform, built by createGradientTransform, rotates and stretches it by the gradient angle.
 * Type 1 with at least two colors gives a path gradient over an ellipse centred on the bounds. Any
 * other type, or type 1 with fewer than two colors, gives a red constant brush.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagefill;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxGradient;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.converters.Converter;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.drawing.color.PathGradientBrush;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.support.io.AngleUnits;
import com.belvovio.signature.internal.c.a.i.internal.text2.ArcSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;

/// Fill provider with gradient fill.
public class GradientBrush implements FillProvider {
    private final CmxGradient gradient;

    private final Converter<CmxColor, Color2> colorConverter;

    public GradientBrush(CmxGradient gradient, Converter<CmxColor, Color2> colorConverter) {
        this.gradient = gradient;
        this.colorConverter = colorConverter;
    }

    @Override
    public final Brush2 createBrush(RectangleF bounds) {
        LineStyle linearGradientBrush;
        SignatureElement[] colorBlend;
        CmxColor[] gColors = this.gradient.getColors();
        float[] gOffsets = this.gradient.getOffsets();
        switch (this.gradient.getType()) {
            case 0:
                // Only the low 16 bits of the edge offset count. When they are zero, each gradient
                // color becomes a stop at its own offset.
                if ((this.gradient.getEdgeOffset() & 0xFFFF) == 0) {
                    colorBlend = new SignatureElement[gColors.length];
                    for (int i = 0; i < gColors.length; i++)
                        colorBlend[i] = new SignatureElement(this.colorConverter.convert(gColors[i]), gOffsets[i]);
                } else {
                    // With a non-zero edge offset, two extra stops pin the first color at 0 and
                    // the last at 1. The stops between them, at indices 1 to length, have their
                    // offsets pulled toward 0.5 by adjustEdgeOffset.
                    colorBlend = new SignatureElement[gColors.length + 2];
                    colorBlend[0] = new SignatureElement(this.colorConverter.convert(gColors[0]), 0.0F);
                    colorBlend[colorBlend.length - 1] = new SignatureElement(this.colorConverter.convert(gColors[gColors.length - 1]), 1.0F);
                    for (int i = 0; i < gColors.length; i++)
                        colorBlend[i + 1] = new SignatureElement(this.colorConverter.convert(gColors[i]),
                                adjustEdgeOffset(gOffsets[i], this.gradient.getEdgeOffset()));
                }
                linearGradientBrush = new LineStyle(new RectangleF2(bounds
                        .getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()),
                        Color2.Black, Color2.Black);
                linearGradientBrush.setColorStops(colorBlend);
                linearGradientBrush.setTransform(createGradientTransform(bounds, this.gradient.getAngle()));
                return linearGradientBrush;
            case 1:
                if (gColors.length > 1) {
                    StyledPath graphicsPath = new StyledPath();
                    PathFigure pathFigure = new PathFigure();
                    // The ellipse is the bounds scaled by the square root of 2 about their center,
                    // which makes it pass through the rectangle's corners. scaleDiff is about
                    // 0.207, so 100 by 50 bounds at 0,0 give an ellipse at -20.7,-10.4 that is
                    // 141.4 by 70.7.
                    float scale = (float)MathUtils.sqrt(2.0);
                    float scaleDiff = (scale - 1.0F) / 2.0F;
                    RectangleF2 ellipseBounds = new RectangleF2(bounds.getX() - bounds
                            .getWidth() * scaleDiff, bounds.getY() - bounds
                            .getHeight() * scaleDiff, bounds
                            .getWidth() * scale, bounds
                            .getHeight() * scale);
                    pathFigure.addSegment(new ArcSegment(ellipseBounds));
                    graphicsPath.addFigure(pathFigure);
                    PathGradientBrush pathGradientBrush = new PathGradientBrush(graphicsPath,
                            new FloatPoint(bounds.getX() + bounds
                                    .getWidth() / 2.0F, bounds.getY() + bounds
                                    .getHeight() / 2.0F));
                    colorBlend = new SignatureElement[gColors.length];
                    pathGradientBrush.setColorStops(colorBlend);
                    for (int i = 0; i < colorBlend.length; i++)
                        colorBlend[i] = new SignatureElement(this.colorConverter.convert(gColors[i]), gOffsets[i]);
                    pathGradientBrush.setCenterColor(colorBlend[colorBlend.length - 1].getColor());
                    return pathGradientBrush;
                }
                break;
        }

        return (new ConstantColorBrush(Color2.Red)).createBrush(bounds);
    }

    private static Matrix2 createGradientTransform(RectangleF bounds, float angle) {
        // Empty or negative bounds and a zero angle return the identity matrix, which also keeps
        // the divisions by width and height below from dividing by zero.
        if (bounds.getWidth() <= 0.0F || bounds.getHeight() <= 0.0F || angle == 0.0F)
            return new Matrix2();
        double diag = MathUtils.sqrt((bounds.getWidth() * bounds.getWidth() + bounds.getHeight() * bounds.getHeight()));
        // d is the bounds' diagonal projected onto the gradient direction, that is, diag times the
        // cosine of the angle between that direction and the diagonal. For 100 by 100 bounds at 45
        // degrees both directions coincide, so d is about 141.4.
        double d = diag * MathUtils.cos(MathUtils.abs((AngleUnits.toRadians(angle) - MathUtils.atan2(bounds.getHeight(), bounds.getWidth()))));
        Matrix2 matrix = new Matrix2();
        float halfWidth = bounds.getWidth() / 2.0F;
        float halfHeight = bounds.getHeight() / 2.0F;
        // With order 1 on each call, the sequence moves the bounds' center to the origin, scales
        // by d over the width and height, rotates by the angle and moves the center back. In the
        // 100 by 100 example both scale factors are about 1.414.
        matrix.translate(-bounds.getX() - halfWidth, -bounds.getY() - halfHeight, 1);
        matrix.scale((float)d / bounds.getWidth(), (float)d / bounds.getHeight(), 1);
        matrix.rotate((float)AngleUnits.toRadians(angle), 1);
        matrix.translate(bounds.getX() + halfWidth, bounds.getY() + halfHeight, 1);
        return matrix;
    }

    private static float adjustEdgeOffset(float elementOffset, int edgeOffset) {
        // increment is 1 - edge/50, which squeezes offsets toward 0.5 by that factor. Edge 10
        // gives 0.8, so 0.2 becomes 0.26 and 0.9 becomes 0.82; edge 50 sends every offset to 0.5.
        float increment = 1.0F - (edgeOffset & 0xFFFF) / 50.0F;
        if (elementOffset < 0.5F)
            return 0.5F - (0.5F - elementOffset) * increment;
        return 0.5F + (elementOffset - 0.5F) * increment;
    }
}
