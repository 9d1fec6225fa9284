/*
 * Computes an ARGB color for any (x, y) in a width-by-height plane from a GradientSettings. The
 * constructor turns the color stops into three per-channel point arrays and the transparency stops
 * into one opacity array, then loads them into four curves. It also precomputes the direction
 * scales and picks one mapper by gradient type. mapColor hands each point to that mapper, which
 * reduces it to a new pair of coordinates and calls the shared computeColor. That method projects
 * the pair onto the 0-4096 location axis, samples all four curves there and clamps each result to
 * a byte.
 */
package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.imaging.ColorPoint;
import com.belvovio.signature.internal.c.a.i.internal.imaging.Geometry;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.array.ArrayHelper;
import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.lang.ref.WeakReference;

/**
 * Provides abilities for applying gradient to the color-plane.
 */
public class GradientRenderer {
    /**
     * Top of the stop location range; positions along the gradient run from 0 to this value.
     */
    private static final double MAX_LOCATION = 4096.0;
    /**
     * Multiplies the sampled opacity curve, so 100 becomes 255, to give the alpha byte.
     */
    private static final double OPACITY_SCALE = 2.55;
    /**
     * Degrees-to-radians factor, pi divided by 180.
     */
    private static final double DEG_TO_RAD = 0.017453292519943295;
    /**
     * Indexes 0 to 2 hold the red, green and blue curves and index 3 holds the opacity curve;
     * setupPoints fills them and computeColor samples them.
     */
    private final GlyphRun[] channelCurves = new GlyphRun[]{new GlyphRun(), new GlyphRun(), new GlyphRun(), new GlyphRun()};
    private final int width;
    private final int height;
    private final GradientSettings source;
    /**
     * Location units per pixel on each axis, weighted by the cosine and sine of the direction;
     * LinearMapper checks their signs to decide which axes to mirror.
     */
    private final PointF scale;
    /**
     * Location units per pixel without the direction weighting: 4096 divided by the width or the
     * height.
     */
    private final PointF unitScale;
    private final PointF center = new PointF();
    private final MapperBase mapper;
    /**
     * Set only for the diamond type, and reflectedPoints only for the reflected type; the matching
     * mapper is the only reader of each.
     */
    private PointF[] diamondPoints;
    private PointF[] reflectedPoints;

    /**
     * Initializes a new instance of the {@link GradientRenderer} class.
     */
    public GradientRenderer(GradientSettings fill, int width, int height) {
        this.width = width;
        this.height = height;
        this.source = fill;
        // The center comes from Geometry.clipToRectEdge applied to the getOpacity value; it has to
        // be set before setupPoints, which clones it for the diamond and reflected points.
        PointF p = Geometry.clipToRectEdge(fill.getOpacity(), width, height);
        p.CloneTo(this.center);

        // The mapper is chosen from the getOffsetY value, and setupPoints reads the same value, so
        // the mapper and the precomputed points agree.
        this.mapper = createMapper(this.source.getOffsetY());

        PointF[][] colorPoints = buildColorPoints(fill.getLayers());
        PointF[] opacityPoints = buildOpacityPoints(fill.getStops());
        // Fills the curves before any color can be computed.
        setupPoints(colorPoints, opacityPoints);

        // For a width of 100 and a getOpacity value of 0 degrees, scale is (40.96, 0); at 90
        // degrees it is about (0, 4096/height).
        this.scale = new PointF((float) ((1 / (float) width) * MAX_LOCATION * MathUtils.cos((this.source.getOpacity() * DEG_TO_RAD))), (float) ((1 / (float) height) * MAX_LOCATION * MathUtils.sin((this.source.getOpacity() * DEG_TO_RAD))));
        this.unitScale = new PointF((float) ((1 / (float) width) * MAX_LOCATION), (float) ((1 / (float) height) * MAX_LOCATION));
    }

    /**
     * Gets the color of the specified 2D-point.
     */
    public final int mapColor(double x, double y) {
        // Delegates to the mapper chosen in the constructor.
        return this.mapper.mapPoint(x, y);
    }

    private static PointF[] buildOpacityPoints(Adjustable[] opacityPoints) {
        int length = opacityPoints.length;
        // n stops give 2n-1 points, alternating between a stop and a midpoint; an empty array
        // makes the length negative, and Java throws NegativeArraySizeException.
        PointF[] points = new PointF[(length * 2) - 1];
        int index = 0;

        for (int i = 0; i < length - 1; i++) {
            points[index++] = new PointF(opacityPoints[i].getLocation(), (float) opacityPoints[i].getOpacity());
            float unadjustedMid = opacityPoints[i + 1].getLocation() - opacityPoints[i].getLocation();
            // The midpoint sits at the next stop's median percentage of the gap, so stops at 0 and
            // 4096 with median 25 give 1024; its value is the mean of the two opacities.
            float midPoint = opacityPoints[i].getLocation() + unadjustedMid * (opacityPoints[i + 1].getMedianPoint() / 100.0f);
            float midValue = (float) (opacityPoints[i].getOpacity() + opacityPoints[i + 1].getOpacity()) / 2.0f;
            points[index++] = new PointF(midPoint, midValue);
        }

        points[index] = new PointF(opacityPoints[length - 1].getLocation(), (float) opacityPoints[length - 1].getOpacity());
        return points;
    }

