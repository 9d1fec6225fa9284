/*
 * Holds search tuning values as public mutable fields; the constructor sets every default, and
 * callers change them after construction.
 */
package com.belvovio.signature.internal.geometry.internal.nn;

public class SearchParams {
    public SearchParams() {
        sampleCount = 30;
        order = 3;
        // π/6 radians, which is 30 degrees.
        angleStep = Math.PI / 6.0;
        searchRadius = 15;
        decay = 0.9f;
        // π/90 radians, which is 2 degrees; the float literal is widened to double here.
        angleTolerance = Math.PI / 90.0f;
        minSize = 2;
        maxSize = 2;
        windowWidth = 10;
        windowHeight = 10;
        threshold = 0.2f;
    }

    public int sampleCount;
    public int order;
    public double angleStep;
    public int searchRadius;
    public float decay;
    public double angleTolerance;
    public int minSize, maxSize;
    public int windowWidth, windowHeight;
    public float threshold;
}
