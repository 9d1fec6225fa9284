/*
 * Scan-line strategy that samples the image along each corner's second line, turns the samples
 * into an edge map and passes it, with the decoders, to the inherited segment collection.
 * computeCount sizes the work from the total path length and a direction weight.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.binarization.Binarizer;
import com.belvovio.signature.internal.binarization.ImageFilters;
import com.belvovio.signature.internal.binarization.LineSampling;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.ArrayList;
import java.util.List;

class ScanLineDecoder extends ScanStrategies.HatchStrategy {

	public ScanLineDecoder(ByteBitmap2 bitmap, List<PointPair2> corners, List<AbstractDecoder> decoders, boolean horizontal,
			boolean vertical, boolean reverse, boolean alternate, AbortCheck abort) {
		super(bitmap, corners, decoders, horizontal, vertical, reverse, alternate, abort);
	}

	/**
	 * Filters with the default mode, resamples to twice the filtered length, binarizes, then marks
	 * edges; each step consumes the bytes of the step before it.
	 */
	protected static byte[] prepareBytes(ByteBitmap2 bitmap) {
		byte[] sobel = ImageFilters.applyFilter(bitmap.data, ImageFilters.DEFAULT_MODE);
		byte[] data = Binarizer.resampleNearest(sobel, 2 * sobel.length);
		byte[] binary = Binarizer.binarize(data);
		byte[] edges = Binarizer.markEdges(binary, false);
		return edges;
	}

	@Override
	protected int computeCount() {
		double len = measureLength(paths);
		float weight = computeWeight(horizontal, vertical, reverse);
		// The weight from the enabled directions is doubled before the length is converted to a
		// count.
		return toCount(len, weight * 2f, 2000);
	}

	@Override
	protected List<DecodeResult> buildPaths(List<AbstractDecoder> decoders, PointPair2 corner) {
		// The sampled line becomes a one-line bitmap, and its edge map, not its raw samples, is
		// what collectSegments receives.
		ByteBitmap2 line = LineSampling.sampleLineBilinearByLength(source, corner.start2, corner.end2, 2, (byte) (255));
		List<DecodeResult> result = new ArrayList<DecodeResult>();
		List<DecodeResult> segments = collectSegments(corner, prepareBytes(line), decoders, result, false, horizontal,
				vertical, mirrored, 1);
		result.addAll(segments);
		return result;
	}
}
