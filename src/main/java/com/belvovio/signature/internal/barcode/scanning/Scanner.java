/*
 * Contract for a scanning stage that turns sampled lines of a bitmap into candidate states,
 * narrows them against an existing result and evaluates them into one result; nextScanner returns
 * another Scanner, so stages can be chained.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.thirdparty.codec.barcode.internal.binarization.PointPair;
import com.belvovio.signature.internal.thirdparty.codec.barcode.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.List;

public interface Scanner
{
	List<ResultMerger> scan(ByteBitmap input, List<PointPair> lines);

	ClusterParams getTracker();

	List<ResultMerger> refine(List<ResultMerger> states, BarcodeResult source);

	BarcodeResult evaluate(List<ResultMerger> states, ByteBitmap input);

	AbortCheck getSettings();

	Scanner nextScanner();
}
