package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Chaining contextual substitution rule, format 2.
 */
class ChainContextRule extends LookupMatcher2 {

    private ChainContextFormat2Table chainTable;

    ChainContextRule(ChainContextFormat2Table chainTable, LayoutTable2 lookups, int lookupIndex,
                     LookupListReference resolver) {
        super(lookups, lookupIndex, resolver);

        this.chainTable = chainTable;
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
        // A glyph outside the coverage table cannot start this rule.
        if (chainTable.getCoverage().getCoverageIndex(run.getGlyph(current[0]).getGlyphId()) == -1) {
            return false;
        }

        // The class comes from the input class definition, not from the backtrack or lookahead
        // definitions.
        int classIndex = chainTable.getInputClassDef().getClass(run.getGlyph(current[0]).getGlyphId());
        ClassDefFormat rule = findRule(run, current[0], classIndex);

        if (rule == null) {
            return false;
        }

        boolean modified = false;

        if (modified) {
            return false;
        }

        // The rule's class count is passed as the input length, and its repeat rules as the lookup
        // records to apply.
        return matchRepeated(run, current, rule.getClassCount(), rule.getRepeatRules());
    }

    /**
     * Returns the first entry of the class set whose input, backtrack and lookahead sequences all
     * match, so entry order gives priority. Returns null when the class has no set or nothing
     * matches.
     */
    protected ClassDefFormat findRule(GlyphRun2 run, int current, int classIndex) {
        // Look thru the rules heirarchy for the rule
        ClassDefList ruletables = chainTable.getClassSet(classIndex);
        if (ruletables == null) {
            return null;
        }

        for (ClassDefFormat ctcf : ruletables.getClassDefs()) {
            // input sequence, then backtrack and lookahead sequences
            if (LookupMatcher2.matchClassSequence(run, current + 1, ctcf.getClassValues(), chainTable.getInputClassDef(),
                    true)) {
                // Backtrack is checked from the glyph before current, and lookahead from the glyph
                // after the input. For example, with current 5 and a class count of 3, the input
                // covers 5 to 7, backtrack starts at 4 and lookahead at 8.
                if (LookupMatcher2.matchClassSequence(run, current - 1, ctcf.getGlyphIds(),
                        chainTable.getBacktrackClassDef(), false)
                        && LookupMatcher2.matchClassSequence(run, current + ctcf.getClassCount(), ctcf.getRangeStarts(),
                        chainTable.getLookaheadClassDef(), true)) {
                    return ctcf;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    private boolean applyRule(GlyphRun2 run, int[] current, ClassDefFormat rule) {
        int glyphIndex = 0;

        int seqindex = rule.getRangeCountValue() > 0 ? 0 : rule.getRangeCountValue();

        // Process all glyphs we recognize
        while (glyphIndex < rule.getClassCount() && current[0] < run.getGlyphCount()) {
            // skip glyphs which must be omitted from processing
            while (LookupHelper.shouldSkipGlyph(run.getGlyph(current[0]).getGlyphId(),
                    run.getFont().getGdef().getGlyphClassDef(), lookup, lookup.getCoverage())) {
                current[0]++;

                // if we are at the end of the run glyphs, then all the rest afterwards are
                // skipped;
                // we cannot apply the rule any more
                if (current[0] == run.getGlyphCount()) {
                    // Running out of glyphs while skipping ends the walk and still reports the
                    // rule as applied.
                    return true;
                }
            }

            int oldcurrent = current[0];
            boolean res = false;

            // apply the nested lookup whose sequence index matches the current glyph
            if (seqindex < rule.getRangeCountValue()
                    && glyphIndex == TypeHelper.convertToInt(Integer.valueOf(rule.getRepeatRule(seqindex).getSequenceIndex()), 8)) {
                //recurse
                res = this.resolver.getLookup(lookupIndex,
                        TypeHelper.toInt(Integer.valueOf(rule.getRepeatRule(seqindex).getLookupIndex()), 8))
                        .applyAt(run, current, current[0] + rule.getClassCount());

                seqindex++;
            }

            // If no nested lookup succeeds, the position and the input count each advance by one.
            // After a success, the count advances by how far the lookup moved the position. For
            // example, a move from 6 to 8 adds 2.
            if (!res) {
                current[0]++;
                glyphIndex++;
            } else {
                // skip all changed glyphs which were actually not processed by CONTEXT (these
                // indexes go again through CONTEXT rules)
                glyphIndex += current[0] - oldcurrent;
            }
        }
        return true;
    }

}
