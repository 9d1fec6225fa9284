/*
 * Groups scan patterns under one decode type, seeded from a first pattern whose byte count and sum
 * become the candidate's length and offset.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

class DecodeCandidate
{
	public int length = 0;
	public int offset = 0;
	public SingleDecodeType decodeType = DecodeType.NONE;
	public GenericList<ScanPattern> candidates = new GenericList<ScanPattern>();

	public DecodeCandidate(ScanPattern index, SingleDecodeType type)
	{
		// length and offset are taken from the seeding pattern, and that same pattern becomes the
		// first entry in candidates.
		this.length = index.bytes.length;
		this.offset = index.sum;
		this.decodeType = type;
		this.candidates.append(index);
	}
}
