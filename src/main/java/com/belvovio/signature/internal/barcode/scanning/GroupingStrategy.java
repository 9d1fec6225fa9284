/*
 * Declares the steps that ResultMerger.findMatches calls in order. computeBounds gives a quad for
 * a barcode result, buildCandidates scans lines over the image, and filterByOutline narrows the
 * candidates against that same result. copy and abortCheck support per-thread use and
 * cancellation.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.List;

/**
 * Supplies the geometry-specific steps used when rescanning around barcode results.
 */
public interface GroupingStrategy {
    Quad computeBounds(BarcodeResult reference);
    List<ScanResult> buildCandidates(ByteBitmap2 image, List<PointPair2> scanLines);
    List<ScanResult> filterByOutline(List<ScanResult> candidates, BarcodeResult anchor);
    /**
     * MergeTask calls this once per worker under the chunk lock and uses each copy from that one
     * worker only.
     */
    GroupingStrategy copy();
    AbortCheck abortCheck();
}
