/*
 * Loads a table of boundary values and range records at the reader's offset, then checks the
 * ranges against count with checkSequenceIndices.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class CoverageRangeTable extends RuleTable {
	private int count;
	private ItemList2<RuleRecord> ranges = new ItemList2<RuleRecord>();
	private ItemList2<Integer> boundaries = new ItemList2<Integer>();

	@Override
	void load(BinaryReader reader) {
		reader.setPosition(offset & 0xFFFFFFFFL);
		count = reader.readUInt16() & 0xFFFF;
		int rangeCount = reader.readUInt16() & 0xFFFF;

		// Reads count minus one boundaries, so count 4 reads three and a count of 0 or 1 reads
		// none.
		for (int i = 0; i < count - 1; i++) {
			boundaries.addItem(reader.readUInt16());
		}

		for (int i = 0; i < rangeCount; i++) {
			// Java evaluates arguments left to right, so each RuleRecord gets two consecutive
			// 16-bit values in stream order.
			ranges.addItem(new RuleRecord(reader.readUInt16(), reader.readUInt16()));
		}
		checkSequenceIndices(ranges, count);
	}
}
