/*
 * Accepts or rejects a group of scan patterns as a Han Xin candidate by merging them into one
 * result and testing its width, quality and edge proportions; returning null means rejection.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcode.scanning.BarcodeMath;
import com.belvovio.signature.internal.c.a.b.internal.scanning.BarcodeResult;
import com.belvovio.signature.internal.barcode.scanning.ClusterStrategy;
import com.belvovio.signature.internal.barcode.scanning.PathProcessor;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper.GroupingParams;

import java.util.List;

class HanXinCandidateFilter extends ClusterStrategy
{
    public HanXinCandidateFilter(AbortCheck of, GroupingParams patternParam)
    {
        super(of, patternParam);
    }

    public HanXinCandidateFilter(HanXinCandidateFilter other)
    {
        super(other);
    }

    @Override
    public BarcodeResult recognize(List<ScanResult> patterns, ByteBitmap2 pixels)
    {
        BarcodeResult result = BarcodeMath.merge(patterns);
        BarcodeMath.estimate(result, pixels, 1);
        if (result.width < 24.0f)
            return null;
        // Mid-sized results need quality of at least 0.75: width 30 with quality 0.7 is rejected,
        // width 30 with quality 0.8 passes, and width 40 or more skips this test.
        if (result.width < 40.0f && 0.75 > result.quality)
            return null;
        // Takes the shorter of the first two adjacent bound edges and requires it to lie between
        // 0.36 and 10 times the height; for height 50 that is 18 to 500.
        double minEdge = MathUtil.minOf(GeometryUtils.distanceInt(result.bounds.first,
            result.bounds.second), (GeometryUtils.distanceInt(result.bounds.second, result.bounds.third)));
        if (minEdge < result.height * 0.36
            || minEdge > result.height * 10.0)
            return null;
        return result;
    }

    @Override
    public PathProcessor getDelegate()
    {
        // Each call gets a fresh filter from the copy constructor.
        return new HanXinCandidateFilter(this);
    }
}