    private static PointF[][] buildColorPoints(ColorPoint[] colorPoints) {
        int count = colorPoints.length;
        PointF[][] points = new PointF[3][];

        for (int n = 0; n < points.length; n++) {
            // Each channel gets 2n-1 slots, in the same layout as the opacity points.
            points[n] = (PointF[]) ArrayHelper.unbox(ArrayHelper.createInstance(TypeHelper.typeOf(PointF.class), (count * 2) - 1));
        }

        //Set points
        byte[] red = new byte[3];
        // Together with red, these buffers hold the RGB bytes of two stops: red receives those of
        // the current stop and green those of the next stop.
        byte[] green = new byte[3];

        for (int stopIndex = 0; stopIndex < count - 1; stopIndex++) {
            int pointIndex = stopIndex * 2;
            {
                // intToRgb writes through one-element arrays, so each byte is wrapped in an array
                // and then copied back out.
                byte[] r = new byte[]{red[0]};
                byte[] g = new byte[]{red[1]};
                byte[] b = new byte[]{red[2]};
                ColorConversion.intToRgb(colorPoints[stopIndex].getColor().toArgb(), r, g, b);
                red[0] = r[0];
                red[1] = g[0];
                red[2] = b[0];
            }
            {
                byte[] r = new byte[]{green[0]};
                byte[] g = new byte[]{green[1]};
                byte[] b = new byte[]{green[2]};
                ColorConversion.intToRgb(colorPoints[stopIndex + 1].getColor().toArgb(), r, g, b);
                green[0] = r[0];
                green[1] = g[0];
                green[2] = b[0];
            }
            for (int channel = 0; channel < 3; channel++) {
                // Set the main point
                Point.to_PointF(new Point(colorPoints[stopIndex].getLocation(), red[channel] & 0xFF)).CloneTo(points[channel][pointIndex]);

                // Set the weight point
                float delta = (float) colorPoints[stopIndex + 1].getLocation() - colorPoints[stopIndex].getLocation();
                // The weight point location is computed as in buildOpacityPoints; its value is the
                // mean of the two stops' channel bytes, so red 255 and 0 give 127.5.
                float weightPoint = colorPoints[stopIndex].getLocation() + delta * (colorPoints[stopIndex + 1].getMedianPoint() / 100.0f);
                points[channel][pointIndex + 1] = new PointF(weightPoint, ((red[channel] & 0xFF) + (green[channel] & 0xFF)) / 2.0f);
            }
        }

        {
            // Set up the last points
            int stopIndex = colorPoints.length - 1;
            // pointIndex is 2n-1, so the write below at pointIndex - 1 fills the last slot, 2n-2,
            // with the final stop.
            int pointIndex = count * 2 - 1;

            {
                byte[] r = new byte[]{red[0]};
                byte[] g = new byte[]{red[1]};
                byte[] b = new byte[]{red[2]};
                ColorConversion.intToRgb(colorPoints[stopIndex].getColor().toArgb(), r, g, b);
                red[0] = r[0];
                red[1] = g[0];
                red[2] = b[0];
            }
            for (int channel = 0; channel < 3; channel++) {
                // Set the main point
                Point.to_PointF(new Point(colorPoints[stopIndex].getLocation(), red[channel] & 0xFF)).CloneTo(points[channel][pointIndex - 1]);
            }
        }

        return points;
    }

    private static PointF[] computeLinePoints(double rectWidth, double rectHeight, PointF center) {
        // Offsets of plus and minus width+height along the line from the rectangle's middle
        // through center give the two ends of the reflection axis.
        double gradient_len = (rectWidth + rectHeight);
        double middleX = rectWidth / 2;
        double middleY = rectHeight / 2;
        PointF first = Geometry.offsetAlongLine(middleX, middleY, (float) center.getX(), (float) center.getY(), 0, gradient_len);
        PointF second = Geometry.offsetAlongLine(middleX, middleY, (float) center.getX(), (float) center.getY(), 0, -gradient_len);

        return new PointF[]{first, second};
    }

