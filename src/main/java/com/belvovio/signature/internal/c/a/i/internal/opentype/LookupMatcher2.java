package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

abstract class LookupMatcher2 implements LookupRule {

    protected LayoutTable2 lookup;

    /// <summary>
    /// Resolves the lookups referenced by the substitution records
    /// </summary>
    LookupListReference resolver;

    /// <summary>
    /// Position of the lookup in the list of lookups
    /// </summary>
    protected int lookupIndex;

    LookupMatcher2(LayoutTable2 lookup, int index, LookupListReference resolver) {
        this.lookup = lookup;
        this.resolver = resolver;
        this.lookupIndex = index;
    }

    /// <summary>
    /// Checks input glyphs for being suitable to each of records with the same index as the input glyph index.
    /// If input glyph matches the starting glyph of record with the same index, the method starts repeated lookups for this glyph and 
    /// moves forward position at counter.
    /// </summary>
    protected boolean matchRepeated(GlyphRun2 glyphs, int[] currentIndex, int length, LookupRecord[] changes) {
        //index to enumerate through the records
        int recordIndex = 0;
        // zero records - nothing to do here
        if (changes.length <= 0) {

            recordIndex = changes.length;
        }
        //step through the sequential lookups
        for (int counter = 0;
             (counter < length) && (currentIndex[0] < glyphs.getGlyphCount()); ) {
            // we can check if glyph should be skipped once, as glyph will not change in any case
            while (LookupHelper.shouldSkipGlyph(glyphs.getGlyph(currentIndex[0]).getGlyphId(),
                    glyphs.getFont().getTables().getGlyphDefinitions(),
                    lookup,
                    lookup.getCoverage())) {
                currentIndex[0]++;
                //if current ended up at the end of the string
                if (currentIndex[0] == glyphs.getGlyphCount()) {
                    //finish the lookup without moving the pointer
                    return true;
                }
            }

            int initialPosition = currentIndex[0];
            //if lookup was made at the record with the same index
            boolean justDone = false;
            //if we should make lookup
            if ((recordIndex < changes.length) && (counter == TypeHelper.castToInt32(Integer.valueOf(changes[recordIndex].getSequenceIndex()), 8))) {
                justDone = resolver.getRule(lookupIndex, TypeHelper.castToUInt16(Integer.valueOf(changes[recordIndex].getLookupListIndex()), 8))
                        .applyUntil(glyphs, currentIndex, currentIndex[0] + length);
                recordIndex++;
            }

            if (!justDone) {
                currentIndex[0]++;
                counter++;
            } else {

                counter += currentIndex[0] - initialPosition;
            }
        }

        return true;
    }

    @Override
    public abstract boolean apply(GlyphRun2 glyphs, int[] currentIndex);

    /// <summary>
    /// Checks if the classes of the glyphs match the given class sequence
    /// </summary>
    /// <param name="glyphs">The glyphs to check</param>
    /// <param name="currentPos">Index to start matching from</param>
    /// <param name="classes">Expected glyph classes</param>
    /// <param name="classTable">Table giving the class of a glyph</param>
    /// <param name="isForward">The direction of stepping</param>
    /// <returns>True is is same otherwise false</returns>
    static boolean matchClassSequence(GlyphRun2 glyphs, int currentPos, int[] classes, ClassDefTable classTable, boolean isForward) {
        if (!checkBounds(glyphs, currentPos, classes.length, isForward)) {
            return false;
        }

        for (int i = 0; i < classes.length; i++) {

            int classi = classTable.getClass(isForward ? glyphs.getGlyphs().get_Item(currentPos + i).getGlyphId() : glyphs.getGlyphs().get_Item(currentPos - i).getGlyphId());

            if (TypeHelper.castToInt32(Integer.valueOf(classes[i]), 8) != classi) {

                return false;
            }
        }

        return true;
    }

    /// <summary>
    /// Checks if the glyphs match the given glyph ID sequence
    /// </summary>
    /// <param name="glyphs">The glyphs to check</param>
    /// <param name="currentPos">Index to start matching from</param>
    /// <param name="stringIds">Expected glyph IDs</param>
    /// <param name="isForward">The direction of stepping</param>
    /// <returns>True is is same otherwise false</returns>
    static boolean matchGlyphSequence(GlyphRun2 glyphs, int currentPos, int[] stringIds, boolean isForward) {
        if (!checkBounds(glyphs, currentPos, stringIds.length, isForward)) {

            return false;
        }

        //cant be skipped in any case
        for (int i = 0; i < stringIds.length; i++) {

            GlyphId one = isForward ? glyphs.getGlyphs().get_Item(currentPos + i).getGlyphId() : glyphs.getGlyphs().get_Item(currentPos - i).getGlyphId();
            if (GlyphId.notEquals(one, new LongValue(TypeHelper.castToUInt16(Integer.valueOf(stringIds[i]), 8)))) {

                return false;
            }
        }

        return true;
    }

