/*
 * Score model for MicroPDF417 scanning that merges run segments into scan results using the shared
 * default decode settings and the reader built from both code tables. It holds no state, so next
 * and the copy constructor just make a fresh instance.
 */
package com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf;

import com.belvovio.signature.internal.thirdparty.barcode.engine.internal.binarization.RunLengths;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;
import com.belvovio.signature.internal.barcode.scanning.SegmentMerger;

import java.util.List;

/**
 * Score model that groups run segments using the default decode settings.
 */
class ScanContext implements ScoreModel {
	protected DecodeSettings getSettings() {
		return DecodeSettings.DEFAULT;
	}

	public ScanContext() {
	}

	public ScanContext(ScanContext other) {
	}

    /**
     * Passes a minimum count of 1, thresholds of 0.5 and 0.82, and a last argument of 0.
     */
    @Override
    public List<ScanResult> group(List<RunLengths.RunSegment> segments) {
        DecodeSettings settings = getSettings();
        return SegmentMerger.merge(segments, settings.reader,
                settings.getMinimumCount(),
                settings.getLowThreshold(),
                settings.getHighThreshold(),
                0.0F);
    }
	
	@Override
	public double getScore() {
		// Constant score, the same for every instance.
		return 4.0;
	}
	
	@Override
	public ScoreModel next() {
		return new ScanContext(this);
	}
}
