/*
 * Loads a class-based chained context subtable: a coverage table for the first input glyph, class
 * definition tables for the backtrack, input and lookahead glyphs, and a list of class sets. The
 * getters return null tables and an empty class set list until load has run. ChainContextLookup
 * wraps each loaded instance in a ChainContextApplier.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.runtime.engine.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class ChainContextFormat2Table extends LookupSubtable {
	protected CoverageTable coverage;
	/**
	 * Stays null when the stored offset is zero; the same holds for lookaheadClassDef.
	 */
	protected ClassDefTable backtrackClassDef = null;
	protected ClassDefTable inputClassDef;
	protected ClassDefTable lookaheadClassDef = null;

	/**
	 * Indexed by position in the offset list; a zero offset leaves a null entry so later indices
	 * still line up.
	 */
	protected List<ClassDefList> classSets = new List<ClassDefList>();

	ChainContextFormat2Table(long offset, int format) {
		super(offset, format);
	}

	public CoverageTable getCoverage() {
		return coverage;
	}

	public ClassDefTable getBacktrackClassDef() {
		return backtrackClassDef;
	}

	public ClassDefTable getInputClassDef() {
		return inputClassDef;
	}

	public ClassDefTable getLookaheadClassDef() {
		return lookaheadClassDef;
	}

	public int getClassSetCount() {
		return classSets.size();
	}

	public ClassDefList getClassSet(int index) {
		return classSets.get_Item(index);
	}

	public ClassDefList[] getClassSets() {
		return classSets.toArray(new ClassDefList[0]);
	}

	@Override
	String getDescription() {
		return "Chain context positioning Format 2";
	}

	@Override
	void load(FontDataReader reader) {
		// position the reader just past the subtable format field
		if (reader.getPosition() != TypeHelper.toLong(

				(TypeHelper.toLong(offset, 10) + 2), 10)) {
			reader.seek(TypeHelper.toOffset((TypeHelper.toLong(offset, 10) + 2), 10));
		}

		int inputCoverageOffset = TypeHelper.toCount(reader.readUShort(), 8);
		int backtrackSequenceOffset = TypeHelper.toCount(reader.readUShort(), 8);
		int inputSequenceOffset = TypeHelper.toCount(reader.readUShort(), 8);
		int lookaheadSequenceOffset = TypeHelper.toCount(reader.readUShort(), 8);

		// Read directly after the four header fields, before any nested table is loaded.
		List<Integer> offsets = readIntList(reader);
		coverage = OtTable
				.<CoverageTable>readTable(new CoverageTable(TypeHelper.<Integer>toOffset(offset, 10), inputCoverageOffset),
						reader);
		if (backtrackSequenceOffset != 0) {
			backtrackClassDef = OtTable.<ClassDefTable>readTable(
					new ClassDefTable(TypeHelper.<Integer>toOffset(offset, 10), backtrackSequenceOffset), reader);
		}

		inputClassDef = OtTable.<ClassDefTable>readTable(
				new ClassDefTable(TypeHelper.<Integer>toOffset(offset, 10), inputSequenceOffset), reader);
		if (lookaheadSequenceOffset != 0) {
			lookaheadClassDef = OtTable.<ClassDefTable>readTable(
					new ClassDefTable(TypeHelper.<Integer>toOffset(offset, 10), lookaheadSequenceOffset), reader);
		}

		// Each offset is added to the subtable start; for example a subtable at 1000 with a class
		// set offset of 40 gives a ClassDefList at 1040.
		for (int i = 0; i < offsets.size(); i++) {

			int classSetOffset = offsets.get_Item(i);
			if (TypeHelper.toFlag(classSetOffset, 8) == 0) {
				classSets.addItem(null); // empty
			} else {
				classSets.addItem(OtTable.<ClassDefList>readTable(new ClassDefList(
						TypeHelper.<Integer>toOffset((TypeHelper.toLong(offset, 10) + TypeHelper.toLong(classSetOffset, 8)), 10)),
						reader));
			}
		}
	}
}
