/*
 * Fits geometry to candidate barcode regions built from scan segments. calculateGeometry derives a
 * segment group's mean start X, extreme points, bounding-box centre, mean rotation and rotation
 * ratio. processCandidate then estimates angleOffset from line votes over the image and uses that
 * angle to fit the left and right edges. Mode 1 fits them as a balanced pair about a line through
 * the mean centre, and mode 0 or any other value fits them from extreme points. applyDirection
 * refits one side the same way, and computeAngle reads the meanRotation that calculateGeometry
 * sets.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.binarization.ExtremePoints;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.GeometryUtils2;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.vendor.codec.barcode.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;

public class RssCalculator
{
    public static void calculateGeometry(BarSegment segment)
    {
        float xSum = 0;
        for (int i = 0; i < segment.segments.size(); i++)
        {
            xSum += segment.segments.get(i).startX;
        }
        // With no segments this is 0f / 0f, so meanStartX becomes NaN; only the rotation fields
        // below are guarded.
        segment.meanStartX = xSum / (float)segment.segments.size();
        java.util.List<IntPoint> points = new java.util.ArrayList<IntPoint>();
        for (int i = 0; i < segment.segments.size(); i++)
        {
            ScanSegment element = segment.segments.get(i);
            points.add(element.leftPoints.copy());
            points.add(element.rightPoints.copy());
        }
        // Two points per segment, its left and right points, define the extremes whose bounds give
        // the centre.
        segment.extremes = new ExtremePoints(points);
        Rect2 bounds = segment.extremes.getBounds();
        // The centre is the bounding-box midpoint, e.g. x 10 with width 8 gives x 14.
        segment.center = new IntPoint(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);
        float currentRotation = 0;
        float rotationSum = 0;
        for (int i = 0; i < segment.segments.size(); i++)
        {
            ScanSegment element = segment.segments.get(i);
            rotationSum += element.rotation;
            // After the loop this holds the last segment's endIndex. E.g. rotations 2 and 4 with a
            // final endIndex of 12 give meanRotation 3 and rotationRatio 0.25.
            currentRotation = element.endIndex;
        }
        // Skipped for an empty list, which leaves meanRotation and rotationRatio at their previous
        // values.
        if (0 < segment.segments.size())
        {
            segment.meanRotation = rotationSum / (float)segment.segments.size();
            segment.rotationRatio = segment.meanRotation / currentRotation;
        }
    }

    public static void processCandidates(java.util.List<BarSegment> candidates, ByteBitmap2 map, int mode, AbortCheck cancellationCheck)
    {
        for (int i = 0; i < candidates.size(); i++)
        {
            // Polled once before each candidate is processed.
            cancellationCheck.shouldAbort(true);
            processCandidate(candidates.get(i), map, mode);
        }
    }

    public static void processCandidate(BarSegment candidate, ByteBitmap2 map, int mode)
    {
        // Must run first, because both edge-fitting paths read the angleOffset set here.
        computeAngle(candidate, map);
        // Mode 1 uses averaged bounds; 0 and any other value use extreme points.
        switch(mode){
        case 0:
            calculateBounds(candidate);
            break;
        case 1:
            calculateAverageBounds(candidate);
            break;
        default:
            calculateBounds(candidate);
            break;
        }
    }

    protected static void calculateBounds(BarSegment candidate)
    {
        java.util.List<IntPoint> leftPoints = new java.util.ArrayList<IntPoint>();
        java.util.List<IntPoint> rightPoints = new java.util.ArrayList<IntPoint>();
        for (int i = 0; i < candidate.segments.size(); i++)
        {
            ScanSegment element = candidate.segments.get(i);
            // Left and right points go into separate lists, so each edge is fitted from its own
            // side only.
            leftPoints.add(element.leftPoints.copy());
            rightPoints.add(element.rightPoints.copy());
        }
        // Both edges are fitted at angleOffset; unlike the averaged version, there is no early
        // return for an empty segment list.
        candidate.leftEdge = PointSelector.findExtremesChecked(leftPoints, candidate.angleOffset);
        candidate.rightEdge = PointSelector.findExtremesChecked(rightPoints, candidate.angleOffset);
    }

    protected static void calculateAverageBounds(BarSegment candidate)
    {
        // An empty candidate returns with its edges untouched, which also avoids dividing by a
        // zero count below.
        if (candidate.segments.size() <= 0)
        {
            return;
        }
        java.util.List<IntPoint> leftPoints = new java.util.ArrayList<IntPoint>();
        java.util.List<IntPoint> rightPoints = new java.util.ArrayList<IntPoint>();
        int xSum = 0;
        int ySum = 0;
        for (int i = 0; i < candidate.segments.size(); i++)
        {
            ScanSegment element = candidate.segments.get(i);
            leftPoints.add(element.leftPoints.copy());
            rightPoints.add(element.rightPoints.copy());
            xSum += element.centerPoints.getX();
            ySum += element.centerPoints.getY();
        }
        // This is the mean of the segment centres, e.g. centres (10, 4) and (14, 8) give (12, 6).
        PointF2 referencePoint = new PointF2(xSum / (float)candidate.segments.size(), ySum / (float)candidate.segments.size());
        // The same line through that mean, at angleOffset, serves as the reference for both edges.
        LineGeometry line = GeometryUtils.lineThroughPointAtAngleAlt(candidate.angleOffset, referencePoint);
        candidate.leftEdge = PointSelector.findBalancedPair(leftPoints, candidate.angleOffset, line, false);
        candidate.rightEdge = PointSelector.findBalancedPair(rightPoints, candidate.angleOffset, line, false);
    }

    public static void applyDirection(BarSegment candidate, boolean isLeft, int mode)
    {
        // Mode handling matches processCandidate, but only the chosen side's edge is replaced, and
        // the existing angleOffset is reused rather than recomputed.
        switch(mode){
        case 0:
            applyDirectionSingle(candidate, isLeft);
            break;
        case 1:
            applyAverageDirection(candidate, isLeft);
            break;
        default:
            applyDirectionSingle(candidate, isLeft);
            break;
        }
    }

    protected static void applyDirectionSingle(BarSegment candidate, boolean isLeft)
    {
        if (isLeft)
        {
            java.util.List<IntPoint> leftPoints = new java.util.ArrayList<IntPoint>();
            for (int i = 0; i < candidate.segments.size(); i++)
            {
                ScanSegment element = candidate.segments.get(i);
                leftPoints.add(element.leftPoints);
            }
            candidate.leftEdge = PointSelector.findExtremesChecked(leftPoints, candidate.angleOffset);
        }
        else
        {
            java.util.List<IntPoint> rightPoints = new java.util.ArrayList<IntPoint>();
            for (int i = 0; i < candidate.segments.size(); i++)
            {
                ScanSegment element = candidate.segments.get(i);
                rightPoints.add(element.rightPoints);
            }
            candidate.rightEdge = PointSelector.findExtremesChecked(rightPoints, candidate.angleOffset);
        }
    }

    protected static void applyAverageDirection(BarSegment candidate, boolean isLeft)
    {
        if (candidate.segments.size() <= 0)
        {
            return;
        }
        int xSum = 0;
        int ySum = 0;
        for (int i = 0; i < candidate.segments.size(); i++)
        {
            ScanSegment element = candidate.segments.get(i);
            xSum += element.centerPoints.getX();
            ySum += element.centerPoints.getY();
        }
        // The reference point and line are built before the side check, from all segment centres,
        // exactly as in calculateAverageBounds.
        PointF2 referencePoint = new PointF2(xSum / (float)candidate.segments.size(), ySum / (float)candidate.segments.size());
        LineGeometry line = GeometryUtils.lineThroughPointAtAngleAlt(candidate.angleOffset, referencePoint);
        if (isLeft)
        {
            java.util.List<IntPoint> leftPoints = new java.util.ArrayList<IntPoint>();
            for (int i = 0; i < candidate.segments.size(); i++)
            {
                ScanSegment element = candidate.segments.get(i);
                leftPoints.add(element.leftPoints.copy());
            }
            candidate.leftEdge = PointSelector.findBalancedPair(leftPoints, candidate.angleOffset, line, false);
        }
        else
        {
            java.util.List<IntPoint> rightPoints = new java.util.ArrayList<IntPoint>();
            for (int i = 0; i < candidate.segments.size(); i++)
            {
                ScanSegment element = candidate.segments.get(i);
                rightPoints.add(element.rightPoints.copy());
            }
            candidate.rightEdge = PointSelector.findBalancedPair(rightPoints, candidate.angleOffset, line, false);
        }
    }

    protected static void computeAngle(BarSegment candidate, ByteBitmap2 imageSnap)
    {
        // There is one vote bin per candidate direction; the index findPeak returns is converted
        // to an angle and negated into angleOffset.
        float[] votes = new float[4];
        // The sampling stride comes from ScaleCalculator, using the constant 20, the segment count
        // and meanRotation. Only every step-th segment's left-to-right line is rasterized and
        // voted.
        int step = ScaleCalculator.calculateScale(20, candidate.segments.size(), candidate.meanRotation);
        for (int i = 0; i < candidate.segments.size(); i += step)
        {
            ScanSegment element = candidate.segments.get(i);
            // Votes from all sampled lines accumulate into the same four bins.
            GeometryUtils2.accumulateLine(LineRasterizer.rasterizeBetween(element.leftPoints, element.rightPoints), imageSnap, votes);
        }
        int peakIndex = GeometryUtils2.findPeak(votes);
        candidate.angleOffset = -GeometryUtils2.toAngle(peakIndex);
    }
}
