/*
 * Decodes barcode candidates by reading pixels along straight segments: each segment is sampled
 * with the line rasterizer, then the samples are prepared and decoded by the inherited scanner
 * routines. A single segment is handled directly. A list of segments goes through a scan task
 * whose per-segment step repeats the same sample, prepare and decode chain using the task's image,
 * mode and token array.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.thirdparty.codec.barcode.internal.binarization.PointPair;
import com.belvovio.signature.internal.thirdparty.codec.barcode.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.List;

class LineScanHelper extends BarcodeScanner
{

	public static List<ResultMerger> scanSegment(ByteBitmap input, PointPair segment, ScoreModel tracker, int scanOptions, int[] requestedTypeArray)
	{
		// The null first argument and the 255 byte given to the sampler match the task path below,
		// so both entry points treat one segment the same way.
		return decodeSamples(null, segment, prepareSamples(LineRasterizer.sampleLine(input, segment.start, segment.end, (byte)255)), tracker, scanOptions, requestedTypeArray);
	}

	public static List<ResultMerger> scanSegments(ByteBitmap input, List<PointPair> segments, ScoreModel tracker, int scanOptions, int[] requestedTypeArray, AbortCheck settings)
	{
		// The abort check is handed to the task, and the iteration over segments and the combining
		// of results are left to its inherited execute.
		List<ResultMerger> scanResult = new LineScanTask(input, segments, tracker, scanOptions, requestedTypeArray, settings).execute();
		return scanResult;
	}

	static class LineScanTask extends BarcodeScanner.ScanTask
	{
		public LineScanTask(ByteBitmap input, List<PointPair> segments, ScoreModel tracker, int scanOptions, int[] requestedTypeArray, AbortCheck settings)
		{
			super(input, segments, tracker, scanOptions, requestedTypeArray, settings);
		}

		@Override
		protected List<ResultMerger> scanRegion(ScoreModel tracker, PointPair segment)
		{
			return BarcodeScanner.decodeSamples(null, segment,
					BarcodeScanner.prepareSamples(LineRasterizer.sampleLine(image, segment.start, segment.end, (byte)255)), tracker, mode,
					tokenArray);
		}
	}

}
