/*
 * Extends a decode candidate with an image region, left null until set, and an integer-to-integer
 * count map that starts empty.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.collections2.Dictionary2;

class RegionDecodeCandidate extends DecodeCandidate
{
	public ByteBitmap2 region = null;
	public Dictionary2<Integer, Integer> counts = new Dictionary2<Integer, Integer>();

	public RegionDecodeCandidate(ScanPattern index, SingleDecodeType type)
		
	{
		super(index, type);
	}
}
