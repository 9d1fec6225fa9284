/*
 * Narrows lists of scan results by decode type, index, distance from a quad edge, or deviation
 * range. Each filter builds a new list in input order and leaves the input unchanged.
 * filterByScaledRange derives a deviation window from a reference value and hands it to
 * filterByHeightRange.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Filtering of scan results by type, spatial position, and stroke dimensions.
 */
public class ShapeFilter {

    /**
     * Filters scan results by symbology type.
     */
    public static List<ScanResult> filterByType(List<ScanResult> elements, SingleDecodeType symbology) {
        List<ScanResult> output = new ArrayList<ScanResult>();
        for (int i = 0; i < elements.size(); i++) {
            ScanResult item = elements.get(i);
            if (item.decodeType == symbology) {
                output.add(item);
            }
        }
        return output;
    }

    /**
     * Filters scan results by symbology type and index.
     */
    public static List<ScanResult> filterByTypeAndIndex(List<ScanResult> input, SingleDecodeType symbology, int indexValue) {
        List<ScanResult> output = new ArrayList<ScanResult>();
        for (int i6 = 0; i6 < input.size(); i6++) {
            ScanResult item = input.get(i6);
            // The index is checked first; only results with the matching index reach the type
            // test.
            if (item.index != indexValue) {
                continue;
            }
            if (item.decodeType == symbology) {
                output.add(item);
            }
        }
        return output;
    }

    /**
     * Selects elements whose end point (when fromStart) or start point lies
     * within the cutoff of the quad's first or second edge respectively.
     */
    public static GenericList<ScanResult> selectByDistance(boolean fromStart, Quad area, double cutoff, List<ScanResult> input) {
        GenericList<ScanResult> output = new GenericList<ScanResult>();
        LineGeometry ax;
        if (fromStart) {
            LineGeometry LineGeometry = new LineGeometry(area.first, area.second);
            ax = LineGeometry;
        } else {
            LineGeometry LineGeometry = new LineGeometry(area.second, area.third);
            ax = LineGeometry;
        }
        // The points are copies, so the geometry helper never receives the results' own points.
        GenericList<IntPoint> pts = new GenericList<IntPoint>();
        if (fromStart) {
            for (int i = 0; i < input.size(); i++) {
                ScanResult item = input.get(i);
                IntPoint loc = item.endPoint.copy();
                pts.append(loc);
            }
        } else {
            for (int i3 = 0; i3 < input.size(); i3++) {
                ScanResult item = input.get(i3);
                IntPoint loc = item.startPoint.copy();
                pts.append(loc);
            }
        }
        // One distance per point, in input order, so proj index i matches input index i.
        List<Double> proj = GeometryUtils.projectPointsRoundedInt(pts, ax);
        for (int i1 = 0; i1 < input.size(); i1++) {
            // The cutoff is inclusive: a distance equal to it is kept.
            if (proj.get(i1) <= cutoff) {
                output.append(input.get(i1));
            }
        }
        return output;
    }

    /**
     * Filters by deviation within a scaled range derived from a reference value.
     */
    public static List<ScanResult> filterByScaledRange(List<ScanResult> input, float refValue, float minMult, float maxMult) {
        // The window is the tighter of a multiplicative and an additive bound. With ref 10, min
        // 0.5 and max 2, gMin is max(5, 8) = 8 and gMax is min(20, 13) = 13. With ref 2 and the
        // same multipliers, the window is 1 to 4.
        float gMin = MathUtil.maxOf(refValue * minMult, refValue - 2);
        float gMax = MathUtil.minOf(refValue * maxMult, refValue + 3);
        return filterByHeightRange(input, gMin, gMax);
    }

    /**
     * Filters by deviation within an absolute range.
     */
    public static List<ScanResult> filterByHeightRange(List<ScanResult> input, float min, float max) {
        List<ScanResult> output = new ArrayList<ScanResult>();
        for (int i6 = 0; i6 < input.size(); i6++) {
            ScanResult item = input.get(i6);
            // Both bounds are inclusive; if min exceeds max, no result is kept.
            if (item.deviation < min) {
                continue;
            }
            if (max < item.deviation) {
                continue;
            }
            output.add(item);
        }
        return output;
    }
}
