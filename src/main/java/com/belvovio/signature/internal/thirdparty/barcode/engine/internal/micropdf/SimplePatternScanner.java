/*
 * Variant of the MicroPDF417 pattern scanner that runs only two segment passes per line region:
 * one over the plain sampled pixels and one over their inverse. scan creates a fresh ScanContext
 * and a SimpleScanTask with the pass count as mode and step sizes {1}. The task's execute then
 * calls scanRegion for each region. copy builds a new scanner with default sizes rather than
 * copying this one.
 */
package com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf;

import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcode.scanning.BarcodeScanner;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;

import java.util.ArrayList;
import java.util.List;

public class SimplePatternScanner extends BarcodeScanner implements ScanStrategy {
    /**
     * Step sizes handed to the scan task; only the first-pass scanSegments call uses them.
     */
    protected int[] sizes = new int[] { 1 };

    @Override
    public ScanStrategy copy() {
        return (new SimplePatternScanner());
    }

    @Override
    public List<ScanResult> scan(ByteBitmap2 image, List<PointPair2> regions, int passes, AbortCheck abortToken)
    {
        ScanContext model = new ScanContext();
        return new SimpleScanTask(image, regions, model, passes, this.sizes, abortToken).execute();
    }

    // Implementation of scan task
    protected static class SimpleScanTask extends BarcodeScanner.ScanTask
    {
        public SimpleScanTask(ByteBitmap2 image, List<PointPair2> region, ScoreModel state, int mode, int[] steps,
                AbortCheck abortToken) {
            super(image, region, state, mode, steps, abortToken);
        }

        @Override
        protected List<ScanResult> scanRegion(ScoreModel state, PointPair2 region)
        {
            // Samples the pixels along the line from region.first to region.second, with 0xFF as
            // the fill byte.
            ByteBitmap2 bitmap = LineRasterizer.extractRegion(image, region.first.toPoint(), region.second.toPoint(), (byte) 0xFF);
            List<ScanResult> results = new ArrayList<ScanResult>();
            // The plain pass runs first. The inverted pass after it receives its results and runs
            // without step sizes.
            results.addAll(scanSegments(results, region, extractBytes(bitmap), state, mode, steps));
            results.addAll(scanSegmentsWithWidth(results, region, extractInvertedBytes(bitmap),
                    state, mode, null));
            return results;
        }
    }
}
