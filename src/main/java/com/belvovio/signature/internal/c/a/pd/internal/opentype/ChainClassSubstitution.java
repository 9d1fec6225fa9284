/*
 * Applies a class-based chained context rule at one glyph of a run. The current glyph must be in
 * the coverage table, and its input class picks a set of candidate rules. The first rule whose
 * input, backtrack and lookahead classes all match the nearby glyphs is handed to the inherited
 * matchSequence.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ChainClassSubstitution extends ContextMatcher {
    /**
     * Supplies the coverage, the three class definitions and the per-class rule sets read by
     * applyAt and findRule.
     */
    private ChainContextPositioningFormat2 classTable;

    ChainClassSubstitution(ChainContextPositioningFormat2 classTable, LayoutTable lookup,
                           int lookupIndex, TableFactory subtableFactory) {
        super(lookup, lookupIndex, subtableFactory);
        this.classTable = classTable;
    }

    @Override
    public boolean applyAt(GlyphRun2 current, int[] currentCharIndex) {
        // A glyph outside the coverage table never starts a match, so the run is left unchanged
        // and false is returned.
        if (classTable.getCoverage().getIndex(current.getGlyph(currentCharIndex[0]).getGlyphId()) == -1) {
            return false;
        }
        // Class of the current glyph under the input class definition; it selects the rule set
        // that findRule scans.
        int firstClass = classTable.getInputClassDef().getClassOf(
                current.getGlyph(currentCharIndex[0]).getGlyphId());
        ContextTable rule = findRule(current, currentCharIndex[0], firstClass);
        if (rule == null) {
            return false;
        }
        if (0 != 0) {
            return false;
        }
        // The rule's sequence length and lookup ranges go to matchSequence, whose result is
        // returned; the same one-element array is passed, so any position change made there
        // reaches the caller.
        return matchSequence(current, currentCharIndex, rule.getSequenceLength(), rule.getRanges());
    }

    /**
     * Returns the first rule of the class set for firstClass that matches around pos, or null when
     * that class set is missing or no rule matches.
     */
    protected ContextTable findRule(GlyphRun2 text, int pos, int firstClass) {
        ContextTableList tableList = classTable.getClassSet(firstClass);
        if (tableList == null) {
            return null;
        }
        // Input classes are checked from pos + 1, since pos was already classed; backtrack from
        // pos - 1 with the flag false; lookahead from just past the input sequence.
        for (ContextTable table : tableList.getTables()) {
            if (matchClasses(text, pos + 1, table.getSequence(), classTable.getInputClassDef(), true) &&
                    matchClasses(text, pos - 1, table.getGlyphIndices(), classTable.getBacktrackClassDef(), false) &&
                    matchClasses(text, pos + table.getSequenceLength(), table.getLookupIndices(),
                            classTable.getLookaheadClassDef(), true)) {
                return table;
            }
        }
        return null;
    }

    private boolean matchRule(GlyphRun2 current, int[] currentCharIndex, ContextTable rule) {
        // Match tail of input sequence
        int j = 0;
        int lookupIndexIndex = 0;
        if (rule.getRangeCount() > 0) {
            lookupIndexIndex = 0;
        } else {
            lookupIndexIndex = rule.getRangeCount();
        }
        while (j < rule.getSequenceLength() && currentCharIndex[0] < current.getLength()) {
            while (LayoutUtils.shouldSkipGlyph(
                    current.getGlyph(currentCharIndex[0]).getGlyphId(),
                    current.getFont().getContext().getGdef(), lookup, lookup.getLookupHeader())) {
                currentCharIndex[0] += 1;
                if (currentCharIndex[0] == current.getLength()) {
                    return true;
                }
            }
            int old_p = currentCharIndex[0];

            // Apply substitution if there is one for the given index
            boolean substituted = false;
            if (lookupIndexIndex < rule.getRangeCount() &&
                    j == TypeConverter.convertInt(rule.getRange(lookupIndexIndex).getSequenceIndex(), 8)) {
                AbstractAction action = subtableFactory.getSubtable(lookupIndex,
                        TypeConverter.convertToInt(rule.getRange(lookupIndexIndex).getLookupListIndex(), 8));
                substituted = action.applyRange(current, currentCharIndex,
                        currentCharIndex[0] + rule.getSequenceLength());
                lookupIndexIndex++;
            }
            if (!substituted) {
                currentCharIndex[0] += 1;
                j += 1;
            } else {
                j += currentCharIndex[0] - old_p;
            }
        }
        return true;
    }

}
