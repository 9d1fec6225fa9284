/*
 * Sets fixed GroupingParams thresholds for Han Xin pattern grouping, such as a scale range of 0.5
 * to 2.5, size and area difference ratios of 0.6 and a maximum distance of 30.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper.GroupingParams;

class HanXinPatternConfig extends GroupingParams
{
    public HanXinPatternConfig()
    {
        minScale = 0.5f;
        maxScale = 2.5f;
        maxSpan = 2.5f;
        maxSizeDiffRatio = 0.6f;
        maxAreaDiffRatio = 0.6f;
        maxDeviation = 0.5f;
        maxDistance = 30f;
        // 90 degrees in radians
        maxAngle = 1.5707964f;
        sizeFactor = -1.0f;
        sizeFactorLimit = 1.5f;
        recursionThreshold = 1.5;
    }
}
