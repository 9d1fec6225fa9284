/*
 * Matches runs of glyphs against lookup rule patterns and runs nested lookups at the rule
 * positions that ask for them. Subclasses supply match. The static helpers compare the pattern
 * with glyph ids, class ids or a predicate, reading forward from an index or backward from it, and
 * first confirm that the whole pattern fits in the run. matchSequence walks a rule of count glyphs
 * and skips glyphs that LayoutUtils.shouldSkipGlyph filters out for this lookup. The one-element
 * lookupIndex array carries the current run position into and out of every nested match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

abstract class ContextMatcher implements LookupAction {
    /**
     * Supplies the skip filter and lookup header that matchSequence uses; subtableFactory resolves
     * nested subtables, and index is passed to it as their first key.
     */
    protected LayoutTable lookupTable;
    GlyphClassResolver subtableFactory;
    protected int index;

    ContextMatcher(LayoutTable table, int index, GlyphClassResolver subtableFactory) {
        lookupTable = table;
        this.subtableFactory = subtableFactory;
        this.index = index;
    }

    /**
     * Consumes count rule glyphs from lookupIndex[0] onward, so callers read the new position from
     * lookupIndex[0]. Each substitute entry pairs a rule glyph position (start) with a nested
     * lookup (end), and entries are taken in array order.
     */
    protected boolean matchSequence(GlyphRun2 glyphs, int[] lookupIndex, int count, GlyphRange[] substitute) {
        int ruleGlyphIndex = 0;
        // With no records this is 0, which equals the length, so the substitution check below
        // never fires.
        int lookupsIndex = substitute.length > 0 ? 0 : substitute.length;
        // Stops once every rule glyph is consumed or the run position passes the last glyph.
        while (ruleGlyphIndex < count && lookupIndex[0] < glyphs.getLength()) {
            //Skip the glyphs that shall be skipped
            while (LayoutUtils.shouldSkipGlyph(glyphs.getGlyph(lookupIndex[0]).getGlyphId(), glyphs.getFont().getContext().getGdef(), lookupTable, lookupTable.getLookupHeader())) {
                //It was the last glyph in the glyphs 
                lookupIndex[0]++;
                // Running off the run's end while skipping ends the walk at once.
                if (lookupIndex[0] == glyphs.getLength())
                    return true;
            }
            // Saved so that the distance a nested lookup moves the index can be measured
            // afterwards.
            int initialLookupIndex = lookupIndex[0];
            boolean substituted = false;
            // Only the next record is checked: with records at positions 0 and 2, the first fires
            // when ruleGlyphIndex is 0 and the second when it reaches 2.
            if ((lookupsIndex < substitute.length) && (ruleGlyphIndex == TypeConverter.toIntValue(substitute[lookupsIndex].getStart(), 8))) {
                //Currently matched glyph should be substituted. 
                substituted = subtableFactory.resolve(index, TypeConverter.toNumber(substitute[lookupsIndex].getEnd(), 8)).matchFrom(glyphs, lookupIndex, lookupIndex[0] + count);
                // The record is used up whether or not the nested lookup matched.
                ++lookupsIndex;
            }
            // An unmatched glyph advances both counters by one; after a nested match the rule
            // position advances by the glyphs the match covered, so a move from run index 4 to 6
            // adds 2.
            if (!substituted) {
                //Currently matched glyph WAS NOT substituted. 
                ++lookupIndex[0];
                ++ruleGlyphIndex;
            } else {
                //Currently matched glyph WAS substituted. 
                ruleGlyphIndex += lookupIndex[0] - initialLookupIndex;
            }
        }
        return true;
    }

    @Override
    public abstract boolean match(GlyphRun2 glyphs, int[] index);

    /**
     * Compares the class of each glyph with the pattern: forward from lookupIndex 3 with two
     * entries checks glyphs 3 and 4, backward checks glyphs 3 and 2.
     */
    static boolean matchClasses(GlyphRun2 glyphs, int lookupIndex, int[] substitute, ClassDefTable table, boolean forward) {
        if (!checkBounds(glyphs, lookupIndex, substitute.length, forward))
            return false;
        for (int i = 0; i < substitute.length; i++) {
            int classId = table.getClassOf(forward ? glyphs.getGlyphs().get_Item(lookupIndex + i).getGlyphId() : glyphs.getGlyphs().get_Item(lookupIndex - i).getGlyphId());
            if (TypeConverter.toIntValue(substitute[i], 8) != classId)
                return false;
        }
        return true;
    }

    /**
     * Same walk as matchClasses, but each pattern entry is a glyph id compared through
     * GlyphId.mismatch.
     */
    static boolean matchGlyphIds(GlyphRun2 glyphs, int lookupIndex, int[] substitute, boolean forward) {
        if (!checkBounds(glyphs, lookupIndex, substitute.length, forward))
            return false;

        for (int i = 0; i < substitute.length; i++) {
            if (GlyphId.mismatch(forward ? glyphs.getGlyphs().get_Item(lookupIndex + i).getGlyphId() : glyphs.getGlyphs().get_Item(lookupIndex - i).getGlyphId(), new LongObject(TypeConverter.toNumber(substitute[i], 8))))
                return false;
        }
        return true;
    }

    /**
     * Without reverse this is a plain id match that skips nothing and leaves skipped[0] false.
     * With reverse it walks from lookupIndex in the given direction, steps over filtered glyphs
     * before each comparison and sets skipped[0] if any were stepped over.
     */
    static boolean matchWithSkip(GlyphRun2 glyphs, int lookupIndex, int[] substitute, boolean forward, boolean reverse, LayoutTable table, LookupFlags flags, boolean[] skipped) {
        skipped[0] = false;
        if (!reverse) {
            return matchGlyphIds(glyphs, lookupIndex, substitute, forward);
        } else {
            int idx = lookupIndex;
            // An index already one step past the run's edge cannot match anything.
            if (atEnd(glyphs, idx, forward)) return false;

            for (int i = 0; i < substitute.length; i++) {
                //Skip all glyphs that should be skipped, but stop as soon as we are at the end
                while (LayoutUtils.shouldSkipGlyph(glyphs.getGlyph(idx).getGlyphId(), glyphs.getFont().getContext().getGdef(), table, flags)) {
                    if (!skipped[0]) skipped[0] = true;
                    if (forward) idx++;
                    else idx--;
                    if (atEnd(glyphs, idx, forward))
                        return false;
                }

                // Only a glyph that survives the skip filter is compared with the current pattern
                // entry.
                if (GlyphId.mismatch(glyphs.getGlyph(idx).getGlyphId(), new LongObject(TypeConverter.toNumber(substitute[i], 8))))
                    return false;

                //Go to next glyph
                if (forward) idx++;
                else idx--;

                //The end is reached
                if (atEnd(glyphs, idx, forward))
                    return i == substitute.length - 1 ? true : false;
            }
            // Reached when the pattern is empty, or when the last entry matched and glyphs remain
            // beyond it.
            return true;
        }
    }

    /**
     * Forward, the last pattern glyph must lie within the run: with length 5, lookup 3 fits a
     * pattern of 2 (last index 4) but not 3. Backward, lookup - patternSize + 1 must stay at 0 or
     * above.
     */
    private static boolean checkBounds(GlyphRun2 glyphs, int lookup, int patternSize, boolean forward) {
        boolean bounds = true;
        if (forward) {
            if (lookup + patternSize - 1 > glyphs.getLength() - 1) return false;
        } else if (lookup - patternSize + 1 < 0) return false;
        return bounds;
    }

    /**
     * Checks each run glyph against the tester at its pattern position, in the same order as
     * matchClasses.
     */
    static boolean matchPredicate(GlyphRun2 glyphs, int lookup, MatchTest tester, boolean forward) {
        if (!checkBounds(glyphs, lookup, tester.getCount(), forward))
            return false;

        for (int i = 0; i < tester.getCount(); i++) {
            if (!tester.matches(i, forward ? glyphs.getGlyphs().get_Item(lookup + i).getGlyphId() : glyphs.getGlyphs().get_Item(lookup - i).getGlyphId()))
                return false;
        }
        return true;
    }

    /**
     * The edge is one step past the last glyph going forward, or -1 going backward.
     */
    private static boolean atEnd(GlyphRun2 glyphs, int idx, boolean forward) {
        return forward ? idx == glyphs.getLength() : idx == -1;
    }

    /**
     * A pattern given by code: getCount sets its length and matches tests the glyph at pattern
     * position pos.
     */
    interface MatchTest {
        boolean matches(int pos, GlyphId gid);
        int getCount();
    }
}
