/*
 * Builds polygon vertices in a 21600 by 21600 coordinate space: fixed circle, rectangle and
 * diagonal-band outlines, and rotated-shape vertices derived from a shape type's default path.
 * computeRotatedVertices takes the type's default points (attribute 325) and path indices from
 * TableUtil. For certain shapes wider than tall, the indices come from temporarily rescaled adjust
 * values. The packed path is then post-processed by shape type and rounded into FixedPoint values.
 * Points travel as longs built by FloatBits.pack, whose low 32 bits hold x as float bits and whose
 * y is read with FloatBits.getY.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeGeometry {
    /**
     * Sine of 45 degrees, about 0.7071, where createCornerPoints folds its ratio back.
     */
    private static double sqrtTwoOverTwo = Math.sqrt(2.0) / 2.0;

    static FixedPoint[] computeRotatedVertices(final Shape shape, final int shapeType, final double width, final double height) {
        final DefaultStyle defaults;
        final FixedPoint[] points = (FixedPoint[])(defaults = ShapeTypes.getDefaults(shapeType)).getAttribute(325);
        shape.applyDimension(width);
        shape.applyDimension(height);
        final long[] adjustPathByType = adjustPathByType(shapeType, TableUtil.buildPath(points, computeRotatedIndices(shape, defaults, width, height)));
        final FixedPoint[] result = new FixedPoint[adjustPathByType.length];
        for (int i = 0; i < adjustPathByType.length; ++i) {
            // Each packed point is unpacked to float x and y and rounded to ints, so an x of
            // 10799.6 becomes 10800.
            result[i] = new FixedPoint((int)MathUtil.round(Float.intBitsToFloat((int)adjustPathByType[i])), (int)MathUtil.round(FloatBits.getY(adjustPathByType[i])));
        }
        return result;
    }

    static FixedPoint[] createCirclePoints() {
        // Eighteen points at 20-degree steps from 0 to 340 on a circle of radius 10800 centred at
        // (10800, 10800); the int cast truncates, so 0 degrees gives (21600, 10800) and 90 degrees
        // gives (10800, 21600).
        final FixedPoint[] array = new FixedPoint[18];
        int index = 0;
        for (int i = 0; i < 360; i += 20) {
            array[index++] = new FixedPoint((int)(10800.0 + 10800.0 * Math.cos(i * 3.141592653589793 / 180.0)), (int)(10800.0 + 10800.0 * Math.sin(i * 3.141592653589793 / 180.0)));
        }
        return array;
    }

    static FixedPoint[] createCornerPoints(final double width, final double height) {
        final double sqrt = Math.sqrt(width * width + height * height);
        double ratio;
        // The ratio is height over diagonal, 0 for a zero diagonal; a very flat shape (under 0.03)
        // or a very tall one (over 0.9998) gets the plain rectangle.
        if ((ratio = (MathUtils.isZero(sqrt) ? 0.0 : (height / sqrt))) < 0.03 || ratio > 0.9998) {
            return createRectanglePoints();
        }
        if (ratio > ShapeGeometry.sqrtTwoOverTwo) {
            // Above 0.7071 the ratio is mirrored downward so that 1.0 would map to 0; for example,
            // 0.8 becomes 0.7071 minus 0.0929 times 0.7071 over 0.2929, about 0.483.
            ratio = ShapeGeometry.sqrtTwoOverTwo - (ratio - ShapeGeometry.sqrtTwoOverTwo) * ShapeGeometry.sqrtTwoOverTwo / (1.0 - ShapeGeometry.sqrtTwoOverTwo);
        }
        // The offset is (1 - ratio) times 5400, so a square (ratio 0.7071) gives round(1581.6) =
        // 1582.
        final int offset = (int)MathUtil.round((1.0 - ratio) * 0.25 * 21600.0);
        final FixedPoint[] array = new FixedPoint[6];
        // The six vertices outline a band of width offset along the diagonal from (0, 0) to
        // (21600, 21600).
        array[0] = new FixedPoint(0, 0);
        array[1] = new FixedPoint(0, offset);
        array[2] = new FixedPoint(21600 - offset, 21600);
        array[3] = new FixedPoint(21600, 21600);
        array[4] = new FixedPoint(21600, 21600 - offset);
        array[5] = new FixedPoint(offset, 0);
        return array;
    }

    static FixedPoint[] createRectanglePoints() {
        final FixedPoint[] array;
        (array = new FixedPoint[4])[0] = new FixedPoint(0, 0);
        array[1] = new FixedPoint(0, 21600);
        array[2] = new FixedPoint(21600, 21600);
        array[3] = new FixedPoint(21600, 0);
        return array;
    }

    private static int[] computeRotatedIndices(final Shape shape, final DefaultStyle defaultStyle, final double width, final double height) {
        // For attribute 4155 values 7, 8 and 9, when width is at least height, adjust values are
        // scaled by height over width; all other cases use the shape's own indices.
        switch ((int)shape.getShapeAttrs().get(4155)) {
            case 7:
            case 8:
            case 9: {
                if (!(height > width)) {
                    return computeScaledIndices(shape, defaultStyle, MathUtils.isZero(width) ? 0.0 : (height / width));
                }
                break;
            }
        }
        return TableUtil.getPathIndices(shape);
    }

    // Temporarily scales the adjust values (attributes 327..336) to compute the path indices
    private static int[] computeScaledIndices(final Shape shape, final DefaultStyle defaultStyle, final double scale) {
        // Each default adjust value is multiplied by the scale and rounded; a default of 5400 on a
        // 200 by 100 shape (scale 0.5) becomes 2700.
        for (int i = 327; i <= 336; ++i) {
            if (defaultStyle.hasAttribute(i)) {
                shape.setShapeAttr(i, (int)MathUtil.round((int)defaultStyle.get(i) * scale));
            }
        }
        final int[] indices = TableUtil.getPathIndices(shape);
        // All ten slots are removed, including any the shape held before this call and any never
        // set here.
        for (int j = 327; j <= 336; ++j) {
            shape.removeShapeAttr(j);
        }
        return indices;
    }

    private static long[] adjustPathByType(final int i, final long[] path) {
        switch (i) {
            // Type 8 rotates every point 180 degrees about the path's centre.
            case 8: {
                return normalizeAngleCoords(path);
            }
            case 178:
            case 179:
            case 180:
            case 181: {
                final long[] result = new long[path.length];
                // Types 178 to 181 rotate only the first point 18 degrees, passing the second
                // point as centre, as normalizeAngleCoords does.
                result[0] = ObjectUtil.rotatePoint(path[0], path[1], 18.0f);
                for (int j = 1; j < path.length; ++j) {
                    // Unpacking and repacking copies the remaining points unchanged.
                    result[j] = FloatBits.pack(Float.intBitsToFloat((int)path[j]), FloatBits.getY(path[j]));
                }
                return result;
            }
            case 43:
            case 46:
            case 49:
            case 52: {
                return flipOverflowPoints(i, path);
            }
            case 44:
            case 45:
            case 50:
            case 51: {
                return removeAdjustmentPoint(i, path);
            }
            default: {
                return path;
            }
        }
    }

    private static long[] normalizeAngleCoords(final long[] path) {
        final long center = ObjectUtil.getCenter(path);
        final long[] result = new long[path.length];
        for (int i = 0; i < path.length; ++i) {
            result[i] = ObjectUtil.rotatePoint(path[i], center, 180.0f);
        }
        return result;
    }

    private static long[] removeAdjustmentPoint(final int shapeType, final long[] path) {
        final long[] result = new long[path.length - 1];
        int count = 0;
        // The skipped index is 3 for types 44 and 50 and 4 for types 45 and 51, so the result is
        // one point shorter.
        final int skipIndex = 3 + ((shapeType > 45) ? (shapeType - 50) : (shapeType - 44));
        for (int i = 0; i < path.length; ++i) {
            if (i != skipIndex) {
                result[count++] = FloatBits.pack(Float.intBitsToFloat((int)path[i]), FloatBits.getY(path[i]));
            }
        }
        return result;
    }

    private static long[] flipOverflowPoints(final int shapeType, final long[] path) {
        int length;
        switch (shapeType) {
            // Type 46 drops point 5 and type 52 drops points 5 and 6, and the result length
            // shrinks to match.
            case 46: {
                length = path.length - 1;
                break;
            }
            case 52: {
                length = path.length - 2;
                break;
            }
            default: {
                length = path.length;
                break;
            }
        }
        final long[] result = new long[length];
        int count = 0;
        for (int i = 0; i < path.length; ++i) {
            if ((shapeType != 46 || i != 5) && (shapeType != 52 || (i != 5 && i != 6))) {
                // An x beyond 21600 becomes the negated overflow; x = 22000 becomes -400, while y
                // is kept.
                if (Float.intBitsToFloat((int)path[i]) > 21600.0f) {
                    result[count] = FloatBits.pack(-(Float.intBitsToFloat((int)path[i]) - 21600.0f), FloatBits.getY(path[i]));
                }
                else {
                    result[count] = FloatBits.pack(Float.intBitsToFloat((int)path[i]), FloatBits.getY(path[i]));
                }
                ++count;
            }
        }
        return result;
    }
}
