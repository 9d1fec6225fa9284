/*
 * Applies a class-based contextual rule at a cursor in a glyph run. The glyph at elemIdx[0] must
 * be covered and is mapped to a class that selects a rule set. The first rule whose input,
 * backtrack and lookahead class sequences all match is chosen. Its positions are then walked,
 * applying nested lookups obtained from the factory, while elemIdx[0] is moved forward in place.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class LookupRule implements LookupStep {
    private FontFace font;
    private LookupTableBase table;
    private GlyphLookup factory;
    private int lookupIndex;

    public LookupRule(FontFace font, LookupTableBase table, int lookupIndex, GlyphLookup factory) {
        this.font = font;
        this.table = table;
        this.factory = factory;
        this.lookupIndex = lookupIndex;
    }

    /**
     * Returns false when the glyph is uncovered or no rule matches; otherwise the result comes
     * from matchSequence.
     */
    @Override
    public final boolean apply(GlyphRun run, int[] elemIdx) {
        // Lookup the rule set for this initial glyph. Return if there is none.
        if (font.getCoverage().getCoverageIndex(run.getItem(elemIdx[0]).getGlyph()) == -1)
            return false;
        int index = font.getInputClassDef().getGlyphClass(run.getItem(elemIdx[0]).getGlyph());

        ContextSubstitution record;

        record = findRecord(run, elemIdx[0], index);
        if (record == null)
            return false;
        if (0 != 0)
            return false;

        return matchSequence(run, elemIdx, record);
    }


    /**
     * Rules are tried in rule-set order, and the first full match wins. A missing rule set returns
     * null.
     */
    protected final ContextSubstitution findRecord(GlyphRun run, int start, int ruleIndex) {
        LookupSet ruleSet = font.getRuleSet(ruleIndex);
        if (ruleSet == null) {
            return null;
        }
        for (ContextSubstitution record : ruleSet.getRules()) {
            if (OpenTypeLayout.matchesClassSequence(run, start, record.getInputs(), font.getInputClassDef(), true)
                    && OpenTypeLayout.matchesClassSequence(run, start, record.getFirstGlyphs(), font.getBacktrackClassDef(), false)
                    && OpenTypeLayout.matchesClassSequence(run, start, record.getLookupIndices(), font.getLookaheadClassDef(), true)) {
                return record;
            }
        }

        return null;
    }

    private boolean matchSequence(GlyphRun run, int[] idx, ContextSubstitution record) {
        int matchPos = 0;
        int nextPos, tips;

        // Stops once every input position has been handled or the cursor reaches the end of the
        // run.
        while (matchPos < record.getInputCount() && idx[0] < run.size()) {
            // Glyphs that shouldSkipGlyph rejects are passed over; reaching the end while skipping
            // ends the match as true.
            while (OpenTypeLayout.shouldSkipGlyph(run.getItem(idx[0]).getGlyph(), run.getContext().getFont().getGlyphClassDef(), table)) {
                idx[0]++;
                if (idx[0] == run.size())
                    return true;
            }

            nextPos = idx[0];
            // When the nested lookup does not apply, both the cursor and matchPos move on by one.
            // The end bound handed to the lookup is the cursor plus the input count.
            if (!factory.getGlyph(
                    lookupIndex, record.getRecord(matchPos).getLookupListIndex() & 0xFFFF)
                    .apply(run, idx, idx[0] + record.getInputCount())) {
                idx[0]++;
                matchPos++;
                continue;
            }
            tips = idx[0];
            // matchPos advances by as many glyphs as the lookup moved the cursor. For example,
            // nextPos 3 with the cursor left at 5 adds 2.
            matchPos += tips - nextPos;
        }
        return true;
    }
}
