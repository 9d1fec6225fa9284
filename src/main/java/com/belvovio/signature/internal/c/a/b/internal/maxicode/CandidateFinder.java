/*
 * A cluster strategy that merges a group of scan results into one BarcodeResult. It keeps the
 * result only if size, quality and shape checks pass. getDelegate hands out a new instance built
 * from this one.
 */
package com.belvovio.signature.internal.c.a.b.internal.maxicode;

import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcode.scanning.BarcodeMath;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.ClusterStrategy;
import com.belvovio.signature.internal.barcode.scanning.PathProcessor;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper;

import java.util.List;

public class CandidateFinder extends ClusterStrategy {
    public CandidateFinder(AbortCheck abort, ShapeGrouper.GroupingParams params) {
        super(abort, params);
    }

    public CandidateFinder(CandidateFinder algorithm) {
        super(algorithm);
    }

    @Override
    public BarcodeResult recognize(List<ScanResult> group, ByteBitmap2 bitmap) {
        BarcodeResult result = BarcodeMath.merge(group);
        BarcodeMath.estimate(result, bitmap, 1);
        // Rejects widths under 24, and widths under 40 unless quality reaches 0.75.
        if (result.width < 24.0F)
            return null;
        if (result.width < 40.0F && result.quality < 0.75D)
            return null;
        // The shorter of two adjacent bound sides must be 0.36 to 5.2 times the height. A height
        // of 50 allows 18 to 260.
        double minSide = Math.min(GeometryUtils.distanceFloat(result.bounds.topLeft, result.bounds.topRight),
                GeometryUtils.distanceFloat(result.bounds.topRight, result.bounds.bottomRight));
        if (minSide < result.height * 0.36 || minSide > result.height * 5.2)
            return null;
        return result;
    }

    @Override
    public PathProcessor getDelegate() {
        // Each call builds a new instance through the copy constructor.
        return new CandidateFinder(this);
    }
}
