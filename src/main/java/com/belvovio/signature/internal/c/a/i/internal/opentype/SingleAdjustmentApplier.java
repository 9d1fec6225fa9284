/*
 * Adds one shared value record to the glyph at currentPosition[0] when that glyph is in the
 * coverage and the value format is non-zero, then moves the position on by one; otherwise it
 * leaves the position alone and returns false.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class SingleAdjustmentApplier implements ChartContext {
	private SingleAdjustmentFormat1Table table;
	private LayoutTable2 layout;

	SingleAdjustmentApplier(SingleAdjustmentFormat1Table table, LayoutTable2 layout) {
		this.table = table;
		this.layout = layout;
	}

	@Override
	public boolean apply(GlyphRun2 glyphRun, int[] currentPosition) {
		if (!table.getCoverage().containsGlyph(glyphRun.getGlyph(currentPosition[0]).getGlyphId())) {
			return false;
		}

		if (TypeHelper.toFlag(table.getValueFormat(), 8) == 0) {
			return false;
		}

		LookupHelper.addValueRecord(table.getValue(), glyphRun.getGlyph(currentPosition[0]).getPosition(), glyphRun);
		currentPosition[0]++;

		return true;
	}
}