    private static int clampChannel(double value) {
        int result;
        // Values below 0 or above 255 are pinned, so 300 gives 255 and -4 gives 0; values in
        // between go through TypeHelper.toByte and are masked to 0-255.
        if (value < 0.0) {
            result = 0;
        } else if (value > 255.0) {
            result = 255;
        } else {
            result = TypeHelper.toByte(value) & 0xFF;
        }

        return result;
    }

    private void setupPoints(PointF[][] colorPoints, PointF[] opacityPoints) {
        for (int n = 0; n < colorPoints.length; n++) {
            // The three color curves are filled first, then the opacity curve at index 3.
            this.channelCurves[n].setPoints(colorPoints[n]);
        }

        channelCurves[3].setPoints(opacityPoints);

        // The diamond outline points are computed once here from the getOpacity value, the size
        // and the center.
        if (this.source.getOffsetY() == GradientType.DIAMOND) {
            this.diamondPoints = Geometry.arrowPoints(this.source.getOpacity(), this.width, this.height, this.center.Clone());
        }

        if (this.source.getOffsetY() == GradientType.REFLECTED) {
            this.reflectedPoints = computeLinePoints(this.width, this.height, this.center.Clone());
        }
    }

    private MapperBase createMapper(int gradientType) {
        switch (gradientType) {
            case GradientType.LINEAR:
                return new LinearMapper(this);
            case GradientType.RADIAL:
                return new RadialMapper(this);
            case GradientType.ANGLE:
                return new AngleMapper(this);
            case GradientType.REFLECTED:
                return new ReflectedMapper(this);
            case GradientType.DIAMOND:
                return new DiamondMapper(this);
            default:
                // SHAPE_BURST and any other value throw, with the type's name in the message.
                throw new ArgumentOutOfRangeException(StringFormatter.concat(new String[]{"Unsupported GradientType '", GradientType.toString(GradientType.class, gradientType), "'."}));
        }
    }

    /**
     * Projects (x, y) onto the location axis: each coordinate is weighted by scale, shifted by
     * getAngle or getScale in pixel units, then multiplied again by its cosine or sine part (scale
     * divided by unitScale). Example: width 100, direction 0, no shift, getOffsetX 100 and x 50
     * give weightX 2048, relativeX 2048 and combinedX 2048, the middle of the range.
     */
    private int computeColor(double x, double y) {
        double weightX = x * this.scale.getX();
        double shiftX = this.source.getAngle() * unitScale.getX();
        double weightY = y * this.scale.getY();
        double shiftY = this.source.getScale() * unitScale.getY();

        double relativeX = (weightX + shiftX) * (this.scale.getX() / ((1 / (double) this.width) * MAX_LOCATION));
        double relativeY = (weightY + shiftY) * (this.scale.getY() / ((1 / (double) this.height) * MAX_LOCATION));
        double relativeSum = relativeX + relativeY;
        // MAX_LOCATION / 4096 is 1, so the factor is 100 divided by the getOffsetX value; 50
        // doubles every location.
        double scale = (MAX_LOCATION / 4096) * (100.0 / this.source.getOffsetX());

        double combinedX = relativeSum * scale;
        // Reversing mirrors the location, so 1000 becomes 3096.
        if (this.source.isReversed()) {
            combinedX = MAX_LOCATION - combinedX;
        }

        double opacity = this.channelCurves[3].evaluate(combinedX) * OPACITY_SCALE;
        int alpha = clampChannel(opacity);

        return ArgbColorHelper.fromArgb(alpha, clampChannel(channelCurves[0].evaluate(combinedX)), clampChannel(channelCurves[1].evaluate(combinedX)), clampChannel(channelCurves[2].evaluate(combinedX)));
    }

    /**
     * Provides abilities for gradient mapping depending onto gradient kind.
     */
    public abstract static class MapperBase {
        /**
         * The mapper reaches its renderer only through a weak reference, and mapPoint returns 0
         * once that reference is cleared.
         */
        private final WeakReference<GradientRenderer> ownerRef;

        MapperBase(GradientRenderer owner) {
            this.ownerRef = new WeakReference<GradientRenderer>(owner);
        }

        abstract int computeColor(GradientRenderer owner, double x, double y);

        int mapPoint(double x, double y) {
            GradientRenderer owner = this.ownerRef.get();
            if (owner == null) {
                return 0;
            }

            return computeColor(owner, x, y);
        }
    }

    private static final class DiamondMapper extends MapperBase {
        DiamondMapper(GradientRenderer owner) {
            super(owner);
        }