    /// <summary>
    /// Checks if the glyphs match the given glyph ID sequence, skipping glyphs according to the lookup flags
    /// </summary>
    /// <param name="glyphs">The glyphs to check</param>
    /// <param name="currentPos">Index to start matching from</param>
    /// <param name="stringIds">Expected glyph IDs</param>
    /// <param name="isForward">The direction of stepping</param>
    /// <param name="checkLookupFlags">If glyphs should be skipped due to lookup flags rules</param>
    /// <param name="lookup">Table of lookups</param>
    /// <param name="lookupFlags">Properties of lookups, if checkLookupFlags is <true></param>
    /// <param name="skipped">True, if any glyphs was met that needed to be skipped; false if there were no glyphs to skip.</param>
    /// <returns><true> is sequence is matched fully; false if sequence is broken</returns>
    static boolean matchLookupSequence(GlyphRun2 glyphs, int currentPos, int[] stringIds, boolean isForward, boolean checkLookupFlags, LayoutTable2 lookup, LookupFlags lookupFlags, boolean[] skipped) {

        skipped[0] = false;

        //fire if there are not have to skip glyphs
        if (!checkLookupFlags) {

            return matchGlyphSequence(glyphs, currentPos, stringIds, isForward);
        }

        //if at the end of the sequence
        int current = currentPos;
        if (isAtEnd(glyphs, current, isForward)) {
            return false;
        }

        //fire if there are glyphs to skip
        for (int i = 0; i < stringIds.length; i++) {
            // correct position step
            while (LookupHelper.shouldSkipGlyph(glyphs.getGlyph(current).getGlyphId(),
                    glyphs.getFont().getTables().getGlyphDefinitions(), lookup, lookupFlags)) {

                if (!skipped[0]) {

                    skipped[0] = true;
                }
                // alter index
                if (isForward) {
                    current++;
                } else {
                    current--;
                }

                //if end of a list 
                if (isAtEnd(glyphs, current, isForward)) {

                    return false;
                }
            }

            //check current character
            GlyphId one = glyphs.getGlyph(current).getGlyphId();
            if (GlyphId.notEquals(one, new LongValue(TypeHelper.castToUInt16(Integer.valueOf(stringIds[i]), 8)))) {

                return false;
            }

            // alter index
            if (isForward) {
                current++;
            } else {
                current--;
            }

            //if end of list
            if (isAtEnd(glyphs, current, isForward)) {
                return (i == stringIds.length - 1);
            }
        }

        return true;
    }

    private static boolean checkBounds(GlyphRun2 glyphs, int currentPos, int length, boolean isForward) {
        int indexToCheck = 0;
        if (isForward) {
            indexToCheck = currentPos + length - 1 > glyphs.getGlyphCount() - 1 ? 1 : 0;
        } else {
            indexToCheck = currentPos - length + 1 < 0 ? 1 : 0;
        }

        if (indexToCheck != 0) {
            return false;
        }

        return true;
    }

    /// <summary>
    /// Checks if the glyphs match the sequence described by the given matcher
    /// </summary>
    /// <param name="glyphs">The glyphs to check</param>
    /// <param name="currentPos">Index to start matching from</param>
    /// <param name="matcher">Glyph comparison function</param>
    /// <param name="isForward">The direction of stepping</param>
    /// <returns>True is is same otherwise false</returns>
    static boolean matchCustom(GlyphRun2 glyphs, int currentPos, Matcher2 matcher, boolean isForward) {
        if (!checkBounds(glyphs, currentPos, matcher.getLength(), isForward)) {
            return false;
        }

        //cant be skipped in any case
        for (int i = 0; i < matcher.getLength(); i++) {

            GlyphId one = isForward ? glyphs.getGlyphs().get_Item(currentPos + i).getGlyphId() : glyphs.getGlyphs().get_Item(currentPos - i).getGlyphId();
            if (!matcher.matches(i, one)) {

                return false;
            }
        }

        return true;
    }

    private static boolean isAtEnd(GlyphRun2 glyphs, int current, boolean isForward) {
        if (isForward) {
            return current == glyphs.getGlyphCount();
        } else {
            return current == -1;
        }
    }

    interface Matcher2 {

        int getLength();

        boolean matches(int position, GlyphId glyph);
    }
}
