/*
 * Supplies the fixed decoding setup that the contour scan reads: a pattern decoder, an expected
 * barcode kind, and constant ratio, offset and step values. SpacingFilter.defaults() returns the
 * shared DEFAULT instance, so every filter using it sees its public fields, and changing decoder
 * or decodeType there changes them all.
 */
package com.belvovio.signature.internal.c.a.b.internal.contour;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.barcode.scanning.ChecksumBytes;
import com.belvovio.signature.internal.barcode.scanning.ZebraPattern;

import java.util.ArrayList;
import java.util.List;

class DecodeContext 
{
	public final static DecodeContext DEFAULT = new DecodeContext();

	/**
	 * Decoder to be used for current scan
	 */
	public ZebraPattern decoder;

	/**
	 * Kind of barcode that is expected
	 */
	public SingleDecodeType decodeType = DecodeType.NONE;

	public float getMinRatio() {
		return 0.82f;
	}

	public float getMaxRatio() {
		return 0.65f;
	}

	public float getOffset() {
		return 0.0f;
	}

	public int getStepCount() {
		return 1;
	}

	public DecodeContext() {
		// This replaces the NONE from the field initializer, which runs before this body, so the
		// decoder below is built with QR.
		this.decodeType = DecodeType.QR;

		final List<ChecksumBytes> segments = new ArrayList<ChecksumBytes>();
		segments.add(new ChecksumBytes(new byte[] { 1, 1, 3, 1, 1 }, 1));
		this.decoder = new ZebraPattern(segments, decodeType);
	}
}
