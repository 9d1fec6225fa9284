/*
 * Loads format 2 of a chained-context subtable: four header offsets, an array of rule-set offsets,
 * then a coverage table, up to three class-definition tables and one PairSetTable per rule-set
 * offset. Child tables are built from this subtable's offset plus a relative offset. Backtrack and
 * lookahead class definitions stay null when their offset is zero, and zero rule-set offsets add
 * null entries.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ChainContextFormat2 extends LookupSubtable {
	protected CoverageTable coverage;
	protected ClassDefTable backtrackClassDef = null;
	protected ClassDefTable inputClassDef;
	protected ClassDefTable lookaheadClassDef = null;
	protected ItemList2<PairSetTable> ruleSets = new ItemList2<PairSetTable>();

	ChainContextFormat2(long offset, int format) {
		super(offset, format);
	}

	@Override
	String getTypeName() {
		return "Chain context positioning Format 2";
	}

	@Override
	void load(BinaryReader s) {
		// The header begins two bytes past the subtable start, after the format value that
		// LookupSubtableLoader has already read; the reader seeks only when it is not already
		// there.
		if (s.getPosition() != ((this.offset & 4294967295L) + 2L & 4294967295L)) {
			s.setPosition((this.offset & 4294967295L) + 2L & 4294967295L);
		}

		int coverageOffset = s.readUInt16() & 65535;
		int backtrackOffset = s.readUInt16() & 65535;
		int inputOffset = s.readUInt16() & 65535;
		int lookaheadOffset = s.readUInt16() & 65535;
		// The rule-set offsets are read right after the header and before any child table is
		// loaded, while the reader still sits at the array.
		ItemList2<Integer> offsets = readUshortArray(s);
		this.coverage = OpenTypeTable.loadTable(new CoverageTable(this.offset & 4294967295L, coverageOffset), s);
		if (backtrackOffset != 0)
			this.backtrackClassDef = OpenTypeTable.loadTable(new ClassDefTable(this.offset & 4294967295L, backtrackOffset), s);
		this.inputClassDef = OpenTypeTable.loadTable(new ClassDefTable(this.offset & 4294967295L, inputOffset), s);
		if (lookaheadOffset != 0)
			this.lookaheadClassDef = OpenTypeTable.loadTable(new ClassDefTable(this.offset & 4294967295L, lookaheadOffset), s);
		for (int i = 0; i < offsets.size(); i++) {
			int offset = offsets.get_Item(i);
			// A zero offset stores a null, so each list index still matches its position in the
			// offset array.
			if ((offset & 65535) == 0) {
				this.ruleSets.addItem((PairSetTable) null);
			} else {
				// The rule set sits at the subtable offset plus its entry, e.g. 0x200 + 0x30 =
				// 0x230.
				PairSetTable pst = OpenTypeTable.loadTable(new PairSetTable((this.offset & 4294967295L) + (offset & 65535) & 4294967295L), s);
				this.ruleSets.addItem(pst);
			}
		}
	}
}
