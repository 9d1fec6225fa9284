/*
 * Static geometry helpers for stamp rendering: border segment endpoints, size scaling, alpha
 * fading, text measurement, shape selection by stamp type, and the bounds of a stamp line inside a
 * stamp rectangle. The scaling helpers share one rule: a scale equal to 1.0 returns the input
 * unchanged, and any other scale multiplies and converts the product through
 * Operators.castToInt32. None of the methods calls another, and none keeps state between calls.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.SignatureFont;
import com.belvovio.signature.domain.layout.render.EllipseStampShape;
import com.belvovio.signature.domain.layout.render.RectangleStampShape;
import com.belvovio.signature.domain.layout.render.StampShape;
import com.belvovio.signature.domain.stamps.StampLine;
import com.belvovio.signature.domain.stamps.StampType;
import com.belvovio.signature.domain.stamps.StampTypes;
import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Font;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Point;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.msMath;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.StampSignOptions;

public class StampGeometry {
    public static Point[] getBorderPoints(int width, int height, int lineWidth) {
        // The eight points form four segments from consecutive pairs: top edge, left edge, right
        // edge, bottom edge.
        Point[] borderPoints = new Point[8];
        if (lineWidth == 1) {
            borderPoints[0] = new Point(0, 0);
            borderPoints[1] = new Point(width - 1, 0);

            borderPoints[2] = new Point(0, 1);
            borderPoints[3] = new Point(0, height);

            borderPoints[4] = new Point(width - 1, height - 1);
            borderPoints[5] = new Point(width - 1, 1);

            borderPoints[6] = new Point(width - 2, height - 1);
            borderPoints[7] = new Point(1, height - 1);
        } else {
            // Both branches of halfLine give the rounded-down half, while halfLineCeil rounds up
            // for odd widths: width 5 gives 2 and 3, and width 4 gives 2 and 2.
            int halfLine = lineWidth % 2 == 0 ? lineWidth / 2 : lineWidth / 2;
            int halfLineCeil = lineWidth % 2 == 0 ? lineWidth / 2 : (lineWidth + 1) / 2;

            // Thicker lines are inset by half the width. With width 100, height 50 and lineWidth
            // 5, the top segment runs from (0,2) to (95,2) and the right one stands at x = 97.
            borderPoints[0] = new Point(0, halfLine);
            borderPoints[1] = new Point(width - lineWidth, halfLine);

            borderPoints[2] = new Point(0 + halfLine, 0 + lineWidth);
            borderPoints[3] = new Point(0 + halfLine, height);

            borderPoints[4] = new Point(width - halfLineCeil, height - lineWidth);
            borderPoints[5] = new Point(width - halfLineCeil, 0);

            borderPoints[6] = new Point(width, height - halfLineCeil);
            borderPoints[7] = new Point(lineWidth, height - halfLineCeil);
        }
        return borderPoints;
    }

    public static Font createScaledFont(SignatureFont signatureFont, double scale) {
        // style flags: 1 bold, 2 italic, 4 underline, 8 strikeout
        int style = 0;
        if (signatureFont.getBold()) {
            style |= 1;
        }
        if (signatureFont.getItalic()) {
            style |= 2;
        }
        if (signatureFont.getUnderline()) {
            style |= 4;
        }
        if (signatureFont.getStrikeout()) {
            style |= 8;
        }

        // With scale 1.0 the stored size is used as is; otherwise size 12 at scale 1.5, for
        // example, gives 18.0 before conversion to int.
        int fontSize = DoubleExtensions.equals(scale, 1.0) ? signatureFont.getSize()
                : Operators.castToInt32(Double.valueOf(signatureFont.getSize() * scale), 14);
        return new Font(signatureFont.getFamilyName(), fontSize, style, 3);
    }

    public static int scaleInt(int value, double scale) {
        return DoubleExtensions.equals(scale, 1.0) ? value : Operators.castToInt32(Double.valueOf(value * scale), 14);
    }

    public static float scaleFloat(double value, double scale) {
        // The double result is narrowed to float in both cases.
        return (float) (DoubleExtensions.equals(scale, 1.0) ? value : (float) (value * scale));
    }

    public static Rectangle scaleRectangle(Rectangle rectangle, double scale) {
        // Only width and height are scaled and the position stays, so (10, 20, 100, 40) at 0.5
        // becomes (10, 20, 50, 20). The unscaled case returns a clone rather than the argument.
        return DoubleExtensions.equals(scale, 1.0) ? rectangle.Clone() :
                new Rectangle(rectangle.getX(), rectangle.getY(),
                        Operators.castToInt32(Double.valueOf(rectangle.getWidth() * scale), 14),
                        Operators.castToInt32(Double.valueOf(rectangle.getHeight() * scale), 14)).Clone();
    }

    /**
     * Applies a transparency value in (0, 1] to the alpha channel of the color
     */
    public static Color fadeColor(Color color, double opacity) {
        Color result = color.Clone();
        // An opacity outside (0, 1] returns an unchanged copy. Inside that range the alpha is 256
        // × (1 − opacity), so 0.25 gives 192 and 1 gives 0, and each channel is masked with 0xFF
        // to pass it as 0 to 255.
        if (opacity > 0 && opacity <= 1) {
            Color.fromArgb(Operators.castToInt32(Double.valueOf(256.0 * (1.0 - opacity)), 14), color.getR() & 0xFF,
                    color.getG() & 0xFF, color.getB() & 0xFF).CloneTo(result);
        }
        return result;
    }

    static RectangleF measureTextRect(String text, Font font, int width, int height) {
        RectangleF result = new RectangleF(0, 0, width, height);
        // Measurement happens only when a dimension is zero, and a given positive dimension
        // overrides the measured one. Width 0 with height 30 measures and rounds up the width but
        // keeps height 30.
        if (width == 0 || height == 0) {
            // The small bitmap only supplies a Graphics to measure with. Both are disposed in
            // finally blocks, even if measuring fails.
            Bitmap image = new Bitmap(10, 10, 2498570);
            try {
                Graphics graphics = Graphics.fromImage(image);
                try {
                    SizeF size = graphics.measureString(text, font);
                    SizeF releaseSizeF = size.Clone();
                    result.setWidth((float) msMath.ceiling(releaseSizeF.getWidth()));
                    result.setHeight((float) msMath.ceiling(releaseSizeF.getHeight()));
                    if (width > 0) result.setWidth(width);
                    if (height > 0) result.setHeight(height);
                } finally {
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }
            } finally {
                if (image != null) {
                    image.dispose();
                }
            }
        }
        return result;
    }

    public static StampShape createStampShape(StampType stampType, StampLine outerStampLine, Rectangle bounds, int[] horizontalOffsets, double lineWidth) {
        // Stays null when the stamp type is neither Round nor Square.
        StampShape stampShape = null;

        if (stampType.equals(StampTypes.Round)) {
            stampShape = new EllipseStampShape(outerStampLine, bounds.Clone(), horizontalOffsets, lineWidth);
        }
        if (stampType.equals(StampTypes.Square)) {
            stampShape = new RectangleStampShape(outerStampLine, bounds.Clone(), horizontalOffsets, lineWidth);
        }
        return stampShape;
    }

    public static Rectangle computeStampRectangle(StampSignOptions stampOptions, Rectangle rectangle,
                                                  Rectangle textBounds, int horizontalOffset, int height) {
        textBounds.Clone();
        int shapeLeft = 0;
        Point center = new Point(rectangle.getWidth() / 2, rectangle.getHeight() / 2);
        // With no outer lines, shapeLeft stays 0, so the bounds span 2 × (width / 2) of the
        // rectangle.
        if (stampOptions.rawOuterLines().size() > 0) {
            if (stampOptions.getStampType().equals(StampTypes.Round)) {
                // test and test2 are the rectangle height minus the line's top offset and minus
                // its bottom edge, used as Y values in the ellipse equation below.
                int test = rectangle.getHeight() - horizontalOffset;
                int test2 = rectangle.getHeight() - (horizontalOffset + height);
                double h = textBounds.getHeight();
                double w = textBounds.getWidth();
                double y = 0;
                double y2 = 0;
                double lasty1 = rectangle.getWidth();
                double lasty2 = rectangle.getWidth();
                // For each X, the loop takes the distance from 1 of the ellipse equation for an
                // ellipse the size of the text bounds, centred on the rectangle. The first time
                // that distance rises, the previous X is kept, so y and y2 mark the X closest to
                // the ellipse at the two heights.
                for (double i = 0; i < rectangle.getWidth(); i++) {
                    double tempy = Math.abs(
                            Math.pow(i - center.getX(), 2) / Math.pow(w / 2, 2) +
                                    Math.pow(test - center.getY(), 2) / Math.pow(h / 2, 2) - 1);
                    if (tempy > lasty1 && DoubleExtensions.equals(y, 0.0)) {
                        y = i - 1;
                    }
                    lasty1 = tempy;

                    tempy = Math.abs(
                            Math.pow(i - center.getX(), 2) / Math.pow(w / 2, 2) +
                                    Math.pow(test2 - center.getY(), 2) / Math.pow(h / 2, 2) - 1);
                    if (tempy > lasty2 && DoubleExtensions.equals(y2, 0.0)) {
                        y2 = i - 1;
                    }
                    lasty2 = tempy;
                }
                // Takes the larger of the two X positions plus 2 as the left edge.
                shapeLeft = msMath.max(Operators.castToInt32(Double.valueOf(y), 14),
                        Operators.castToInt32(Double.valueOf(y2), 14)) + 2;
            }
            if (stampOptions.getStampType().equals(StampTypes.Square)) {
                // Square stamps take the left edge straight from the text bounds.
                shapeLeft = textBounds.getX();
            }
        }
        // The width mirrors the left gap about the center: a 200-wide rectangle with shapeLeft 30
        // yields X 30 and width 140, with Y at horizontalOffset and the given height.
        Rectangle shapeBounds = new Rectangle(shapeLeft, horizontalOffset, (center.getX() - shapeLeft) * 2, height);
        return shapeBounds;
    }
}
