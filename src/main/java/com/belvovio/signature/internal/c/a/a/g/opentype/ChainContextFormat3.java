/*
 * Loads format 3 of a chained-context subtable. It reads three offset arrays (backtrack, input,
 * lookahead) and a counted list of lookup records, each built from two ushorts. It checks the
 * records against the input count, then loads one coverage table per offset into the matching
 * list. All raw arrays and records are read before any coverage table is loaded. The getters
 * return the lists themselves, so callers see and can change the loaded coverages.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.exceptions2.MissingGlyphException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class ChainContextFormat3 extends LookupSubtable {
	protected ItemList2<CoverageTable> backtrackCoverages = new ItemList2<CoverageTable>();
	protected ItemList2<CoverageTable> inputCoverages = new ItemList2<CoverageTable>();
	protected ItemList2<CoverageTable> lookaheadCoverages = new ItemList2<CoverageTable>();
	protected ItemList2<RuleRecord> lookupRecords = new ItemList2<RuleRecord>();

	ChainContextFormat3(long offset, int format) {
		super(offset, format);
	}

	public final ItemList2<CoverageTable> getBacktrackCoverages() {
		return backtrackCoverages;
	}

	public final ItemList2<CoverageTable> getInputCoverages() {
		return inputCoverages;
	}

	public final ItemList2<CoverageTable> getLookaheadCoverages() {
		return lookaheadCoverages;
	}

	@Override
	String getTypeName() {
		return "Chain context positioning Format 3";
	}

	@Override
	void load(BinaryReader s) {
		// Skips the format value already read by the loader and seeks only when the reader is
		// elsewhere.
		if (s.getPosition() != ((this.offset & 4294967295L) + 2L & 4294967295L)) {
			s.setPosition((this.offset & 4294967295L) + 2L & 4294967295L);
		}

		// The arrays are read as backtrack, then input, then lookahead. Changing this order
		// changes which list each coverage ends up in.
		ItemList2<Integer> backtrackOffsets = readUshortArray(s);
		ItemList2<Integer> inputOffsets = readUshortArray(s);
		ItemList2<Integer> lookaheadOffsets = readUshortArray(s);
		int recordCount = s.readUInt16();
		// A count of 65535 is rejected with the subtable's type name in the message; any other
		// count, including 0, is accepted.
		if (recordCount == 65535)
			throw new MissingGlyphException(StringUtils.format("Incorrect number of Lookup records in {0} subtable", new Object[]{getTypeName()}));
		// Java evaluates arguments left to right, so the first ushort of each record becomes the
		// first RuleRecord argument.
		for (int i = 0; i < (recordCount & 65535); i++)
			this.lookupRecords.addItem(new RuleRecord(s.readUInt16(), s.readUInt16()));
		// Sequence indices are checked against the input count before any coverage is loaded.
		RuleTable.checkSequenceIndices(this.lookupRecords, inputOffsets.size());
		// Each offset list is walked through its enumerator, and the finally disposes it when it
		// is Disposable, even if a coverage load throws.
		Iterator<Integer> offset1 = backtrackOffsets.getEnumerator();
		try {
			while (offset1.hasNext()) {
				// The boxed offset is converted to int and masked to unsigned 16 bits, and the
				// coverage is built from the subtable offset plus that relative offset.
				int offset2 = TypeUtils.castTo((Object) offset1.next(), int.class);
				getBacktrackCoverages()
						.addItem(OpenTypeTable.loadTable(new CoverageTable(((this.offset & 4294967295L)), (offset2 & 65535)), s));
			}
		} finally {
			if (TypeUtils.isInstanceOf(offset1, Disposable.class)) {
				((Disposable) offset1).dispose();
			}

		}
		// Input coverages load after all backtrack coverages, so each list keeps the order of its
		// own offset array.
		offset1 = inputOffsets.getEnumerator();
		try {
			while (offset1.hasNext()) {
				int offset2 = TypeUtils.castTo((Object) offset1.next(), int.class);
				getInputCoverages()
						.addItem(OpenTypeTable.loadTable(new CoverageTable(((this.offset & 4294967295L)), (offset2 & 65535)), s));
			}
		} finally {
			if (TypeUtils.isInstanceOf(offset1, Disposable.class)) {
				((Disposable) offset1).dispose();
			}

		}
		// Lookahead coverages are loaded last; an empty array leaves the list empty.
		offset1 = lookaheadOffsets.getEnumerator();
		try {
			while (offset1.hasNext()) {
				int offset2 = TypeUtils.castTo((Object) offset1.next(), int.class);
				getLookaheadCoverages()
						.addItem(OpenTypeTable.loadTable(new CoverageTable(((this.offset & 4294967295L)), (offset2 & 65535)), s));
			}
		} finally {
			if (TypeUtils.isInstanceOf(offset1, Disposable.class)) {
				((Disposable) offset1).dispose();
			}

		}
	}
}
