/*
 * Applies a mark-to-base subtable to one glyph. The glyph at currentPosition[0] must be a covered
 * mark, and the nearest preceding glyph that is not skipped must be a covered base. attachMark
 * then sets the mark's placement from the two anchors. When the layout version is 6,
 * applyWithClassCheck skips glyphs by layout.getCoverage() instead of LookupFlags(8) and also
 * checks the base's GDEF class.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class MarkToBaseApplier implements ChartContext {
	private MarkToBaseTable table;
	private LayoutTable2 layout;

	MarkToBaseApplier(MarkToBaseTable table, LayoutTable2 layout) {
		this.table = table;
		this.layout = layout;
	}

	@Override
	public boolean apply(GlyphRun2 glyphRun, int[] currentPosition) {
		if (TypeHelper.toFlag(layout.getVersion(), 8) == 6) {
			return applyWithClassCheck(glyphRun, currentPosition);
		}
		int markCoverageIndex = table.getMarkCoverage().getCoverageIndex(glyphRun.getGlyph(currentPosition[0]).getGlyphId());
		if (markCoverageIndex == -1) {
			return false;
		}

		// should be the first preceding glyph, a candidate for base
		for (int i = currentPosition[0]; i-- != 0;) {
			if (LookupHelper.shouldSkipGlyph(glyphRun.getGlyph(i).getGlyphId(), glyphRun.getFont().getTables().getGdef(), layout,
					new LookupFlags(8)))
				continue;

			int baseCoverageIndex = table.getBaseCoverage().getCoverageIndex(glyphRun.getGlyph(i).getGlyphId());
			// Only the first glyph that is not skipped is tested; if it is not a covered base, the
			// search stops instead of looking further back.
			if (baseCoverageIndex == -1) {
				return false;
			}

			return attachMark(glyphRun, markCoverageIndex, baseCoverageIndex, currentPosition, i);
		}

		return false;
	}

	private boolean attachMark(GlyphRun2 glyphRun, int markCoverageIndex, int baseCoverageIndex, int[] currentPosition,
			int baseIndex) {
		MarkRecord markRecord = table.getMarkArray().getSubtable(markCoverageIndex);
		// One-element arrays act as out parameters for computeAnchorOffsets.
		int[] markAX = {0};
		int[] markAY = {0};
		LookupHelper.computeAnchorOffsets(markRecord.getAnchor(), glyphRun, markAX, markAY);
		int markAnchorX = markAX[0];
		int markAnchorY = markAY[0];

		BaseRecordTable baseRecord = table.getBaseArray().getBaseRecord(baseCoverageIndex);
		int[] baseX = {0};
		int[] baseY = {0};
		// The mark record's anchor index selects which of the base record's anchors the mark
		// aligns with.
		LookupHelper.computeAnchorOffsets(baseRecord.getAnchor(markRecord.getAnchorIndex()), glyphRun, baseX, baseY);
		int baseAnchorX = baseX[0];
		int baseAnchorY = baseY[0];

		// Placement is set, not added: base anchor minus mark anchor minus the base glyph's
		// advance, for example 300 - 50 - 500 = -200.
		glyphRun.getGlyph(currentPosition[0]).getPosition().setXPlacement(baseAnchorX - markAnchorX
				- TypeHelper.toCount((double) glyphRun.getFont().getHorizontalMetrics().getAdvance(glyphRun.getGlyph(baseIndex).getGlyphId()), 14));
		glyphRun.getGlyph(currentPosition[0]).getPosition().setYPlacement(baseAnchorY - markAnchorY);
		// Zeroing both advances keeps the mark from shifting the glyphs that follow it.
		glyphRun.getGlyph(currentPosition[0]).getPosition().setXAdvance(0);
		glyphRun.getGlyph(currentPosition[0]).getPosition().setYAdvance(0);

		currentPosition[0]++;

		return true;
	}

	private boolean applyWithClassCheck(GlyphRun2 glyphRun, int[] currentPosition) {
		int markCoverageIndex = table.getMarkCoverage().getCoverageIndex(glyphRun.getGlyph(currentPosition[0]).getGlyphId());
		if (markCoverageIndex == -1) {
			return false;
		}

		// should be the first preceding glyph, a candidate for base
		for (int i = currentPosition[0]; i-- != 0;) {
			if (LookupHelper.shouldSkipGlyph(glyphRun.getGlyph(i).getGlyphId(), glyphRun.getFont().getTables().getGdef(), layout,
					layout.getCoverage()))
				continue;

			// Here the first glyph that is not skipped must also have GDEF class 3, otherwise no
			// attachment is made.
			if (GdefTable
					.toGlyphClass(glyphRun.getFont().getTables().getGdef().getGlyphClassDef().getClass(glyphRun.getGlyph(i).getGlyphId())) != 3) {
				return false;
			}

			int baseCoverageIndex = table.getBaseCoverage().getCoverageIndex(glyphRun.getGlyph(i).getGlyphId());
			if (baseCoverageIndex == -1) {
				return false;
			}

			return attachMark(glyphRun, markCoverageIndex, baseCoverageIndex, currentPosition, i);
		}

		return false;
	}
}
