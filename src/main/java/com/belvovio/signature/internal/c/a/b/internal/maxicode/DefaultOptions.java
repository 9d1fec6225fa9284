/*
 * Fixes the shape grouper's thresholds by assigning inherited parameters in the constructor:
 * scales from 0.5 to 2.5, size and area difference ratios of 0.1, maxAngle of π/2 radians, and a
 * negative sizeFactor beside a sizeFactorLimit of 1.5.
 */
package com.belvovio.signature.internal.c.a.b.internal.maxicode;

import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper;

class DefaultOptions extends ShapeGrouper.GroupingParams {
    public DefaultOptions() {
        this.minScale = 0.5F;
        this.maxScale = 2.5F;
        this.maxSpan = 2.5F;
        this.maxSizeDiffRatio = 0.1F;
        this.maxAreaDiffRatio = 0.1F;
        this.maxDeviation = 0.5F;
        this.maxDistance = 3.0F;
        this.maxAngle = (float) (Math.PI / 2F);

        this.sizeFactor = -1F;
        this.sizeFactorLimit = 1.5F;

        this.recursionThreshold = 1.5D;
    }

}
