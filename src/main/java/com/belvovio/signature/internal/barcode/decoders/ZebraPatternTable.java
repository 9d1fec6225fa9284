/*
 * Pattern table whose entries must all share the element count and width sum of the first pattern.
 * Each pattern is measured to a code, and the first pattern seen for a code keeps its value.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

/**
 * Specialized pattern set container for linear patterns.
 */
class ZebraPatternTable extends ScanAccumulator {
	/**
	 * Create a modified pattern table.
	 */
	public ZebraPatternTable(GenericList<ScanPattern> patterns, SingleDecodeType symbology) {
		super(patterns.getItem(0).bytes.length, patterns.getItem(0).sum, symbology);
		for (int index = 0; index < patterns.size(); ++index) {
			this.addPattern(patterns.getItem(index));
		}

	}
	/**
	 * Add a pattern to the internal pattern table.
	 */
	public void addPattern(ScanPattern pattern) {
		// A pattern with another sum or element count throws ArgumentException2, which also aborts
		// the constructor partway through the list.
		if (this.baseValue != pattern.sum)
			throw new ArgumentException2("Zebra width must be the same.");
		if (this.width != pattern.bytes.length) {
			throw new ArgumentException2("Zebra count must be the same.");
		}

		int code = this.measure(pattern.bytes);
		// Duplicate codes are ignored: the earlier value stays, and the extremes are updated only
		// for new codes.
		if (!this.frequencies.contains(code)) {
			this.frequencies.put(code, pattern.start);
			this.updateExtremes(pattern.bytes);
		}

	}
}