        @Override
        int computeColor(GradientRenderer owner, double x, double y) {
            // Uses the rectangle's middle, not center, as the origin of the ray toward the pixel.
            PointF start = new PointF((float) (owner.width / 2.0), (float) (owner.height / 2.0));
            PointF end = Geometry.clipToRectEdge(Geometry.computeAngle(start.getX(), start.getY(), x, y), owner.width, owner.height);
            Nullable<PointF> intersection = new Nullable<PointF>();
            // Walks the outline edges, pairing each point with the one before it and wrapping
            // index 0 round to the last, and keeps the first edge that the ray crosses.
            for (int pointIndex = 0; pointIndex < owner.diamondPoints.length; pointIndex++) {
                int prevPointIdx = (pointIndex == 0) ? (owner.diamondPoints.length - 1) : (pointIndex - 1);
                intersection = Geometry.intersectSegments(start, end, owner.diamondPoints[prevPointIdx], owner.diamondPoints[pointIndex]);

                if (intersection.hasValue()) {
                    break;
                }
            }

            if (!intersection.hasValue()) {
                // Without a crossing no scale can be found, so an AdjustmentException is thrown.
                throw new com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException("Can not determine intersection point for Diamond Type Interpolation");
            }

            // Ratio of the outline distance to the pixel's distance from the middle; newX and newY
            // divide width and height by it, so a pixel on the outline maps to (width, height).
            double distance = Geometry.distance(start.getX(), start.getY(), intersection.getValue().getX(), intersection.getValue().getY()) / Geometry.distance(start.getX(), start.getY(), x, y);
            double newX = (owner.width / distance);
            double newY = (owner.height / distance);

            return owner.computeColor(newX, newY);
        }
    }

    private static final class ReflectedMapper extends MapperBase {
        ReflectedMapper(GradientRenderer owner) {
            super(owner);
        }

        @Override
        int computeColor(GradientRenderer owner, double x, double y) {
            PointF projection = new PointF();
            // Distance from the pixel to the reflection axis.
            double distance = Geometry.distanceToSegment(new PointF((float) x, (float) y), owner.reflectedPoints[0], owner.reflectedPoints[1], new PointF[]{projection});

            double maxLen = Geometry.distance(owner.width / 2.0, owner.height / 2.0, owner.center.getX(), owner.center.getY());

            // Normalized by the distance from the middle to center, so a pixel at half that
            // distance maps to (width/2, height/2).
            double newX = owner.width * (distance / maxLen);
            double newY = owner.height * (distance / maxLen);

            return owner.computeColor(newX, newY);
        }
    }

    private static final class AngleMapper extends MapperBase {
        AngleMapper(GradientRenderer owner) {
            super(owner);
        }

        @Override
        int computeColor(GradientRenderer owner, double x, double y) {
            // Both angles are converted the same way, so their difference is the pixel's angle
            // relative to the direction; a negative difference wraps by adding 360, and the
            // fraction of a full turn scales width and height. Example: getOpacity 90 gives a1 90,
            // a pixel angle of 0 gives a2 180, and the difference of 90 becomes 0.25.
            double a1 = 360 - (owner.source.getOpacity() + 180);
            double a2 = 360 - (Geometry.computeAngle(owner.width / 2.0, owner.height / 2.0, x, y) + 180);
            double angle = a2 - a1;

            if (angle < 0) {
                angle = 360 + angle;
            }

            angle = angle / 360;

            double newX = owner.width * angle;
            double newY = owner.height * angle;

            return owner.computeColor(newX, newY);
        }
    }

    private static final class RadialMapper extends MapperBase {
        RadialMapper(GradientRenderer owner) {
            super(owner);
        }

        @Override
        int computeColor(GradientRenderer owner, double x, double y) {
            // Each term equals the absolute cosine or sine of the direction, so the denominator is
            // |cos| + |sin|, which is 1 at 0 degrees; the doubled distance from the middle,
            // divided by it, is passed as both coordinates.
            double denominator = MathUtils.abs((owner.scale.getX() / ((1 / (double) owner.width) * MAX_LOCATION))) + MathUtils.abs((owner.scale.getY() / ((1 / (double) owner.height) * MAX_LOCATION)));
            double multiplier = (Geometry.distance(x, y, owner.width / 2.0, owner.height / 2.0) * 2);

            double ratio = multiplier / denominator;
            return owner.computeColor(ratio, ratio);
        }
    }

    private static final class LinearMapper extends MapperBase {
        LinearMapper(GradientRenderer owner) {
            super(owner);
        }

        @Override
        int computeColor(GradientRenderer owner, double x, double y) {
            double newX = x;
            // y is flipped to count up from the bottom edge; a negative scale component mirrors
            // that axis again, so when scale.getY() is below 0 the flip is undone and newY equals
            // y.
            double newY = (owner.height - y);

            if (owner.scale.getX() < 0) {
                newX = (owner.width - x);
            }

            if (owner.scale.getY() < 0) {
                newY = (owner.height - newY);
            }

            return owner.computeColor(newX, newY);
        }
    }
}
