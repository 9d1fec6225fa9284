/*
 * Builds Brush3 groups of drawing elements that stand in for gradient and image brushes. A linear
 * gradient becomes one filled polygon per pair of adjacent stops, each with a two-colour
 * GradientFill. The polygons are laid out in a rotated box when the brush has an angle, or
 * otherwise mapped through the brush transform and then repeated as translated copies until the
 * clip rectangle is covered. A radial gradient becomes many stroked copies of the source path
 * scaled about the centre, and an image brush becomes FontFile elements. The methods share no
 * state, and each call returns a new Brush3.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.FormulaCasting;
import com.belvovio.signature.internal.drawing.collections.ListUtil;
import com.belvovio.signature.internal.drawing.io.ByteStream;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.drawing2d.ArcTransform;
import com.belvovio.signature.internal.drawing.model.drawing2d.ColorGradient;
import com.belvovio.signature.internal.drawing.model.drawing2d.GradientBrush;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.imaging.Font2;
import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.shapes4.ImageFormat;
import com.belvovio.signature.internal.dateformat.util.ErrorLogger;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

public class GradientFactory {
    /**
     * Passes all arguments unchanged to GradientBuilder.build and returns its list.
     */
    public static ArrayList createGradient(Color startColor, Color endColor,
            com.belvovio.signature.internal.drawing.model.RectangleF2 clip,
            int rowSize, int columnSize) {
        return GradientBuilder.build(startColor, endColor, clip, rowSize, columnSize);
    }

    /**
     * Returns an empty Brush3 when the brush has no gradient. Otherwise it builds one polygon per
     * adjacent stop pair and, on the unangled path, tiles the result across clipRect unless the
     * clip is unbounded or the mode is 4.
     */
    public static Brush3 createFillShapes(GradientBrush gradientBrush2,
            com.belvovio.signature.internal.drawing.model.RectangleF2 clipRect) {
        Brush3 brush3 = new Brush3();
        ColorGradient mdGradient = gradientBrush2.getGradient();
        if (mdGradient == null) {
            return brush3;
        }

        com.belvovio.signature.internal.drawing.model.RectangleF2 rectf;
        com.belvovio.signature.internal.drawing.model.RectangleF2 rect1 = gradientBrush2.getBounds();

        // This rounded copy of the bounds is used only by the angled branch; the transform branch
        // below works from the unrounded rect1.
        rectf = new com.belvovio.signature.internal.drawing.model.RectangleF2(
                (float) MathHelper.roundValue(rect1.getX()),
                (float) MathHelper.roundValue(rect1.getY()),
                (float) MathHelper.roundValue(rect1.getWidth()),
                (float) MathHelper.roundValue(rect1.getHeight()));

        if (gradientBrush2.getAngle() != null) {
            double angle = gradientBrush2.getAngle().doubleValue();
            Point2D center = new Point2D.Double(rectf.getX() + rectf.getWidth() / 2, rectf.getY() + rectf.getHeight() / 2);
            // w and h are the sides of the box that encloses the rounded rectangle after rotating
            // it by the angle in degrees; a 100x50 rectangle at 90 degrees gives w = 50 and h =
            // 100, and at 0 degrees they stay 100 and 50.
            double w = rectf.getWidth() * Math.abs(Math.cos(angle * Math.PI / 180)) + rectf.getHeight() * Math.abs(Math.sin(angle * Math.PI / 180));
            double h = rectf.getHeight() * Math.abs(Math.cos(angle * Math.PI / 180)) + rectf.getWidth() * Math.abs(Math.sin(angle * Math.PI / 180));
            // r is centred on the rectangle's centre, and the rotation below turns about that same
            // centre, so strips laid across r cover the rotated rectangle.
            Rectangle2D r = new Rectangle2D.Double(center.getX() - w / 2, center.getY() - h / 2, w, h);
            ArcTransform radAngleT3 = new ArcTransform();
            radAngleT3.rotate((float) angle, new com.belvovio.signature.internal.drawing.model.PointF2(center.getX(), center.getY()));
            double x = r.getX();

            Color[] colors = mdGradient.getColors();
            float[] offsets = mdGradient.getOffsets();
            // Each pass lays out the strip between stops i-1 and i, with a width in proportion to
            // their offset gap; with offsets 0, 0.5 and 1 and r 100 wide, the first strip is 50
            // wide plus 1, and the second starts 50 in and is 50 wide.
            for (int i = 1; i < colors.length; i++) {
                double w2 = r.getWidth() * (offsets[i] - offsets[i - 1]);
                double w2Padded = w2;
                // Every strip but the last is widened by one unit so that it overlaps the next,
                // while x below advances only by the unpadded width.
                if (i != colors.length - 1)
                    w2Padded += 1;
                Rectangle2D r2 = new Rectangle2D.Double(x, r.getY(), w2Padded, h);
                com.belvovio.signature.internal.drawing.model.PointF2 points[] = new com.belvovio.signature.internal.drawing.model.PointF2[6];
                points[0] = new com.belvovio.signature.internal.drawing.model.PointF2(r2.getX(), r2.getY());
                points[1] = new com.belvovio.signature.internal.drawing.model.PointF2(r2.getX(), r2.getY() + r2.getHeight());
                points[2] = new com.belvovio.signature.internal.drawing.model.PointF2(r2.getX() + r2.getWidth(), r2.getY() + r2.getHeight());
                points[3] = new com.belvovio.signature.internal.drawing.model.PointF2(r2.getX() + r2.getWidth(), r2.getY());

                // Points 4 and 5 sit on the strip's left and right edges at the centre height;
                // once rotated, they give the axis along which the fill blends the two colours.
                points[4] = new com.belvovio.signature.internal.drawing.model.PointF2(r2.getX(), center.getY());
                points[5] = new com.belvovio.signature.internal.drawing.model.PointF2(r2.getX() + r2.getWidth(), center.getY());

                // All six points are rotated together, so the polygon corners and the blend axis
                // stay aligned.
                radAngleT3.transformPoints(points);
                VectorPath el = VectorPath.ofPolygon(new com.belvovio.signature.internal.drawing.model.PointF2[]{points[0], points[1], points[2], points[3]}, true);
                el.setTransform(new GradientFill(points[4], points[5], colors[i - 1], colors[i], 1));
                brush3.add((GraphicsElement) el);

                x = x + w2;
            }
            return brush3;
        }

        // Without an angle, the stops are laid out along rect1's width in its own coordinates and
        // only afterwards mapped through this transform.
        ArcTransform t3 = gradientBrush2.getTransform();

        Color[] colors = mdGradient.getColors();
        float[] offsets = mdGradient.getOffsets();
        if (offsets.length > 1) {
            // Eliminate repeated offset stops.
            ArrayList<Float> realOffsets = new ArrayList<>();
            ArrayList<Color> realColors = new ArrayList<>();
            // Walking back from the last stop and keeping a stop only when its offset differs from
            // the last kept one leaves, for each run of equal offsets, the stop with the highest
            // index; offsets 0, 0.5, 0.5, 1 keep indices 3, 2 and 0, which after reversing give 0,
            // 0.5, 1 with the colour of the second 0.5 stop.
            realOffsets.add(offsets[offsets.length - 1]);
            realColors.add(colors[offsets.length - 1]);
            float lastOffset = offsets[offsets.length - 1];
            for (int i = offsets.length - 2; i >= 0; i--) {
                float offset = offsets[i];
                if (offset != lastOffset) {
                    realOffsets.add(offsets[i]);
                    realColors.add(colors[i]);
                    lastOffset = offset;
                }
            }
            Collections.reverse(realOffsets);
            Collections.reverse(realColors);
            // The kept offsets are written over the front of the same offsets array, while colors
            // is replaced by the shorter list.
            for (int i = 0; i < realOffsets.size(); i++) {
                offsets[i] = realOffsets.get(i);
            }
            colors = FormulaCasting.cast(ListUtil.toArray(realColors, Color.class), Color[].class);
        }

        // Each end stop yields one point and each inner stop two, giving 2n-2 points for n
        // offsets; bounds holds them on the top edge and boundsEx on the bottom edge.
        com.belvovio.signature.internal.drawing.model.PointF2[] bounds = new com.belvovio.signature.internal.drawing.model.PointF2[2 * offsets.length - 2];
        com.belvovio.signature.internal.drawing.model.PointF2[] boundsEx = new com.belvovio.signature.internal.drawing.model.PointF2[2 * offsets.length - 2];
        int k = 0;
        for (int i = 0; i < offsets.length; i++) {
            // An inner stop first yields a point one unit past its position, which ends the band
            // before it, and then a point at its position, which starts the next band; for left 0,
            // width 100 and offsets 0, 0.5, 1 the x values are 0, 51, 50, 100.
            if (i > 0 && i < offsets.length - 1) {
                bounds[k] = new com.belvovio.signature.internal.drawing.model.PointF2(rect1.getLeft() + offsets[i] * rect1.getWidth() + 1, rect1.getTop());
                boundsEx[k] = new com.belvovio.signature.internal.drawing.model.PointF2(rect1.getLeft() + offsets[i] * rect1.getWidth() + 1, rect1.getBottom());
                k++;
                bounds[k] = new com.belvovio.signature.internal.drawing.model.PointF2(bounds[k - 1].getX() - 1, bounds[k - 1].getY());
                boundsEx[k] = new com.belvovio.signature.internal.drawing.model.PointF2(boundsEx[k - 1].getX() - 1, boundsEx[k - 1].getY());
                k++;
            } else {
                bounds[k] = new com.belvovio.signature.internal.drawing.model.PointF2(rect1.getLeft() + offsets[i] * rect1.getWidth(), rect1.getTop());
                boundsEx[k] = new com.belvovio.signature.internal.drawing.model.PointF2(rect1.getLeft() + offsets[i] * rect1.getWidth(), rect1.getBottom());
                k++;
            }
        }

        // Transforming after layout puts the bands wherever the brush transform places the
        // gradient, scaled or rotated as that transform requires.
        t3.transformPoints(bounds);
        t3.transformPoints(boundsEx);

        // Coordinates within 0.0001 of zero become exactly 0 before MathHelper.roundValue is
        // applied below.
        snapToZero(bounds);
        snapToZero(boundsEx);

        for (int i = 0; i < bounds.length; i++) {
            bounds[i] = new com.belvovio.signature.internal.drawing.model.PointF2((float) MathHelper.roundValue(bounds[i].getX()), (float) MathHelper.roundValue(bounds[i].getY()));
            boundsEx[i] = new com.belvovio.signature.internal.drawing.model.PointF2((float) MathHelper.roundValue(boundsEx[i].getX()), (float) MathHelper.roundValue(boundsEx[i].getY()));
        }

        // Band i uses points k = 2i and k+1, which pairs the start point of stop i with the end
        // point of stop i+1; its fill blends colors i and i+1 along the top edge from bounds[k] to
        // bounds[k+1].
        k = 0;
        for (int i = 0; i < colors.length - 1; i++) {
            GradientFill fillEffect = new GradientFill(bounds[k], bounds[k + 1], colors[i], colors[i + 1], 1);
            VectorPath el = VectorPath.ofPolygon(new com.belvovio.signature.internal.drawing.model.PointF2[]{bounds[k], bounds[k + 1],
                    boundsEx[k + 1], boundsEx[k]}, true);
            el.setTransform(fillEffect);
            brush3.add((GraphicsElement) el);
            k += 2;
        }

        // An unbounded clip or mode 4 returns the bands once, with no repeats.
        if (clipRect.isUnbounded() || gradientBrush2.getMode() == 4)
            return brush3;

        // brush2a holds the unshifted bands first and then each shifted copy; every copy refers to
        // the same brush3 group.
        Brush3 brush2a = new Brush3();
        brush2a.add((GraphicsElement) brush3);

        GraphicsPath2 gp = new GraphicsPath2();
        gp.addRect(rect1);
        // r is rect1's bounding box under the brush transform, and its rounded size r2 is the step
        // between repeats.
        com.belvovio.signature.internal.drawing.model.RectangleF2 r = gp.getBounds(t3);

        com.belvovio.signature.internal.drawing.model.RectangleF2 r2 = new com.belvovio.signature.internal.drawing.model.RectangleF2(
                (float) MathHelper.roundValue(r.getX()),
                (float) MathHelper.roundValue(r.getY()),
                (float) MathHelper.roundValue(r.getWidth()),
                (float) MathHelper.roundValue(r.getHeight()));

        // Repeat the gradient tile in each direction until the clip rectangle is covered.
        for (int i = 1; ; i++) {
            // A copy shifted i widths left is added while the left edge of the last placed tile,
            // less one, is still right of the clip edge; with r2.x 100, width 50 and clip x 0,
            // shifts of -50 and -100 are added and i = 3 stops because -1 is not above 0. A width
            // of 0 or less stops the loop at once.
            if (r2.getWidth() > 0 && r2.getX() - 1 - (i - 1) * r2.getWidth() > clipRect.getX()) {
                Brush3 brush2b = new Brush3();
                ArcTransform tm = new ArcTransform(1, 0, 0, 1, -i * r2.getWidth(), 0);
                brush2b.add(tm);
                brush2b.add((GraphicsElement) brush3);
                brush2a.add((GraphicsElement) brush2b);
            } else {
                break;
            }
        }
        for (int i = 1; ; i++) {
            // This mirrors the left loop: copies are shifted right until the right edge of the
            // last tile plus one reaches the clip's right edge.
            if (r2.getWidth() > 0 && r2.getRight() + 1 + (i - 1) * r2.getWidth() < clipRect.getRight()) {
                Brush3 brush2b = new Brush3();
                ArcTransform tm = new ArcTransform(1, 0, 0, 1, i * r2.getWidth(), 0);
                brush2b.add(tm);
                brush2b.add((GraphicsElement) brush3);
                brush2a.add((GraphicsElement) brush2b);
            } else {
                break;
            }
        }
        // The vertical repeats copy the whole row of tiles, so the corners are covered too.
        Brush3 row = brush2a;
        brush2a = new Brush3();
        brush2a.add((GraphicsElement) row);
        for (int i = 1; ; i++) {
            // The vertical loops shift the whole row by r2's height and follow the same stop
            // rules, with the clip's top and bottom edges in place of its left and right.
            if (r2.getHeight() > 0 && r2.getY() - 1 - (i - 1) * r2.getHeight() > clipRect.getY()) {
                Brush3 brush2b = new Brush3();
                ArcTransform tm = new ArcTransform(1, 0, 0, 1, 0, -i * r2.getHeight());
                brush2b.add(tm);
                brush2b.add((GraphicsElement) row);
                brush2a.add((GraphicsElement) brush2b);
            } else {
                break;
            }
        }
        for (int i = 1; ; i++) {
            if (r2.getHeight() > 0 && r2.getBottom() + 1 + (i - 1) * r2.getHeight() < clipRect.getBottom()) {
                Brush3 brush2b = new Brush3();
                ArcTransform tm = new ArcTransform(1, 0, 0, 1, 0, i * r2.getHeight());
                brush2b.add(tm);
                brush2b.add((GraphicsElement) row);
                brush2a.add((GraphicsElement) brush2b);
            } else {
                break;
            }
        }

        return brush2a;
    }

    public static Brush3 createRadialGradient(RadialGradientSource radialGradientSource) {
        return buildRadialGradient(radialGradientSource);
    }

    /**
     * Sets any coordinate within 0.0001 of zero to exactly 0 on the point itself, then stores a
     * new PointF2 with the same coordinates in that point's slot.
     */
    private static void snapToZero(com.belvovio.signature.internal.drawing.model.PointF2[] pi) {
        for (int i = 0; i < pi.length; i++) {
            com.belvovio.signature.internal.drawing.model.PointF2 p2 = pi[i];
            boolean isChanged = false;
            if (Math.abs(p2.getX()) < 0.0001f) {
                p2.setX(0);
                isChanged = true;
            }
            if (Math.abs(p2.getY()) < 0.0001f) {
                p2.setY(0);
                isChanged = true;
            }
            if (isChanged) {
                pi[i] = new com.belvovio.signature.internal.drawing.model.PointF2(p2.getX(), p2.getY());
            }
        }
    }

    /**
     * Returns an empty Brush3 when there is no gradient. Otherwise it reverses the stops, takes
     * the centre and radius from the rounded bounds, and adds the ring group built by
     * renderRadialGradient.
     */
    private static Brush3 buildRadialGradient(RadialGradientSource radialGradientSource) {
        Brush3 brush3 = new Brush3();
        ColorGradient mdGradient = radialGradientSource.getGradient();
        if (mdGradient != null) {
            com.belvovio.signature.internal.drawing.model.RectangleF2 rectf;
            com.belvovio.signature.internal.drawing.model.RectangleF2 rect1 = radialGradientSource.getBounds();

            rectf = new com.belvovio.signature.internal.drawing.model.RectangleF2(
                    (float) MathHelper.roundValue(rect1.getX()),
                    (float) MathHelper.roundValue(rect1.getY()),
                    (float) MathHelper.roundValue(rect1.getWidth()),
                    (float) MathHelper.roundValue(rect1.getHeight()));

            Color[] colors;
            float[] offsets;

            // Colors are taken in reverse order and their offsets mirrored.
            boolean revertFill = true;

            int colorsCount = mdGradient.getColors().length;

            colors = new Color[colorsCount];
            offsets = new float[colorsCount];

            int colorIndex;
            float ofsetValue;
            // Stop i takes its colour and offset from stop n-1-i, and the offset is mirrored as 1
            // - offset; colours A, B at offsets 0, 0.3 become B, A at offsets 0.7, 1.0.
            for (int i = 0; i < colorsCount; i++) {
                colorIndex = i;
                if (revertFill) {
                    colorIndex = colorsCount - 1 - i;
                }
                colors[i] = mdGradient.getColors()[colorIndex];

                ofsetValue = mdGradient.getOffsets()[colorIndex];

                if (revertFill)
                    ofsetValue = 1.0f - ofsetValue;

                offsets[i] = ofsetValue;
            }

            com.belvovio.signature.internal.drawing.model.PointF2 center = new com.belvovio.signature.internal.drawing.model.PointF2(rectf.getX() + rectf.getWidth() / 2f, rectf.getY() + rectf.getHeight() / 2f);
            float radius;
            // The radius is half the longer side, so a 100x60 box gives a radius of 50.
            if (rectf.getWidth() < rectf.getHeight()) {
                radius = rectf.getHeight() / 2f;
            } else {
                radius = rectf.getWidth() / 2f;
            }

            brush3.add((GraphicsElement) renderRadialGradient(center, radius, offsets, colors, radialGradientSource));
        }

        return brush3;
    }

    /**
     * Draws each segment between adjacent stops as a series of rings, each one a stroked copy of
     * the source path scaled about center, with the colour stepping linearly from one stop to the
     * next. Any exception is logged, and the rings built up to that point are returned.
     */
    public static Brush3 renderRadialGradient(com.belvovio.signature.internal.drawing.model.PointF2 center, float radius,
                                              float[] offsets, Color[] colors, RadialGradientSource radialGradientSource) {
        Brush3 brush3 = new Brush3();
        try {
            // currentlength is the scale numerator for the next ring; it grows across all segments
            // and is never reset, so only the gaps between offsets move the rings outward, not
            // offsets[0] itself.
            double currentlength = 0.0;
            double xc = center.getX() - currentlength;
            double yc = center.getY() - currentlength;

            // A segment shorter than spanSize units still gets about spanSize rings, because its
            // step shrinks to spLength / spanSize; incrSize makes each stroke wider than the step.
            double spanSize = 30;
            double incrSize = 1.5;

            for (int i = 1; i < colors.length; i++) {
                Color newColor = colors[i - 1];
                int r1 = newColor.getR() & 0xff;
                int g1 = newColor.getG() & 0xff;
                int b1 = newColor.getB() & 0xff;

                newColor = colors[i];

                int r2 = newColor.getR() & 0xff;
                int g2 = newColor.getG() & 0xff;
                int b2 = newColor.getB() & 0xff;

                // With radius 50 and offsets 0.7 and 1.0, spLength is 15, so colStep is 0.5 and sp
                // runs 0, 0.5, ... 15, which gives 31 rings. A gap of zero or less makes colStep
                // zero or negative, and then the loop does not run.
                double spLength = (offsets[i] - offsets[i - 1]) * radius;
                double colStep = 1;
                if (spLength < spanSize)
                    colStep = spLength / spanSize;

                double sp = 0;
                // The half-step allowance can carry sp past spLength and push the interpolation
                // slightly beyond the end colour, which fromClampedRgb then clamps; spLength 40.6
                // with colStep 1 ends at sp 41.
                while (sp < spLength + (colStep / 2)) {
                    Color col = fromClampedRgb(
                            (int) (r1 + (r2 - r1) * (sp / spLength)),
                            (int) (g1 + (g2 - g1) * (sp / spLength)),
                            (int) (b1 + (b2 - b1) * (sp / spLength)));

                    // Each step draws the source path as a ring scaled about the center.
                    if (currentlength > 0) {
                        // The first step of the first segment has currentlength 0 and is skipped,
                        // so scale is never zero in the width division below.
                        float scale = (float) (currentlength / radius);
                        // lineWidth multiplied by scale equals colStep * 1.5, so the width is
                        // given in the ring's unscaled units.
                        float lineWidth = (float) Math.abs((colStep * incrSize) / scale);

                        StrokeStyle StrokeStyle = new StrokeStyle(col,
                                lineWidth);

                        Brush3 brush2 = new Brush3();

                        // This scales by s about the centre: the centre x maps to cx*s + cx*(1 -
                        // s) = cx, so every ring stays centred.
                        ArcTransform tm = new ArcTransform(scale, 0, 0, scale, center.getX() * (1 - scale), center.getY() * (1 - scale));
                        brush2.add(tm);

                        // A fresh path is requested from the source for every ring, and the stroke
                        // style is set as its fill.
                        VectorPath vp = radialGradientSource.createPath();
                        vp.setFill(StrokeStyle);
                        brush2.add((GraphicsElement) vp);

                        brush3.add((GraphicsElement) brush2);
                    }
                    sp += colStep;
                    xc -= colStep;
                    yc -= colStep;
                    currentlength += colStep;
                }
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        return brush3;
    }

    /**
     * Clamps each channel to 0..255 before building the colour, so 260 becomes 255 and -3 becomes
     * 0.
     */
    private static Color fromClampedRgb(int r, int g, int b) {
        if (r < 0)
            r = 0;
        if (r > 255)
            r = 255;

        if (g < 0)
            g = 0;
        if (g > 255)
            g = 255;

        if (b < 0)
            b = 0;
        if (b > 255)
            b = 255;

        return Color.fromArgb(r, g, b);
    }

    /**
     * Turns an image brush into FontFile elements placed at the rounded bounds. A Bitmap2 image
     * becomes one element backed by a rendered PNG, and a Font2 image becomes one element per tile
     * or a single stretched element. Any other image type yields an empty Brush3.
     */
    public static Brush3 renderTiles(StringFormat2 bitmapTextBrush, com.belvovio.signature.internal.drawing.model.RectangleF2 clipRect) {
        Brush3 brush3 = new Brush3();
        ImageLoader image = bitmapTextBrush.getImage();

        com.belvovio.signature.internal.drawing.model.RectangleF2 rectf;
        com.belvovio.signature.internal.drawing.model.RectangleF2 rect1 = bitmapTextBrush.getBounds();

        rectf = new com.belvovio.signature.internal.drawing.model.RectangleF2(
                (float) MathHelper.roundValue(rect1.getX()),
                (float) MathHelper.roundValue(rect1.getY()),
                (float) MathHelper.roundValue(rect1.getWidth()),
                (float) MathHelper.roundValue(rect1.getHeight()));

        // Tile counts round up, so 250 units of width over a 100-unit image gives 3 columns, and
        // the last column runs past the bounds.
        int xcount = (int) Math.ceil(rect1.getWidth() / (float) image.getWidth());
        int ycount = (int) Math.ceil(rect1.getHeight() / (float) image.getHeight());

        if (image instanceof Bitmap2) {
            ByteStream stream = new ByteStream();
            // The bitmap is sized to the unrounded bounds truncated to int, and it takes the
            // image's resolution.
            Bitmap2 bitmap = new Bitmap2((int) rect1.getWidth(), (int) rect1.getHeight());
            bitmap.setResolution(image.getDpiX(), image.getDpiY());

            com.belvovio.signature.internal.drawing.model.GraphicsRenderer g = com.belvovio.signature.internal.drawing.model.GraphicsRenderer.createFor(bitmap);
            if (bitmapTextBrush.getTileMode() == 0) //Tile
            {
                int y = 0;
                int x = 0;
                // Tiles are drawn column by column from the bitmap's own origin, because the
                // finished bitmap is later placed at rectf.
                for (int i = 0; i < xcount; i++) {
                    for (int j = 0, y2 = 0; j < ycount; j++, y2 += image.getHeight()) {
                        g.drawImage(image, new com.belvovio.signature.internal.drawing.model.PlotArea(x, y2, image.getWidth(), image.getHeight()));
                    }
                    x += image.getWidth();
                }
            } else {
                // Any other tile mode draws the image once, passing the bitmap's full rectangle
                // and the image's full rectangle.
                g.drawImageRegion(image,
                        new com.belvovio.signature.internal.drawing.model.RectangleF2(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new com.belvovio.signature.internal.drawing.model.RectangleF2(0, 0, image.getWidth(), image.getHeight()),
                        2);
            }
            // Graphics are finalized before the bitmap is saved as PNG, and the stream is disposed
            // only after FontFile.create has been given it.
            g.finalizeGraphics();
            try {
                bitmap.save(stream, ImageFormat.getPng());
                bitmap.finish();

                FontFile brush2 = FontFile.create(new com.belvovio.signature.internal.drawing.model.PointF2(rectf.getX(), rectf.getY()),
                        new com.belvovio.signature.internal.drawing.model.SizeF3(rectf.getWidth(), rectf.getHeight()), stream);
                stream.dispose();

                brush3.add(brush2);
            } catch (Exception exception) {
                ErrorLogger.log(exception);
            }
        } else if (image instanceof Font2) {
            // Tile mode 0 places xcount by ycount image-sized elements, column by column, starting
            // at rectf's corner, and each element carries the image's flags; other modes place one
            // element over the whole rounded bounds.
            if (bitmapTextBrush.getTileMode() == 0) {
                float x = rectf.getX();
                float y = 0;

                FontFile glyph;
                for (int i = 0; i < xcount; i++) {
                    y = rectf.getY();
                    for (int j = 0; j < ycount; j++) {
                        glyph = new FontFile(new com.belvovio.signature.internal.drawing.model.PointF2(x, y),
                                new com.belvovio.signature.internal.drawing.model.SizeF3(image.getWidth(), image.getHeight()),
                                image.getFlags());
                        brush3.add(glyph);

                        y += image.getHeight();
                    }
                    x += image.getWidth();
                }
            } else {
                FontFile glyph = new FontFile(new com.belvovio.signature.internal.drawing.model.PointF2(rectf.getX(), rectf.getY()),
                        new com.belvovio.signature.internal.drawing.model.SizeF3(rectf.getWidth(), rectf.getHeight()),
                        image.getFlags());
                brush3.add(glyph);
            }
        }
        return brush3;
    }
}
