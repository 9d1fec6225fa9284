/*
 * Computes one ARGB colour per pixel for a gradient over a width×height area. The constructor
 * turns the colour knots into three channel curves and the opacity stops into an alpha curve. It
 * also picks a PixelMapper for the gradient type, precomputes an angle-dependent scale and, for
 * the diamond and reflected types, outline points. getColorAt hands each pixel to the mapper,
 * which reduces it to an equivalent (x, y) pair for its type and calls computeColor. computeColor
 * projects that pair onto the gradient axis and samples all four curves there.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Nullable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.engine.api.formats.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.GeometryUtils;

import java.lang.ref.WeakReference;

public class GradientRenderer {
    /**
     * Curves 0–2 hold the red, green and blue lists and curve 3 the alpha list; computeColor
     * samples all four at the same position.
     */
    private final QuadraticInterpolator[] channelCurves = new QuadraticInterpolator[]{
            new QuadraticInterpolator(),
            new QuadraticInterpolator(),
            new QuadraticInterpolator(),
            new QuadraticInterpolator()
    };
    private final int width;
    private final int height;
    private final GradientParams params;
    private final PointF2 scale;
    private final PointF2 unitScale;
    private final PointF2 center = new PointF2();
    private final PixelMapper mapper;
    private PointF2[] diamondPoints;
    private PointF2[] reflectedPoints;

    public GradientRenderer(GradientParams fillSettings, int width, int height) {
        this.width = width;
        this.height = height;
        this.params = fillSettings;

        // The center is set before setCurves runs two lines later, because setCurves passes copies
        // of it to the diamond and reflected geometry.
        GeometryUtils.pointOnCircle(fillSettings.getAngle(), width, height).copyTo(this.center);

        // createMapper throws for types outside 0–4 before any curve is built.
        this.mapper = this.createMapper(fillSettings.getGradientType());
        this.setCurves(buildColorCurves(fillSettings.getColorKnots()), buildAlphaCurves(fillSettings.getStops()));

        // This is the per-axis step along the gradient direction: 4096 divided by the size, times
        // cos or sin of the angle (0.01745… is π/180). For width and height 100 at 0°, scale is
        // (40.96, 0), so x from 0 to 100 maps to pos 0 to 4096 in computeColor.
        this.scale = new PointF2(
                (float) ((1f / width * 4096d) * MathHelper.cos(fillSettings.getAngle() * 0.017453292519943295d)),
                (float) ((1f / height * 4096d) * MathHelper.sin(fillSettings.getAngle() * 0.017453292519943295d)));

        // The same 4096/size factor without the angle; the centre offsets are multiplied by it.
        this.unitScale = new PointF2((float) (1f / width * 4096d), (float) (1f / height * 4096d));
    }

    public final int getColorAt(double x, double y) {
        return this.mapper.mapCoordinates(x, y);
    }

    /**
     * Builds 2n−1 alpha points from n stops. Each stop gives a point at (colour value, position).
     * Between two stops a midpoint lies at the later stop's opacity percentage of the colour-value
     * gap, with the mean of both positions. Stops (0, 100) and (4096, 0) with opacity 50 give
     * (0,100), (2048,50), (4096,0). At least one stop is needed.
     */
    private static PointF2[] buildAlphaCurves(GradientStop2[] stops) {
        int valueSize = stops.length * 2 - 1;
        PointF2[] value = (PointF2[]) SystemArray.toArray(SystemArray.createInstance(TypeUtils.typeOf(PointF2.class), valueSize));
        int i = 0;
        for (int p = 0; p < stops.length - 1; p++) {
            value[i++] = new PointF2(stops[p].getColorValue(), (float) stops[p].getPosition());
            float pos = stops[p].getColorValue() + (stops[p + 1].getColorValue() - stops[p].getColorValue()) * (stops[p + 1].getOpacity() / 100f);
            float alpha = (float) (stops[p].getPosition() + stops[p + 1].getPosition()) / 2f;
            value[i++] = new PointF2(pos, alpha);
        }

        value[i] = new PointF2(stops[stops.length - 1].getColorValue(), (float) stops[stops.length - 1].getPosition());
        return value;
    }

    /**
     * Builds one point list per RGB channel, 2n−1 points from n knots. Each knot gives (position,
     * channel value). Between two knots a point sits at the later knot's opacity percentage of the
     * distance and holds the mean of both channel values. At least one knot is needed.
     */
    private static PointF2[][] buildColorCurves(GradientKnot[] knots) {
        int valueSize = knots.length * 2 - 1;
        PointF2[][] value = new PointF2[3][];
        for (int p = 0; p < value.length; p++) {
            value[p] = (PointF2[]) SystemArray.toArray(SystemArray.createInstance(TypeUtils.typeOf(PointF2.class), valueSize));
        }

        byte[] firstColor = new byte[3];
        byte[] secondColor = new byte[3];
        for (int p = 0; p < knots.length - 1; p++) {
            int index = p * 2;

            // These one-element arrays act as out-parameters for unpackRgb; their bytes are copied
            // back right after the call.
            byte[] firstColorProxy = {firstColor[0]};
            byte[] firstColor1Proxy = {firstColor[1]};
            byte[] firstColor2Proxy = {firstColor[2]};

            ColorConverter.unpackRgb(knots[p].getColor().toArgb(), firstColorProxy, firstColor1Proxy, firstColor2Proxy);
            firstColor[0] = firstColorProxy[0];
            firstColor[1] = firstColor1Proxy[0];
            firstColor[2] = firstColor2Proxy[0];

            byte[] colorProxy = {secondColor[0]};
            byte[] color1Proxy = {secondColor[1]};
            byte[] color2Proxy = {secondColor[2]};
            ColorConverter.unpackRgb(knots[p + 1].getColor().toArgb(), colorProxy, color1Proxy, color2Proxy);
            secondColor[0] = colorProxy[0];
            secondColor[1] = color1Proxy[0];
            secondColor[2] = color2Proxy[0];

            for (int c = 0; c < 3; c++) {
                // Init and first point.
                Point2.toPointF(new Point2(knots[p].getPosition(), firstColor[c] & 0xFF)).copyTo(value[c][index]);

                // create intermediate point.
                float pos = knots[p].getPosition() + (knots[p + 1].getPosition() - knots[p].getPosition()) * (knots[p + 1].getOpacity() / 100f);//"Midpoint" setting relative to stop positions
                // Masking with 0xFF reads each byte as 0–255; red values 0 and 255 give a midpoint
                // of 127.5.
                float color = ((float) (firstColor[c] & 0xFF) + (float) (secondColor[c] & 0xFF)) / 2f;
                value[c][index + 1] = new PointF2(pos, color);
            }
        }

        // The loop writes only each knot's own point and the midpoint after it, so the last knot's
        // point goes here at index 2n−2.
        int pn = knots.length - 1;
        byte[] colorProxy2 = {firstColor[0]};
        byte[] color1Proxy2 = {firstColor[1]};
        byte[] color2Proxy2 = {firstColor[2]};
        ColorConverter.unpackRgb(knots[pn].getColor().toArgb(), colorProxy2, color1Proxy2, color2Proxy2);
        firstColor[0] = colorProxy2[0];
        firstColor[1] = color1Proxy2[0];
        firstColor[2] = color2Proxy2[0];

        // end points.
        for (int k = 0; k < 3; k++) {
            Point2.toPointF(new Point2(knots[pn].getPosition(), firstColor[k] & 0xFF)).copyTo(value[k][valueSize - 1]);
        }
        return value;
    }

    /**
     * Returns the two ends of the segment ReflectedMapper measures against. Both come from
     * pointOnArc, taken from the middle of the area toward center, with the sum of both sizes as a
     * positive and a negative extent.
     */
    private static PointF2[] computeEdgePoints(double startX, double startY, PointF2 center) {
        double endY = startY + startX;
        double centerX = startX / 2d;
        double centerY = startY / 2d;
        PointF2 pointA = GeometryUtils.pointOnArc(centerX, centerY, center.getX(), center.getY(), 0.0, endY);
        PointF2 pointB = GeometryUtils.pointOnArc(centerX, centerY, center.getX(), center.getY(), 0.0, -endY);
        return new PointF2[]{pointA, pointB};
    }

    /**
     * Clamps to 0–255 before conversion: −3 gives 0 and 300 gives 255. In-range values go through
     * TypeUtils.toInt and are masked to one byte.
     */
    private static int clampByte(double value) {
        if (value < 0d) return 0;
        if (value > 255d) return 255;
        return (TypeUtils.toInt(value)) & 0xFF;
    }

    /**
     * Only diamond (4) and reflected (3) need outline points. For other types those arrays stay
     * null, and only the matching mappers read them.
     */
    private void setCurves(PointF2[][] colorKnots, PointF2[] stops) {
        for (int i = 0; i < colorKnots.length; i++) {
            this.channelCurves[i].buildPoints(colorKnots[i]);
        }

        this.channelCurves[3].buildPoints(stops);

        // Diamond
        if (this.params.getGradientType() == 4) {
            this.diamondPoints = GeometryUtils.arcPoints(this.params.getAngle(), this.width, this.height, this.center.copy());
        }
        // Reflected
        if (this.params.getGradientType() == 3) {
            this.reflectedPoints = computeEdgePoints(this.width, this.height, this.center.copy());
        }
    }

    /**
     * Gradient types 0–4 map to the linear, radial, angle, reflected and diamond mappers. Any
     * other value, including 5, throws with the type's registered name in the message.
     */
    private PixelMapper createMapper(int type) {
        switch (type) {
            case 0:
                return new LinearMapper(this);
            case 1:
                return new RadialMapper(this);
            case 2:
                return new AngleMapper(this);
            case 3:
                return new ReflectedMapper(this);
            case 4:
                return new DiamondMapper(this);
            default:
                throw new ArgumentOutOfRangeException2(StringUtils.concat(new String[]{"Unsupported GradientType '", GradientType.toString(GradientType.class, type), "'."}));

        }
    }

    /**
     * Each coordinate is scaled and shifted by the centre offset. The two are then weighted by cos
     * and sin of the angle, which is scale divided by the plain 4096/size factor. With width 100,
     * angle 0, no offset and smoothness 100, x = 25 gives offsetX 1024 and pos 1024.
     */
    private int computeColor(double x, double y) {
        double offsetX = x * this.scale.getX() + this.params.getCenterX() * this.unitScale.getX();
        double offsetY = y * this.scale.getY() + this.params.getCenterY() * this.unitScale.getY();

        double pos = offsetX * (this.scale.getX() / (1d / this.width * 4096d))
                + offsetY * (this.scale.getY() / (1d / this.height * 4096d));
        // 100 / smoothness stretches the axis: smoothness 100 leaves pos unchanged, 50 doubles it.
        double s = 100d / this.params.getSmoothness();
        pos *= s;

        // Aligned gradients mirror the axis within 0–4096, so pos 1024 becomes 3072.
        if (this.params.isAligned()) {
            pos = 4096d - pos;
        }

        // The alpha curve holds percentages; multiplying by 2.55 turns 100 into 255 and 40 into
        // 102.
        int a = clampByte(this.channelCurves[3].interpolate(pos) * 2.55);
        int r = clampByte(this.channelCurves[0].interpolate(pos));
        int g = clampByte(this.channelCurves[1].interpolate(pos));
        int b = clampByte(this.channelCurves[2].interpolate(pos));

        return ColorUtils.argb(a, r, g, b);
    }

    /**
     * Holds its renderer only through a weak reference. mapCoordinates returns 0 once that
     * renderer is gone, and otherwise passes it to the subclass's mapPoint.
     */
    public static abstract class PixelMapper {
        private final WeakReference<GradientRenderer> ref;

        PixelMapper(GradientRenderer parent) {
            this.ref = new WeakReference<GradientRenderer>(parent);
        }

        abstract int mapPoint(GradientRenderer parent, double x, double y);

        int mapCoordinates(double x, double y) {
            GradientRenderer parent = this.ref.get();
            if (parent == null) return 0;
            return this.mapPoint(parent, x, y);
        }
    }

    private static final class DiamondMapper extends PixelMapper {

        DiamondMapper(GradientRenderer parent) {
            super(parent);
        }


        /**
         * Casts a segment from the area's middle in the pixel's direction and tests the diamond
         * outline edge by edge. It starts with the closing edge from the last point to the first
         * and stops at the first intersection. If no edge is hit, it throws CodecException.
         */
        @Override
        int mapPoint(GradientRenderer parent, double x, double y) {
            PointF2 orig = new PointF2((float) (parent.width / 2d), (float) (parent.height / 2d));
            double angle = GeometryUtils.angleDegrees(orig.getX(), orig.getY(), x, y);
            PointF2 target = GeometryUtils.pointOnCircle(angle, parent.width, parent.height);
            int index = 0;
            Nullable<PointF2> p = new Nullable<PointF2>();

            while (index < parent.diamondPoints.length) {
                int indexPrev = index == 0 ? parent.diamondPoints.length - 1 : index - 1;
                p = GeometryUtils.intersectSegments(orig, target, parent.diamondPoints[indexPrev], parent.diamondPoints[index]);
                if (p.hasValue()) {
                    break;
                }
                index++;
            }

            if (!p.hasValue()) {
                throw new CodecException("Can not determine intersection point for Diamond Type Interpolation");
            }
            double dMax = GeometryUtils.distance(orig.getX(), orig.getY(), p.getValue().getX(), p.getValue().getY());
            double dActual = GeometryUtils.distance(orig.getX(), orig.getY(), x, y);
            // scale is the outline distance over the pixel distance, so computeColor gets the size
            // times the pixel's fraction of the way out. Halfway gives (width/2, height/2); a
            // pixel on the outline gives (width, height).
            double scale = dMax / dActual;

            return parent.computeColor(parent.width / scale, parent.height / scale);
        }
    }

    private static final class ReflectedMapper extends PixelMapper {

        ReflectedMapper(GradientRenderer parent) {
            super(parent);
        }


        /**
         * The pixel's distance to the precomputed edge segment, divided by the distance from the
         * area's middle to center, becomes the fraction of the size passed to computeColor. A
         * pixel on the segment gives (0, 0).
         */
        @Override
        int mapPoint(GradientRenderer parent, double x, double y) {
            // find point on nearest edge.
            PointF2 nearest = new PointF2();
            PointF2[] nearestTemp = {nearest};
            double mainScale = GeometryUtils.distanceToSegment(new PointF2((float) x, (float) y),
                    parent.reflectedPoints[0], parent.reflectedPoints[1], nearestTemp);

            // Compute main scale factor;
            mainScale /= GeometryUtils.distance(parent.width / 2d, parent.height / 2d,
                    parent.center.getX(), parent.center.getY());
            int returnValue = parent.computeColor(parent.width * mainScale, parent.height * mainScale);

            return returnValue;
        }
    }

    private static final class RadialMapper extends PixelMapper {

        RadialMapper(GradientRenderer parent) {
            super(parent);
        }


        /**
         * Divides the pixel's distance from the area's middle by |cos| + |sin| of the angle and
         * doubles the result. At 0° the divisor is 1, so a pixel 30 away is coloured as (60, 60);
         * at 45° the divisor is about 1.414.
         */
        @Override
        int mapPoint(GradientRenderer parent, double x, double y) {
            // Calculate scale factor
            double scaleByPoint = MathHelper.abs(parent.scale.getX() / (1d / parent.width * 4096d));
            scaleByPoint += MathHelper.abs(parent.scale.getY() / (1d / parent.height * 4096d));

            //Calculate position
            double point = GeometryUtils.distance(x, y, parent.width / 2d, parent.height / 2d);

            return parent.computeColor(point / scaleByPoint * 2d, point / scaleByPoint * 2d);
        }
    }

    private static final class AngleMapper extends PixelMapper {

        AngleMapper(GradientRenderer parent) {
            super(parent);
        }

        /**
         * These two lines reduce to the gradient angle minus the pixel's angle around the middle,
         * with 360 added once if negative. The fraction of a full turn then scales the size. Angle
         * 90 and a pixel at 135 give −45, then 315, so the factor is 0.875.
         */
        @Override
        int mapPoint(GradientRenderer parent, double x, double y) {
            // Calculate true angle for pixel (x, y);
            double angle = 360d - (parent.params.getAngle() + 180d);
            angle = 360d - (GeometryUtils.angleDegrees(parent.width / 2d, parent.height / 2d, x, y) + 180d) - angle;
            if (angle < 0d) angle = 360d + angle;

            double factor = angle / 360d;

            return parent.computeColor(parent.width * factor, parent.height * factor);
        }
    }

    private static final class LinearMapper extends PixelMapper {

        LinearMapper(GradientRenderer parent) {
            super(parent);
        }


        /**
         * y is flipped to count from the bottom edge, and each axis is flipped again when its
         * scale is negative. At 270° this leaves y as it was, and at 180° x is mirrored.
         */
        @Override
        int mapPoint(GradientRenderer parent, double x, double y) {
            y = parent.height - y;
            if (parent.scale.getX() < 0f) x = parent.width - x;
            if (parent.scale.getY() < 0f) y = parent.height - y;

            return parent.computeColor(x, y);
        }
    }
}
