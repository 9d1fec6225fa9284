package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/// <summary>
/// Represents chained coverage substitution
/// </summary>
class ChainCoverageSubstitution extends ContextMatcher {
    private ChainCoverageTable chainCoverage;

    /// <summary>
    /// Initializes a new instance of the <see cref="ChainCoverageSubstitution"/> class.
    /// </summary>
    /// <param name="chainCoverage">The chain coverage.</param>
    /// <param name="lookup">The lookup.</param>
    /// <param name="lookupIndex">Index of the lookup.</param>
    /// <param name="subtableFactory">The subtable factory.</param>
    ChainCoverageSubstitution(final ChainCoverageTable chainCoverage, final LayoutTable lookup,
                              final int lookupIndex, final TableFactory subtableFactory) {
        super(lookup, lookupIndex, subtableFactory);
        this.chainCoverage = chainCoverage;
    }

    /// <summary>
    /// Performs the substitution for current location
    /// </summary>
    /// <param name="text">The glyph run.</param>
    /// <param name="currentIndex">Index of the current.</param>
    /// <returns>Returns true if substitution was performed</returns>
    @Override
    public boolean applyAt(GlyphRun2 text, int[] currentIndex) {
        // With no input coverages there is nothing to match, so the glyph is left untouched.
        if (chainCoverage.getInputCoverages().size() == 0) {
            return false;
        }

        // Input matching starts at the current glyph itself, backtrack goes backward from the
        // glyph before it, and lookahead starts after the input. For example, index 10 with 3
        // input coverages checks 10 to 12, then 9 downward, then from 13. All three must pass
        // before any nested lookup runs.
        if (!matchPredicate(text, currentIndex[0], new CoverageListTest(
                chainCoverage.getInputCoverages()), true)) {
            return false;
        }

        if (!matchPredicate(text, currentIndex[0] - 1, new CoverageListTest(
                chainCoverage.getBacktrackCoverages()), false)) {
            return false;
        }

        if (!matchPredicate(text, (currentIndex[0] + chainCoverage.getInputCoverages().size()), new CoverageListTest(
                chainCoverage.getLookaheadCoverages()), true)) {
            return false;
        }

        return matchSequence(text, currentIndex, chainCoverage.getInputCoverages().size(), chainCoverage.getLookupRecords());
    }

    /**
     * Adapts a coverage list to MatchTest. The glyph at sequence position i must be contained in
     * the i-th coverage table.
     */
    private static class CoverageListTest implements ContextMatcher.MatchTest {
        private GenericList<CoverageTable> coverages;

        public CoverageListTest(final GenericList<CoverageTable> coverages) {
            this.coverages = coverages;
        }

        @Override
        public int getCount() {
            return coverages.size();
        }

        @Override
        public boolean matches(int index, GlyphId gid) {
            return coverages.get_Item(index).contains(gid);
        }
    }
}
