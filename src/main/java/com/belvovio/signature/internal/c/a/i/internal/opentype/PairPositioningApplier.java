/*
 * Applies a class-based pair adjustment. The glyph at currentPosition[0] must be in the coverage,
 * and it is paired with the next glyph that the layout flags do not skip. Both glyphs are mapped
 * to classes, and the matching PairAdjustment adds value records to one or both glyphs.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;

class PairPositioningApplier implements ChartContext {
	private PairPositioningFormat2Table pairTable;
	private LayoutTable2 layout;

	PairPositioningApplier(PairPositioningFormat2Table pairTable, LayoutTable2 layout) {
		this.pairTable = pairTable;
		this.layout = layout;
	}

	@Override
	public boolean apply(GlyphRun2 glyphRun, int[] currentPosition) {
		// coverage lookup of the first glyph
		int firstCoverageIndex = pairTable.getCoverage().getCoverageIndex(glyphRun.getGlyph(currentPosition[0]).getGlyphId());
		if (firstCoverageIndex == -1) {
			return false;
		}

		// find the next glyph in the sequence
		for (int i = currentPosition[0]; ++i != glyphRun.getGlyphCount();) {
			// skip glyphs ignored by the lookup flags
			if (LookupHelper.shouldSkipGlyph(glyphRun.getGlyph(i).getGlyphId(), glyphRun.getFont().getTables().getGdef(),
					layout, layout.getCoverage())) {
				continue;
			}

			// class lookup of first glyph in class def 1 table
			int class1 = pairTable.getClassDef1().getClass(glyphRun.getGlyph(currentPosition[0]).getGlyphId());
			// A covered first glyph that has no class is treated as a malformed font and throws.
			if (class1 == -1) {
				throw new FontFormatException3(StringFormatter.format(StringFormatter.join(new String[]{"First glyph in pair with ID={0} presents in coverage but doesn't ",
						"presents in class definition table"}), new Object[]{glyphRun.getGlyph(currentPosition[0]).getGlyphId()}));
			}

			// class lookup of second glyph in class def 2 table
			int class2 = pairTable.getClassDef2().getClass(glyphRun.getGlyph(i).getGlyphId());
			if (class2 == -1) {
				// no entry in class def 2 means no pair found
				return false;
			}

			// Only the first glyph that is not skipped is tried; classes outside the counts return
			// false without looking further.
			if (class1 < pairTable.getClass1Count() && class2 < pairTable.getClass2Count()) {
				return applyPairValues(glyphRun, currentPosition, class1, class2, i);
			}

			return false;
		}

		return false;
	}

	private boolean applyPairValues(GlyphRun2 glyphRun, int[] currentPosition, int class1, int class2, int i) {
		boolean applied = false;

		PairAdjustment pairValues = pairTable.getPairSets()[class1].getPairs()[class2];

		if (TypeHelper.toFlag(pairTable.getValueFormat1(), 8) != 0) {
			LookupHelper.addValueRecord(pairValues.getFirst(), glyphRun.getGlyph(currentPosition[0]).getPosition(),
					glyphRun);
			if (applied != true) {
				applied = true;
			}
		}

		if (TypeHelper.toFlag(pairTable.getValueFormat2(), 8) != 0) {
			LookupHelper.addValueRecord(pairValues.getSecond(), glyphRun.getGlyph(i).getPosition(),
					glyphRun);
			if (applied != true) {
				applied = true;
			}

			// This moves past the second glyph when it was adjusted: with the first glyph at 3 and
			// the second at 5, the position becomes 6, or 5 when valueFormat2 is zero, even if
			// nothing was applied.
			i++;
		}

		currentPosition[0] = i;

		return applied;
	}
}
