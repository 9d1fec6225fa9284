/*
 * Abstract Scanner that stores the cancellation check. Subclasses supply scan and nextScanner.
 * Shared defaults are a fresh tracker, a refine that passes the prior list through, and evaluate,
 * which merges and then estimates.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.List;

public abstract class BaseGrouper implements Scanner {
    protected AbortCheck config;

    public BaseGrouper(AbortCheck config) {
        this.config = config;
    }

    /**
     * The copy shares the same AbortCheck reference.
     */
    public BaseGrouper(BaseGrouper other) {
        this.config = other.config;
    }

    @Override
    public abstract List<ResultMerger> scan(ByteBitmap2 image, List<PointPair2> pointPairs);

    @Override
    public abstract Scanner nextScanner();

    @Override
    public ClusterParams getTracker() {
        return new ClusterParams();
    }

    @Override
    public List<ResultMerger> refine(List<ResultMerger> prior, BarcodeResult self) {
        return prior;
    }

    /**
     * Throws on an empty list through merge. sampleRate 1 selects the balanced edge points in
     * buildBox.
     */
    @Override
    public BarcodeResult evaluate(List<ResultMerger> lines, ByteBitmap2 image) {
        BarcodeResult scanResult = BarcodeMath.merge(lines);
        BarcodeMath.estimate(scanResult, image, 1);
        return scanResult;
    }

    @Override
    public AbortCheck getSettings() {
        return this.config;
    }

}
