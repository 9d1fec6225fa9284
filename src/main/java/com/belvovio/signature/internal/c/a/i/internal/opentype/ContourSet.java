/*
 * Builds two groups of piecewise contours from nested coordinate arrays and maps a value through
 * the first segment whose range contains it. Curve contours are always searched before line
 * contours, and a value that no segment covers passes through unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class ContourSet implements Contours {
    private PathSegments[] curveContours;
    private PathSegments[] lineContours;

    public ContourSet(double[][] curves, double[][] lines) {
        curveContours = new PathSegments[com.belvovio.signature.internal.array.BaseArray.fromArray(curves, 1, true).getCount()];
        lineContours = new PathSegments[com.belvovio.signature.internal.array.BaseArray.fromArray(lines, 1, true).getCount()];

        // Each inner array is read as consecutive pairs, because the inner loop advances j once
        // more through ++j. An array of {0, 10, 20, 30} therefore becomes two segments, (0, 10)
        // and (20, 30), and inner arrays need an even length.
        for (int i = 0; i < com.belvovio.signature.internal.array.BaseArray.fromArray(curves, 1, true).getCount(); i++) {
            curveContours[i] = new PathSegments();
            for (int j = 0; j < com.belvovio.signature.internal.array.BaseArray.fromArray(curves[i]).getCount(); j++)
                curveContours[i].add(new AxisSnapRange(curves[i][j], curves[i][++j]));
        }

        for (int i = 0; i < com.belvovio.signature.internal.array.BaseArray.fromArray(lines, 1, true).getCount(); i++) {
            lineContours[i] = new PathSegments();
            for (int j = 0; j < com.belvovio.signature.internal.array.BaseArray.fromArray(lines[i]).getCount(); j++)
                lineContours[i].add(new LineSegment2(lines[i][j], lines[i][++j]));
        }

    }

    public PathSegments[] getCurveContours() {
        return curveContours;
    }

    public PathSegments[] getLineContours() {
        return lineContours;
    }

    @Override
    public boolean contains(double xScale) {
        for (PathSegments item : curveContours) {
            // Returns on the first containing segment, so the remaining segments are not examined.
            for (SegmentItem segment : item) {
                if (((AxisSnapRange) segment).contains(xScale)) return true;
            }
        }
        for (PathSegments item : lineContours) {
            for (SegmentItem segment : item) {
                if (((AxisSnapRange) segment).contains(xScale)) return true;
            }
        }
        return false;
    }

    @Override
    public double mapValue(double value) {
        // When ranges overlap, the earliest curve segment wins, and line segments are tried only
        // when no curve segment matches.
        for (PathSegments item : curveContours) {
            for (SegmentItem segment : item) {
                if (((AxisSnapRange) segment).contains(value)) return ((AxisSnapRange) segment).mapValue(value);
            }
        }
        for (PathSegments item : lineContours) {
            for (SegmentItem segment : item) {
                if (((AxisSnapRange) segment).contains(value)) return ((AxisSnapRange) segment).mapValue(value);
            }
        }
        // With no matching segment, the input is returned as is.
        return value;
    }

}
