/*
 * Applies one class-based contextual substitution subtable at a glyph position. The first glyph
 * must be in the coverage table; its class selects a class set, and findRule picks the first rule
 * table whose class sequence matches the glyphs that follow. Each lookup record of that rule then
 * runs a nested lookup, resolved through nestedLookups, at the glyph its sequence index points to.
 * Afterwards the position moves across the matched sequence.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Contextual Substitution
 *
 */
class ContextRule implements LookupRule {
    private ContextSubstFormat2 table;
    private LayoutTable2 lookups;
    private int lookupIndex;
    private LookupListReference nestedLookups;

    ContextRule(ContextSubstFormat2 table, LayoutTable2 lookups, int lookupIndex,
                LookupListReference nestedLookups) {
        this.table = table;
        this.lookups = lookups;
        this.nestedLookups = nestedLookups;
        this.lookupIndex = lookupIndex;
    }

    /**
     * Apply current rule to glyphs.
     *
     * @param run Glyph frame
     * @param current Current position in the glyph frame
     * @return true if the rule was applied at the current position
     */
    @Override
    public boolean apply(GlyphRun2 run, final int[] current) {
        if (!table.getCoverage().containsGlyph(run.getGlyph(current[0]).getGlyphId())) {
            return false;
        }

        // The class of the input glyph selects the class set; a class with no set makes findRule
        // return null, and the rule does not apply.
        int classIndex = table.getClassDef().getClass(run.getGlyph(current[0]).getGlyphId());

        // Look thru the rules heirarchy for the rule
        SequenceRuleTable rule = findRule(run, current[0], classIndex);
        if (rule == null) {
            return false;
        }

        int modified = 0;

        for (int i = 0; i < rule.getRuleCount(); i++) {
            int index;
            if (modified != 0) {
                index = current[0] - TypeHelper.toInt(Integer.valueOf(rule.getRule(i).getSequenceIndex()), 8);
                if (index < 0) {
                    throw new FontFormatException3(
                            StringFormatter.format("Incorrect sequence index in Lookup record #{0} in lookup {1}",
                                    new Object[] {TypeHelper.toText(i), table.getTableName()}));
                }
            } else {
                // Record indices count from the current glyph: at position 4, sequence index 2
                // targets glyph 6. A target beyond the run's glyph count throws
                // FontFormatException3.
                index = current[0] + TypeHelper.toInt(Integer.valueOf(rule.getRule(i).getSequenceIndex()), 8);
                if (index > run.getGlyphCount()) {
                    throw new FontFormatException3(
                            StringFormatter.format("Incorrect sequence index in Lookup record #{0} in lookup {1}",
                                    new Object[] {TypeHelper.toText(i), table.getTableName()}));
                }
            }

            // Recurse to use the nested lookups
            int[] currentGlyph = {index};

            // Call the nested lookups with new index
            nestedLookups.getLookup(lookupIndex, TypeHelper.toInt(Integer.valueOf(rule.getRule(i).getLookupIndex()), 8))
                    .applyAt(run, currentGlyph, current[0] + rule.getGlyphCount());

            int tmp = currentGlyph[0];
        }
        //Update current position
        if (modified == 0) {
            // Moves current to the last glyph of the matched input sequence; position 4 with a
            // 3-glyph rule becomes 6. Nested lookups worked on their own one-element index array,
            // so their position changes do not reach current.
            current[0] += rule.getGlyphCount() - 1;
        }

        return true;
    }

    /**
     * Matching starts at current + 1, the glyph after the one that coverage accepted, and the
     * first matching rule table in set order wins. The method returns null when there is no set or
     * no table matches.
     */
    private SequenceRuleTable findRule(GlyphRun2 run, int current, int classindex) {
        // Look thru the rules heirarchy for the rule
        RuleTableSet<SequenceRuleTable> ruletables = table.getClassSet(classindex);
        if (ruletables == null) {
            return null;
        }

        int i = 0;
        for (SequenceRuleTable rt : ruletables.getRuleTables()) {
            if (LookupMatcher2.matchClassSequence(run, current + 1, rt.toIndexArray(), table.getClassDef(), i == 0)) {
                return rt;
            }
        }
        return null;
    }
}
