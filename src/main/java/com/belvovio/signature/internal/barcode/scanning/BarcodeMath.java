/*
 * Builds one BarcodeResult from a group of line symbols and fits its orientation, center and
 * bounding quadrilateral. merge averages each symbol's score, deviation and length. refine then
 * sets the angle from image moments sampled along the segments, the center from the mean of the
 * symbol centers, and the box from the extreme start and end points, in that order.
 * refineWithScale takes the angle from symbol geometry alone. Every refining path needs a
 * non-empty symbol list, because centroid divides by its size.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.GeometryUtils2;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.shaded.library.barcode.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.util.ArrayList;
import java.util.List;

public class BarcodeMath {
    /**
     * Throws when the group is empty. The symbols are stored in the order the sorter returns them.
     * Quality is the mean score and width is the mean deviation. Height is the mean deviation
     * divided by the mean length. For example, deviations 2 and 4 with lengths 10 and 30 give
     * width 3 and height 3 / 20 = 0.15.
     */
    public static BarcodeResult merge(List<ResultMerger> lineGroup) {
        if (lineGroup.size() < 1) {
            throw new ArgumentException2("Must be at least 1 element in list.");
        } else {
            BarcodeResult result = new BarcodeResult(lineGroup.get(0).decodeType, lineGroup.get(0).index);
            result.symbols.addAll(ShapeSorter.sortAlongDominantAxis(lineGroup));
            double score = 0.0D;
            double width = 0.0D;
            double height = 0.0D;

            for (int i = 0; i < result.symbols.size(); ++i) {
                score += result.symbols.get(i).score;
                width += result.symbols.get(i).deviation;
                height += result.symbols.get(i).length;
            }

            score /= result.symbols.size();
            width /= result.symbols.size();
            height /= result.symbols.size();
            // When the mean length is zero, the ratio is skipped and height stays 0 rather than
            // becoming infinite or NaN.
            if (0.0D != height) {
                height = width / height;
            }

            result.quality = (float) score;
            result.width = (float) width;
            result.height = (float) height;
            return result;
        }
    }

    /**
     * Fixed settings: segments are sampled at roughly one in twenty (denominator 20), and
     * direction 3 recomputes both edges of the box.
     */
    public static void estimate(BarcodeResult scanResult, ByteBitmap2 image, int sampleRate) {
        refine(scanResult, image, 20, sampleRate, 3);
    }

    /**
     * The order matters because buildBox consumes the angle and center computed just before it.
     * The center field is replaced with a new point here, not updated in place.
     */
    public static void refine(BarcodeResult scanResult, ByteBitmap2 image, int denominator, int sampleRate, int direction) {
        scanResult.angle = computeError(scanResult.symbols, image, denominator);
        scanResult.center = centroid(scanResult.symbols);
        scanResult.bounds = buildBox(scanResult.symbols, scanResult.angle, scanResult.center, scanResult.bounds, sampleRate, direction);
    }

    /**
     * Unlike refine, this writes the centroid into the existing center point, so any holder of
     * that point sees the update. buildBox is given a copy.
     */
    public static void refineWithScale(BarcodeResult scanResult, double scale, int sampleRate, int direction) {
        scanResult.angle = computeAngle(scanResult.symbols, scale);
        centroid(scanResult.symbols).copyTo(scanResult.center);
        scanResult.bounds = buildBox(scanResult.symbols, scanResult.angle, scanResult.center.copy(), scanResult.bounds, sampleRate, direction);
    }

    /**
     * With no symbols, the given bounds are returned unchanged, even if null. Prior bounds seed
     * the start edge from the first and fourth corners and the end edge from the second and third.
     * An edge that direction does not select therefore keeps its old corners. sampleRate 1 picks
     * points balanced around the line through the center at the angle; any other value uses the
     * upper and lower check.
     */
    public static Quadrilateral buildBox(List<ResultMerger> symbols, double angle, IntPoint center, Quadrilateral bounds, int sampleRate, int direction) {
        if (symbols.size() <= 0) {
            return bounds;
        } else {
            PointPair2 startPts = null;
            PointPair2 endPts = null;
            if (null != bounds) {
                startPts = new PointPair2(bounds.first, bounds.fourth);
                endPts = new PointPair2(bounds.second, bounds.third);
            }

            List startPoints = new ArrayList();
            List endPoints = new ArrayList();

            for (int i = 0; i < symbols.size(); ++i) {
                ResultMerger merger = symbols.get(i);
                startPoints.add(merger.startPoint);
                endPoints.add(merger.endPoint);
            }

            LineGeometry line = GeometryUtils.lineThroughPointAtAngleAltInt(angle, center);
            // direction 1 recomputes the start edge, 2 the end edge, 3 both
            if (3 == direction || 1 == direction) {
                switch (sampleRate) {
                    case 1:
                        startPts = DistantPoints.getBalancedDistantPoints(startPoints, angle, line, false);
                        break;
                    default:
                        startPts = DistantPoints.getUpperLowerWithSingleCheck(startPoints, angle);
                }
            }

            if (3 == direction || 2 == direction) {
                switch (sampleRate) {
                    case 1:
                        endPts = DistantPoints.getBalancedDistantPoints(endPoints, angle, line, false);
                        break;
                    default:
                        endPts = DistantPoints.getUpperLowerWithSingleCheck(endPoints, angle);
                }
            }

            // Covers an edge that is still unset, for example direction 2 with no prior bounds.
            if (null == startPts) {
                startPts = DistantPoints.getUpperLowerWithSingleCheck(startPoints, angle);
            }

            if (null == endPts) {
                endPts = DistantPoints.getUpperLowerWithSingleCheck(endPoints, angle);
            }

            return GeometryUtils.pairCenterQuad(startPts, endPts);
        }
    }

    /**
     * If the two farthest-apart symbol centers are at least scale apart, the angle of the line
     * joining them is returned. Otherwise the method finds the extreme pair among the start points
     * and among the end points, takes the midpoint of each pair, and measures the line from the
     * start midpoint to the end midpoint.
     */
    public static double computeAngle(List<ResultMerger> symbols, double scale) {
        GenericList extremePoints = new GenericList();

        int i;
        for (i = 0; i < symbols.size(); ++i) {
            extremePoints.append(symbols.get(i).center.copy());
        }

        PointPair2 farthestSymbols = GeometryUtils.extremePointPair(extremePoints);
        if (scale <= LineRasterizer.distance(farthestSymbols.first.copy(), farthestSymbols.second.copy())) {
            return (new LineGeometry(farthestSymbols.first, farthestSymbols.second)).getAngle();
        } else {
            GenericList startExtreme = new GenericList();
            GenericList endExtreme = new GenericList();

            for (i = 0; i < symbols.size(); ++i) {
                ResultMerger merger = symbols.get(i);
                startExtreme.append(merger.startPoint.copy());
                endExtreme.append(merger.endPoint.copy());
            }

            farthestSymbols = GeometryUtils.extremePointPair(startExtreme);
            PointPair2 upperFarthest = GeometryUtils.extremePointPair(endExtreme);
            PointPair2 longest = new PointPair2(GeometryUtils.midpointInt(farthestSymbols.first.copy(), farthestSymbols.second.copy()).copy(), GeometryUtils.midpointInt(upperFarthest.first.copy(), upperFarthest.second.copy()).copy());
            return GeometryUtils.lineThroughPointAtAngleInt((new LineGeometry(longest.first, longest.second)).getAngle(), longest.first.copy()).getAngle();
        }
    }

    /**
     * Samples every inc-th segment, where inc comes from size / denominator. Ratios below 2 are
     * floored and others are ceiled, with a minimum of 1. For example, 50 symbols over 20 gives
     * 2.5, which ceils to 3, so indices 0, 3, …, 48 are sampled. 30 symbols gives 1.5, which
     * floors to 1, so every segment is used. Pixels along each rasterized segment accumulate into
     * the four-value moments array, and the negated orientation of the result is returned.
     */
    public static double computeError(List<ResultMerger> symbols, ByteBitmap2 image, int denominator) {
        double increment = (double) symbols.size() / denominator;
        if (increment < 2.0D) {
            increment = MathUtil.floor(increment);
        } else {
            increment = MathUtil.ceil(increment);
        }

        int inc = MathUtil.max((int) increment, 1);
        float[] moments = new float[4];

        for (int i = 0; i < symbols.size(); i += inc) {
            ResultMerger merger = symbols.get(i);
            GeometryUtils2.accumulate(LineRasterizer.rasterize(merger.startPoint, merger.endPoint), image, moments);
        }

        return -GeometryUtils2.orientationOf(GeometryUtils2.fromMoments(moments));
    }

    /**
     * Integer sums and integer division truncate the mean toward zero. An empty list throws
     * ArithmeticException.
     */
    private static IntPoint centroid(List<ResultMerger> symbolList) {
        int avgX = 0;
        int avgY = 0;

        for (int i = 0; i < symbolList.size(); ++i) {
            avgX += symbolList.get(i).center.getX();
            avgY += symbolList.get(i).center.getY();
        }

        return new IntPoint(avgX / symbolList.size(), avgY / symbolList.size());
    }
}
