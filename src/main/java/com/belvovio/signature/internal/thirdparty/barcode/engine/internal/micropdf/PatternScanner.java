/*
 * Scans each line region of an image for MicroPDF417 patterns by running four segment passes over
 * the pixels sampled along the line. scan creates a fresh ScanContext as the score model and hands
 * it, with the pass count as mode and step sizes {1}, to a PatternScanTask. That task's execute
 * calls scanRegion for each region. copy returns a new scanner with default sizes rather than this
 * instance's.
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

public class PatternScanner extends BarcodeScanner implements ScanStrategy {
	protected int[] sizes = new int[] { 1 };

	@Override
	public ScanStrategy copy() {
		return (new PatternScanner());
	}

	@Override
	public List<ScanResult> scan(ByteBitmap2 image, List<PointPair2> regions, int passes, AbortCheck abortToken)
    {
		ScanContext model = new ScanContext();
		return new PatternScanTask(image, regions, model, passes, this.sizes, abortToken).execute();
	}

	// Implementation of scan task
	protected static class PatternScanTask extends BarcodeScanner.ScanTask {
        @Override
		protected List<ScanResult> scanRegion(ScoreModel state, PointPair2 region)
        {
			// Samples the pixels between the region's two end points into a bitmap, passing 0xFF
			// as the fill byte.
			ByteBitmap2 bitmap = LineRasterizer.extractRegion(image, region.first.toPoint(), region.second.toPoint(), (byte)0xFF);
			List<ScanResult> results = new ArrayList<ScanResult>();
			// The plain bytes are scanned first, using the step sizes. The inverted bytes and the
			// two layer-2 extractions follow without steps, and each call receives the results
			// gathered so far.
			results.addAll(BarcodeScanner.scanSegments(results, region, extractBytes(bitmap), state, mode, steps));
			results.addAll(BarcodeScanner.scanSegmentsWithWidth(results, region, extractInvertedBytes(bitmap),
					state, mode, null));
			results.addAll(scanSegmentsWithWidth(
					results, region,
					extractLayer(bitmap, 2, false),
					state, mode, null));
			results.addAll(BarcodeScanner.scanSegmentsWithWidth(results, region, extractLayer(bitmap, 2, true),
					state, mode, null));
			return results;
		}

		public PatternScanTask(ByteBitmap2 image, List<PointPair2> region, ScoreModel state, int mode, int[] steps,
				AbortCheck abortToken) {
			super(image, region, state, mode, steps, abortToken);
		}
	}
}
