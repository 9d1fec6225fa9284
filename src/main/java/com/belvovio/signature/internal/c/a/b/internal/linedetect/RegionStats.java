/*
 * A public record of one region's measurements: value range and mean, four feature slots, pixel
 * count, scores, bounds, four edge lines with corner points, area, perimeter and an enclosing
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

public class RegionStats {
    public float minValue = 0;
    public float maxValue = 0;
    public float meanValue = 0;

    public float[] featureValues = new float[4];

    public int pixelCount = 0;

    public float weightSum = 0;
    public float strength = 0;
    public float score = 0;
    public float energy = 0;
    public float cost = 0;

    /**
     * bounds and the four edge lines start null, while the corner points and shape start as new
     * objects.
     */
    public BoundingBox bounds;

    public LineGeometry topEdge;
    public LineGeometry bottomEdge;
    public LineGeometry leftEdge;
    public LineGeometry rightEdge;

    public IntPoint topLeftPoint = new IntPoint();
    public IntPoint topRightPoint = new IntPoint();
    public IntPoint bottomLeftPoint = new IntPoint();
    public IntPoint bottomRightPoint = new IntPoint();

    public double area;
    public double perimeter;

    public Rect2 shape = new Rect2();
}
