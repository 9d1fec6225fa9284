package com.belvovio.signature.internal.thirdparty.barcode.engine.internal.micropdf;

import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;

import java.util.List;

/**
 * Defines the contract for a barcode scanning strategy.
 *
 * <p>
 * Implementations scan the given regions of an image and return a list of
 * {@link ScanResult} objects.
 * </p>
 *
 */
public interface ScanStrategy {

	/**
	 * Scans the image using the given regions.
	 *
	 * @param image      the source image bitmap
	 * @param clusters   regions to scan
	 * @param passes     mode value forwarded to the scan task
	 * @param abortCheck abort token for cooperative cancellation
	 * @return list of scan results
	 */
	List<ScanResult> scan(ByteBitmap2 image, List<PointPair2> clusters, int passes, AbortCheck abortCheck);

	/**
	 * Creates a new instance of this scanning strategy.
	 *
	 * @return a new strategy instance
	 */
	ScanStrategy copy();
}
