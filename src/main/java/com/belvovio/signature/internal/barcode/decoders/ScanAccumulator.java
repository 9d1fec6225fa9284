/*
 * Tracks, for each position, the smallest and largest byte ratios seen across scans of a fixed
 * width. The constructor seeds each minimum with baseValue and each maximum with 0, and
 * updateExtremes widens those bounds. measure turns runs into bits using the same baseValue.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.collections2.Dictionary2;

abstract class ScanAccumulator {
	public int width = 0;
	public int baseValue = 0;
	public SingleDecodeType decodeType = DecodeType.NONE;
	public Dictionary2<Integer, Integer> frequencies = new Dictionary2<Integer, Integer>();
	public byte[] minValues = null;
	public byte[] maxValues = null;

	
	public ScanAccumulator(int scanSize, int value, SingleDecodeType type) {
		this.width = scanSize;
		this.baseValue = value;
		this.decodeType = type;
		this.minValues = new byte[this.width];
		this.maxValues = new byte[this.width];
		for (int i = 0; i < this.width; i++) {
			// The minimum starts at baseValue cast to a byte, so only its low 8 bits are kept.
			this.minValues[i] = (byte) this.baseValue;
			this.maxValues[i] = (byte) 0;
		}
	}


	protected void updateExtremes(byte[] ratios) {
		for (int i = 0; i < ratios.length; i++) {
			byte b = ratios[i];
			// Bytes are compared unsigned through & 255, so a byte of -56 counts as 200 and can
			// raise the maximum past 127. ratios must be no longer than width, or indexing the
			// bounds fails.
			if ((b & 255) < (this.minValues[i] & 255)) {
				this.minValues[i] = b;
			}
			if ((this.maxValues[i] & 255) < (b & 255)) {
				this.maxValues[i] = b;
			}
		}
	}

	
	public int measure(byte[] ratios) {
		return RowDecoder.bitsFromRuns(ratios, this.baseValue);
	}

}
