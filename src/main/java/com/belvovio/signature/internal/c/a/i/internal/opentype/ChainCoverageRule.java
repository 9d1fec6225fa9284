package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.shaded.ported.library.system.collections.Generic.List;

/**
 * Chaining contextual substitution rule, format 3.
 */
class ChainCoverageRule extends LookupMatcher2 {

    private ChainCoverageTable rule;

    ChainCoverageRule(ChainCoverageTable rule, LayoutTable2 lookups, int lookupIndex,
                      LookupListReference resolver) {
        super(lookups, lookupIndex, resolver);
        this.rule = rule;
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
        // A rule with no input coverages has nothing to match, so it never applies.
        if (rule.getInputCoverages().size() == 0) {
            return false;
        }

        // Match input coverages
        if (!LookupMatcher2.matchCustom(run, current[0], new CoverageSequence(rule.getInputCoverages()), true)) {
            return false;
        }

        // Match backtrack coverages
        if (!LookupMatcher2.matchCustom(run, current[0] - 1, new CoverageSequence(rule.getBacktrackCoverages()), false)) {
            return false;
        }

        // Match lookahead coverages
        if (!LookupMatcher2.matchCustom(run, current[0] + rule.getInputCoverages().size(),
                new CoverageSequence(rule.getLookaheadCoverages()), true)) {
            return false;
        }

        // The number of input coverages is the input length over which the lookup records are
        // applied.
        return matchRepeated(run, current, rule.getInputCoverages().size(), rule.getLookupRecords());
    }

    /**
     * Glyph i of the matched sequence must be in the i-th coverage table. The sequence length is
     * the number of coverage tables.
     */
    private static class CoverageSequence implements LookupMatcher2.Matcher2 {
        private List<CoverageTable> coverages;

        public CoverageSequence(List<CoverageTable> coverages) {
            this.coverages = coverages;
        }

        @Override
        public int getLength() {
            return coverages.size();
        }

        @Override
        public boolean matches(int index, GlyphValue glyph) {
            return coverages.get_Item(index).containsGlyph(glyph);
        }
    }
}
