/*
 * Holds horizontal glyph metrics read from a reader: a run of full metric pairs, then bare left
 * side bearings for the remaining glyphs. getMetric merges both into one pair per glyph index.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HorizontalMetricsTable {
	public IntShortPair[] metrics;
	public short[] leftSideBearings;

	static {
		// Registers how TypeHelper creates IntShortPair instances.
		TypeHelper.registerFactory(IntShortPair.class, new Factory() {
			public IntShortPair create() {
				return new IntShortPair();
			}

			@Override
			public Object createObject() {
				return create();
			}
		});
	}

	public HorizontalMetricsTable(ReverseByteReader reader, int number_of_h_metrics, int num_glyphs) {
		this.metrics = new IntShortPair[Math.max(0, number_of_h_metrics)];
		for (int i = 0; i < this.metrics.length; i++) {
			this.metrics[i] = new IntShortPair(reader);
		}
		// With 3 metrics and 5 glyphs, 2 bearings remain. A negative difference gives an empty
		// array.
		this.leftSideBearings = new short[Math.max(0, num_glyphs - this.metrics.length)];
		for (int i = 0; i < this.leftSideBearings.length; i++) {
			this.leftSideBearings[i] = reader.readReversedShort();
		}
	}

	public final IntShortPair getMetric(int index) {
		if (index < this.metrics.length)
			return this.metrics[index];
		else {
			// Glyphs past the metrics array reuse the last metric with their own left side bearing
			IntShortPair copy = this.metrics[this.metrics.length - 1].copy();
			short leftSideBearing = 0;
			// With 3 metrics and 2 bearings, index 4 takes bearing 1, while index 6 falls outside
			// the array and gets 0.
			if (index - this.metrics.length < this.leftSideBearings.length)
				leftSideBearing = this.leftSideBearings[index - this.metrics.length];
			return new IntShortPair(copy.number, leftSideBearing);
		}
	}

}
