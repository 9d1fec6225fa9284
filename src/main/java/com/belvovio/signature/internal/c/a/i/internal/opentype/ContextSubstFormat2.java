/*
 * Holds a parsed class-based contextual substitution subtable: a coverage table for the first
 * glyph, a class definition table, and rule sets indexed by class value. readBody fills all three,
 * and until it runs every getter returns null, so getClassSetCount must not be called before it.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.ported.library.system.collections.Generic.List;

/**
 * Contextual substitution, format 2.
 */
class ContextSubstFormat2 extends LookupSubtable {
    private CoverageTable coverage;
    private ClassDefTable classDef;
    /**
     * Indexed by class value, so getClassSet expects a class taken from classDef, as ContextRule
     * passes it.
     */
    private List<RuleTableSet<SequenceRuleTable>> classSets;

    ContextSubstFormat2(long offset, int type) {
        super(offset, type);
    }

    /**
     * Coverage
     */
    public CoverageTable getCoverage() {
        return this.coverage;
    }

    /**
     * Class definition table
     */
    public ClassDefTable getClassDef() {
        return classDef;
    }

    /**
     * return Number of class sets.
     */
    public int getClassSetCount() {
        return classSets.size();
    }

    /**
     * param index
     * return The class set at index.
     */
    public RuleTableSet<SequenceRuleTable> getClassSet(int index) {
        return classSets.get_Item(index);
    }

    /**
     * Class sets
     */
    public List<RuleTableSet<SequenceRuleTable>> getClassSets() {
        return classSets;
    }

    @Override
    String getTableName() {
        return "Context substitution Format2";
    }

    @Override
    void readBody(FontDataReader reader) {
        if (reader.getPosition() != TypeHelper.toLong(Long.valueOf(TypeHelper.toLong(Long.valueOf(offset), 10) + 2L), 10)) {
            reader.seek(TypeHelper.toOffset(Long.valueOf(TypeHelper.toLong(Long.valueOf(offset), 10) + 2L), 10));
        }

        // Both offsets are relative to the subtable start; they are resolved below when their
        // tables are read.
        int coveragOffset = TypeHelper.toInt(Integer.valueOf(reader.readUShort()), 8);
        int classdefOffset = TypeHelper.toInt(Integer.valueOf(reader.readUShort()), 8);

        // The class sets are read while the reader still sits right after the two offsets. The
        // coverage and class definition tables are read afterwards from their own offsets.
        classSets = RuleTableSet.readRuleTables(TypeHelper.toOffset(Long.valueOf(offset), 10), reader, new SequenceRuleTable(), true);
        this.coverage = TableReader.readTable(new CoverageTable(TypeHelper.toOffset(Long.valueOf(offset), 10), coveragOffset), reader);
        this.classDef = TableReader.readTable(new ClassDefTable(TypeHelper.toOffset(Long.valueOf(offset), 10), classdefOffset), reader);
    }
}
