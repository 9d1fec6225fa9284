/*
 * Loads a mark-to-base subtable from five header ushorts. It loads the mark and base coverages,
 * the mark array as a SubtableSet, and a base array sized by base glyph count and class count. The
 * mark array must hold exactly as many entries as the mark coverage has glyphs; otherwise a
 * ValidationException is thrown and the base array is never loaded.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class MarkToBaseSubtable extends LookupSubtable {
	private CoverageTable markCoverage;
	private CoverageTable baseCoverage;
	private SubtableSet markArray;
	private BaseArrayTable baseArray;
	private int classCount;

	MarkToBaseSubtable(long offset, int format) {
		super(offset, format);
	}

	@Override
	String getTypeName() {
		return "Lookup mark to base";
	}

	@Override
	void load(BinaryReader s) {
		// Skips the format value already read by the loader.
		if (s.getPosition() != ((this.offset & 4294967295L) + 2L & 4294967295L)) {
			s.setPosition((this.offset & 4294967295L) + 2L & 4294967295L);
		}

		int markCoverageOffset = s.readUInt16();
		int baseCoverageOffset = s.readUInt16();
		this.classCount = s.readUInt16() & 65535;
		int markArrayOffset = s.readUInt16() & 65535;
		int baseArrayOffset = s.readUInt16() & 65535;
		this.markCoverage = OpenTypeTable.loadTable(new CoverageTable(this.offset & 4294967295L, markCoverageOffset & 65535), s);
		this.baseCoverage = OpenTypeTable.loadTable(new CoverageTable(this.offset & 4294967295L, baseCoverageOffset & 65535), s);
		// Unlike the coverages, the arrays are built from one absolute position: the subtable
		// offset plus the array offset.
		this.markArray = OpenTypeTable.loadTable(new SubtableSet((this.offset & 4294967295L) + (long) markArrayOffset & 4294967295L), s);
		// Both coverages must load before this check and before the base array, whose size comes
		// from baseCoverage.
		if (this.markArray.getSubtableCount() != this.markCoverage.getGlyphCount()) {
			throw new ValidationException(StringUtils.format("Length in glyphs for MarkCoverage={0}and MarkArray={1} differs but must be the same for {2}", new Object[]{Integer.valueOf(this.markCoverage.getGlyphCount()), Integer.valueOf(this.markArray.getSubtableCount()), this.getTypeName()}));
		}
		// For example, three base glyphs and two classes are passed as 3 and 2 to BaseArrayTable.
		this.baseArray = OpenTypeTable.loadTable(new BaseArrayTable((this.offset & 4294967295L) + (long) baseArrayOffset & 4294967295L, this.baseCoverage.getGlyphCount(), this.classCount), s);
	}
}
