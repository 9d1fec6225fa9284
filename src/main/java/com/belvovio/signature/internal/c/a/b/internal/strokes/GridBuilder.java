/*
 * Groups run segments for the scanning code by handing them, with the shared DetectionDefaults
 * values, to SegmentMerger.mergeSegments. It holds no state: next returns a fresh GridBuilder and
 * getScore always reports 4.0.
 */
package com.belvovio.signature.internal.c.a.b.internal.strokes;

import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;
import com.belvovio.signature.internal.barcode.scanning.SegmentMerger;

import java.util.List;

class GridBuilder implements ScoreModel {
    public GridBuilder() {
    }

    public GridBuilder(GridBuilder other) {
    }

    @Override 
    public List<ScanResult> group(List<LineUtil.RunSegment> runs) {
        DetectionDefaults defaults = defaults();
        return SegmentMerger.mergeSegments(runs, defaults.decoder, defaults.getSize(), defaults.getMinScore(), defaults.getMaxScore(), 0.0f);
    }

    /**
     * Subclasses may override this to change every value group passes on; the base returns the one
     * shared instance.
     */
    protected DetectionDefaults defaults() {
        return DetectionDefaults.DEFAULT;
    }

    @Override
    public ScoreModel next() {
        return new GridBuilder(this);
    }

    @Override 
    public double getScore() {
        return 4.0d;
    }
}
