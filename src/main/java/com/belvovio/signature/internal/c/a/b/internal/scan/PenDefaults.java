/*
 * Holds one fixed set of grouping thresholds by subclassing ShapeGrouper.GroupingParams and
 * assigning eleven inherited fields in its constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.scan;

import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper;

class PenDefaults extends ShapeGrouper.GroupingParams {
    public PenDefaults() {
        minScale = 0.5f;
        maxScale = 2.5f;
        maxSpan = 2.5f;
        maxSizeDiffRatio = 0.1f;
        maxAreaDiffRatio = 0.1f;
        maxDeviation = 0.5f;
        maxDistance = 3f;
        // Converts π/2 radians (90 degrees) to float for the maximum angle.
        maxAngle = (float) Math.PI / 2;
        sizeFactor = -1f;
        sizeFactorLimit = 1.5f;
        recursionThreshold = 1.5;
    }

}
