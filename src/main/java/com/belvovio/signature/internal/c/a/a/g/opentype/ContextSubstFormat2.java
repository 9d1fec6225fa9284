/*
 * Loads a format 2 context substitution subtable, made of a coverage table, a class definition
 * table and rule sets. load() reads the coverage and class-definition offsets after the format
 * field. It then reads the rule sets with CoverageRangeTable as the rule type, and finally loads
 * the coverage and class tables.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ContextSubstFormat2 extends LookupSubtable {
	private CoverageTable coverage;
	private ClassDefTable classDef;
	private ItemList2<RuleSetTable<CoverageRangeTable>> subRuleSets;

	ContextSubstFormat2(long offset, int format) {
		super(offset, format);
	}

	@Override
	String getTypeName() {
		return "Context substitution Format2";
	}

	@Override
	void load(BinaryReader reader) {
		if (reader.getPosition() != (((offset & 0xFFFFFFFFL) + 2) & 0xFFFFFFFFL)) {
			reader.setPosition(((offset & 0xFFFFFFFFL) + 2) & 0xFFFFFFFFL);
		}

		// Both offsets count from the subtable start. readRuleTableSets is called with the reader
		// just past them.
		int coverageOffset = reader.readUInt16() & 0xFFFF;
		int classDefOffset = reader.readUInt16() & 0xFFFF;

		subRuleSets = RuleSetTable.readRuleTableSets(CoverageRangeTable.class, offset & 0xFFFFFFFFL, reader, true);

		coverage = loadTable(new CoverageTable(offset & 0xFFFFFFFFL, coverageOffset), reader);
		classDef = loadTable(new ClassDefTable(offset & 0xFFFFFFFFL, classDefOffset), reader);
	}
}
