/*
 * Splits a string into syllable clusters and emits a tagged, reordered glyph sequence for each
 * one. shape hands the text to shapeRuns, which picks a CharacterMap by script code. shapeRuns
 * then calls advanceCluster repeatedly; that method walks transitionTable over character types to
 * find where each cluster ends. Each cluster is classified by its first character and fed into a
 * ShapeBuilder, glyph by glyph, with a tag built from actionCodes. Bits of the table's flags
 * decide the order in which the builder's form and reordering steps run.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextShaper {
    /**
     * Per-character data for devanagariTable, read only through that map's lookups and predicates.
     */
    private static final long[] categoryFlags = new long[]{ 0L, 1048577L, 1048577L, 1L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483654L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 4026531845L, 2147483654L, 2147483653L, 2147483653L, 2147483654L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 2147483653L, 0L, 0L, 7L, 0L, 8L, 3145736L, 8L, 2097160L, 2097160L, 2097160L, 2097160L, 1048584L, 1048584L, 1048584L, 1048584L, 8L, 8L, 8L, 8L, 12L, 0L, 0L, 0L, 1048578L, 2097154L, 1048578L, 1048578L, 0L, 0L, 0L, 2147483654L, 2147483654L, 2147483654L, 2147483654L, 2147483654L, 2147483654L, 2147483654L, 2147483654L, 3L, 3L, 2097160L, 2097160L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L };
    /**
     * Per-character data for teluguTable, read the same way.
     */
    private static final long[] glyphTypeFlags = new long[]{ 0L, 1L, 1L, 1L, 0L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 3L, 0L, 3L, 3L, 3L, 0L, 3L, 3L, 3L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 0L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2147483653L, 2415919109L, 2415919109L, 0L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 2415919109L, 0L, 0L, 0L, 0L, 1048584L, 1048584L, 1048584L, 8L, 8L, 8L, 8L, 0L, 1048585L, 1048584L, 65544L, 0L, 1048584L, 1048584L, 1048584L, 12L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 1048584L, 67108874L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 3L, 3L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L };
    /**
     * Static initializers run in textual order. Element 0 is therefore still null while
     * teluguTable is constructed, and the static block below sets it before any method here runs.
     */
    private static long[][] lookupOffsets = new long[1][];
    private static final CharacterMap devanagariTable = new CharacterMap(2304L, 2, 536903679L, categoryFlags, (long[][]) null);
    private static final CharacterMap teluguTable = new CharacterMap(3072L, 3, 2147483651L, glyphTypeFlags, lookupOffsets);
    // OpenType feature tags: nukt, akhn, rphf, blwf, half, pstf, vatu, pres, blws, abvs, psts, haln, blwm, abvm, dist
    private static final long featureTag1 = TypeHelper.toTag(1853188980L, 12);
    private static final long featureTag2 = TypeHelper.toTag(1634429038L, 12);
    private static final long featureTag3 = TypeHelper.toTag(1919969382L, 12);
    private static final long featureTag4 = TypeHelper.toTag(1651275622L, 12);
    private static final long featureTag5 = TypeHelper.toTag(1751215206L, 12);
    private static final long featureTag6 = TypeHelper.toTag(1886614630L, 12);
    private static final long featureTag7 = TypeHelper.toTag(1986098293L, 12);
    private static final long featureTag8 = TypeHelper.toTag(1886545267L, 12);
    private static final long featureTag9 = TypeHelper.toTag(1651275635L, 12);
    private static final long featureTag10 = TypeHelper.toTag(1633842803L, 12);
    private static final long featureTag11 = TypeHelper.toTag(1886614643L, 12);
    private static final long featureTag12 = TypeHelper.toTag(1751215214L, 12);
    private static final long featureTag13 = TypeHelper.toTag(1651275629L, 12);
    private static final long featureTag14 = TypeHelper.toTag(1633842797L, 12);
    private static final long featureTag15 = TypeHelper.toTag(1684632436L, 12);
    private static final long[] featureTagsPrimary = new long[]{ featureTag1, featureTag2, featureTag3, featureTag4, featureTag5, featureTag6, featureTag7, featureTag8, featureTag9, featureTag10, featureTag11, featureTag12, featureTag13, featureTag14, featureTag15, 0L };
    /**
     * Values that the shaping code uses only as TypeHelper.toTag(value, 10) per-glyph tags, picked
     * by index 0 to 4.
     */
    private static final long[] actionCodes = new long[]{ 49152L, 49156L, 49164L, 49180L, 49212L };
    /**
     * Holds the same fifteen tags as featureTagsPrimary and also ends with 0L, but puts
     * featureTag3 through featureTag6 ahead of featureTag1 and featureTag2.
     */
    private static final long[] featureTagsSecondary = new long[]{ featureTag3, featureTag4, featureTag5, featureTag6, featureTag1, featureTag2, featureTag7, featureTag8, featureTag9, featureTag10, featureTag11, featureTag12, featureTag13, featureTag14, featureTag15, 0L };
    /**
     * The row is the current state and the column is the low 16 bits of a character's type, so
     * types must lie in 0..13. A -1 entry ends the cluster before that character. Row 0 has no -1,
     * and row 1 is all -1.
     */
    private static final int[][] transitionTable = { new int[]{ 1, 1, 1, 5, 8, 3, 2, 1, 5, 9, 5, 1, 1, 1 }, new int[]{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }, new int[]{ -1, 6, 1, -1, -1, -1, -1, -1, 5, 9, 5, 5, 4, -1 }, new int[]{ -1, 6, 1, -1, -1, -1, -1, 2, 5, 9, 5, 5, 4, -1 }, new int[]{ -1, -1, -1, -1, -1, 3, 2, -1, -1, -1, -1, -1, -1, 7 }, new int[]{ -1, 6, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }, new int[]{ -1, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }, new int[]{ -1, -1, -1, -1, -1, 3, 2, -1, -1, -1, -1, -1, -1, -1 }, new int[]{ -1, 6, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 4, -1 }, new int[]{ -1, 6, 1, -1, -1, -1, -1, -1, -1, -1, 10, 5, -1, -1 }, new int[]{ -1, 6, 1, -1, -1, -1, -1, -1, -1, -1, -1, 5, -1, -1 } };

    static
    {
        lookupOffsets[0] = new long[]{ 3142L, 3158L, 0L };
    }

    /**
     * Returns the index just past the cluster that starts at index, or endIndex if no -1 is
     * reached. For example, types 3, 1, 2 move the state 0→5→6→1, and row 1 rejects the fourth
     * character, so index + 3 is returned.
     */
    private int advanceCluster(CharacterMap table, String str, int index, int endIndex)
    {
        int currentState = 0;
        for (; index < endIndex; index++)
        {
            long glyphType = table.lookupGlyph(str.charAt(index));
            currentState = transitionTable[currentState][(int) (glyphType & 65535L & 4294967295L)];
            if (currentState < 0)
            {
                // Breaking before the increment leaves index on the rejected character, which then
                // starts the next cluster.
                break;
            }
        }

        return index;
    }

    /**
     * startPos2 is the cluster start and endPos the cluster end. startPos is the end after
     * trailing marks are trimmed off, and idx1 is found by scanning back from startPos - 1.
     */
    private CharStringEntry shapeRuns(String str, int script)
    {
        long currentGlyphType;
        int length;
        int startPos;
        RangeList syllableBounds = null;
        CharacterMap characterMap = tableForScript(script);
        length = str.length();
        // Bit 28 of the flags decides whether the builder gets a RangeList sized to the string or
        // null.
        if ((characterMap.flags & 268435456L & 4294967295L) != 0L)
        {
            syllableBounds = new RangeList(length);
        }

        ShapeBuilder clusterInfo = new ShapeBuilder(syllableBounds, length);
        int startPos2 = 0;
        while (startPos2 < length)
        {
            // endPos always exceeds startPos2, because row 0 of transitionTable never rejects, so
            // the loop always advances.
            int endPos = advanceCluster(characterMap, str, startPos2, length);
            startPos = endPos;
            clusterInfo.startSegment();
            // A trailing type-two character, and then a type-one character just before it, are
            // taken off the cluster's end and given to the builder first.
            if (characterMap.isTypeTwo(str.charAt(startPos - 1)))
            {
                startPos -= 1;
                clusterInfo.prependMark(characterMap, str.charAt(startPos), startPos, TypeHelper.toTag(Long.valueOf(actionCodes[1]), 10));
            }

            if (characterMap.isTypeOne(str.charAt(startPos - 1)))
            {
                startPos -= 1;
                clusterInfo.appendMark(characterMap, str.charAt(startPos), startPos, TypeHelper.toTag(Long.valueOf(actionCodes[1]), 10));
            }

            int idx1 = startPos - 1;
            // Stops at the cluster start at the latest. idx1 is read again only in the consonant
            // case.
            while (clusterInfo.isReorderable(characterMap, str.charAt(idx1), idx1, TypeHelper.toTag(Long.valueOf(actionCodes[1]), 10)) && idx1 != startPos2)
            {
                idx1 -= 1;
            }

            currentGlyphType = characterMap.lookupGlyph(str.charAt(startPos2));
            switch ((int)((currentGlyphType & 65535L) & 4294967295L))
            {
                // These types are copied in string order, each tagged with actionCodes[1].
                case 0:
                case 3:
                case 13:

                    for (int i = startPos2; i < endPos; i++)
                    {
                        clusterInfo.addGlyph(str.charAt(i), i, TypeHelper.toTag(Long.valueOf(actionCodes[1]), 10));
                    }

                    break;
                // Only the U+25CC character is added, at the cluster start, before the builder's
                // form steps run.
                case 1:
                case 2:
                case 8:
                case 9:
                case 10:
                case 11:

                    clusterInfo.beginCluster();
                    clusterInfo.addGlyph('\u25cc', startPos2, TypeHelper.toTag(Long.valueOf(actionCodes[1]), 10));
                    clusterInfo.applyInitialForms();
                    clusterInfo.applyPresentForms();
                    clusterInfo.applyPositionForms();
                    // Bit 31 runs moveVowelSigns before the before-base steps, and bit 30 runs the
                    // before-base steps before applyBelowForms. Each step runs exactly once either
                    // way.
                    if ((characterMap.flags & 2147483648L & 4294967295L) != 0L)
                    {
                        clusterInfo.moveVowelSigns();
                    }

                    if ((characterMap.flags & 1073741824L & 4294967295L) != 0L)
                    {
                        clusterInfo.moveBeforeBase();
                        clusterInfo.reorderBeforeBase();
                    }

                    if ((characterMap.flags & 2147483648L & 4294967295L) == 0L)
                    {
                        clusterInfo.moveVowelSigns();
                    }

                    clusterInfo.applyBelowForms();
                    if ((characterMap.flags & 1073741824L & 4294967295L) == 0L)
                    {
                        clusterInfo.moveBeforeBase();
                        clusterInfo.reorderBeforeBase();
                    }

                    clusterInfo.endCluster();
                    break;

                case 4:
                case 5:
                case 6:
                {
                    // long1 is the trimmed cluster length. nextPos is the first character that may
                    // become the base.
                    long long1 = (startPos - startPos2 & 4294967295L);
                    int finalPos = startPos - 1;
                    int nextPos = startPos2;
                    // A leading bit-30 character followed by a type-twelve character is held aside
                    // when the cluster is at least three long. With flag bit 29 and the character
                    // 8205 after that pair, a cluster longer than three holds three characters
                    // aside. A cluster of exactly three sends nextPos back to startPos2 instead.
                    if ((long1 & 4294967295L) > 2L && characterMap.hasBit30(str.charAt(startPos2)) && characterMap.isTypeTwelve(str.charAt(startPos2 + 1)))
                    {
                        nextPos += 2;
                        if ((characterMap.flags & 536870912L & 4294967295L) != 0L && str.charAt(nextPos) == 8205)
                        {
                            if ((long1 & 4294967295L) > 3L)
                            {
                                nextPos += 1;
                            }
                            else
                            {
                                nextPos -= 2;
                            }
                        }

                    }

                    // finalPos ends on the last high-bit character after nextPos, or on nextPos if
                    // there is none.
                    while (finalPos > nextPos && !characterMap.hasHighBit(str.charAt(finalPos)))
                    {
                        finalPos -= 1;
                    }

                    int basePos = finalPos;
                    int clusterEndPos = finalPos + 1;
                    // This clamp and the one after the type-seven step keep later charAt calls
                    // inside the string.
                    if (clusterEndPos == length)
                    {
                        clusterEndPos = length - 1;
                    }

                    // The low 16 bits of the flags cap how many high-bit characters the base
                    // search may step over.
                    int remainingMarks = (int) (characterMap.flags & 65535L);
                    boolean previousHadBit29 = false;
                    boolean lastWasFormC = false;
                    if (characterMap.isTypeSeven(str.charAt(clusterEndPos)))
                    {
                        clusterEndPos += 1;
                        if (clusterEndPos == length)
                        {
                            clusterEndPos = length - 1;
                        }

                    }

                    // Walk back from the last consonant to find the base consonant
                    while (basePos > nextPos)
                    {
                        long glyphFlags = characterMap.lookupGlyph(str.charAt(basePos));
                        if (CharacterMap.isHighBitSet(glyphFlags))
                        {
                            // The base search stops here in four cases: the cap is used up, the
                            // previous character had bit 29, the preceding character is not type
                            // twelve, or hasBits27To28 is false. A bit-27 character moves
                            // clusterEndPos onto itself, unless a bit-28 character was already
                            // passed, in which case the search stops.
                            if (remainingMarks == 0 || previousHadBit29 || basePos > nextPos && !characterMap.isTypeTwelve(str.charAt(basePos - 1)) || !CharacterMap.hasBits27To28(glyphFlags))
                            {
                                break;
                            }

                            previousHadBit29 = CharacterMap.hasBit29(glyphFlags);
                            if (CharacterMap.hasBit27(glyphFlags))
                            {
                                if (lastWasFormC)
                                {
                                    break;
                                }

                                clusterEndPos = basePos;
                            }
                            else if (CharacterMap.hasBit28(glyphFlags))
                            {
                                lastWasFormC = true;
                            }

                            remainingMarks -= 1;
                        }

                        // Characters without the high bit are passed over without using the cap.
                        basePos -= 1;
                    }

                    clusterInfo.beginCluster();
                    // When three leading characters were held aside, they are added first, tagged
                    // with actionCodes[2].
                    if (nextPos == startPos2 + 3)
                    {
                        clusterInfo.addGlyph(str.charAt(startPos2), startPos2, TypeHelper.toTag(Long.valueOf(actionCodes[2]), 10));
                        clusterInfo.addGlyph(str.charAt(startPos2 + 1), startPos2 + 1, TypeHelper.toTag(Long.valueOf(actionCodes[2]), 10));
                        clusterInfo.addGlyph(str.charAt(startPos2 + 2), startPos2 + 2, TypeHelper.toTag(Long.valueOf(actionCodes[2]), 10));
                    }

                    // In the pre-base part, the first character gets actionCodes[2] and the rest
                    // get actionCodes[1]. A bit-29 high-bit character gets actionCodes[4] if it is
                    // the first high-bit character or follows another bit-29 one. A
                    // type-seven-category character followed by 8204 also gets actionCodes[4].
                    // Because i + 1 is at most basePos, that lookahead stays in range.
                    boolean precedingHadBit29 = true;
                    for (int i = nextPos; i < basePos; i++)
                    {
                        char glyphChar = str.charAt(i);
                        long feature = TypeHelper.toTag(i == nextPos ? actionCodes[2] : actionCodes[1], 10);
                        long glyphFlags = characterMap.lookupGlyph(glyphChar);
                        if (CharacterMap.isHighBitSet(glyphFlags))
                        {
                            if (CharacterMap.hasBit29(glyphFlags) && precedingHadBit29)
                            {
                                feature = TypeHelper.toTag(actionCodes[4], 10);
                            }

                            precedingHadBit29 = CharacterMap.hasBit29(glyphFlags);
                        }
                        else if (CharacterMap.isTypeSevenCategory(glyphFlags) && str.charAt(i + 1) == 8204)
                        {
                            feature = TypeHelper.toTag(actionCodes[4], 10);
                        }

                        clusterInfo.addGlyph(glyphChar, i, feature);
                    }

                    // afterBase moves past the base, an optional type-seven character and, only
                    // when the base is finalPos, a type-twelve character with an optional 8204.
                    // All of these are added after openMarks with actionCodes[4].
                    int afterBase = basePos + 1;
                    if (afterBase < startPos && characterMap.isTypeSeven(str.charAt(afterBase)))
                    {
                        afterBase += 1;
                    }

                    if (basePos == finalPos && afterBase < startPos && characterMap.isTypeTwelve(str.charAt(afterBase)))
                    {
                        afterBase += 1;
                        if (afterBase < startPos && str.charAt(afterBase) == 8204)
                        {
                            afterBase += 1;
                        }

                    }

                    clusterInfo.openMarks();
                    for (int j = basePos; j < afterBase; j++)
                    {
                        clusterInfo.addGlyph(str.charAt(j), j, TypeHelper.toTag(Long.valueOf(actionCodes[4]), 10));
                    }

                    // With bit 31 the form steps and moveVowelSigns run right after the base.
                    // Otherwise the form steps run after the post-base characters, and
                    // moveVowelSigns runs just before applyBelowForms.
                    if ((characterMap.flags & 2147483648L & 4294967295L) != 0L)
                    {
                        clusterInfo.applyInitialForms();
                        clusterInfo.applyPresentForms();
                        clusterInfo.applyPositionForms();
                        clusterInfo.moveVowelSigns();
                    }

                    // When consonants follow the base, the characters from afterBase + 1 to
                    // clusterEndPos are added with actionCodes[1]. The afterBase character follows
                    // them only if clusterEndPos is past finalPos.
                    if (basePos != finalPos)
                    {
                        for (int i = afterBase + 1; i < clusterEndPos; i++)
                        {
                            clusterInfo.addGlyph(str.charAt(i), i, TypeHelper.toTag(Long.valueOf(actionCodes[1]), 10));
                        }

                        if (clusterEndPos > finalPos)
                        {
                            clusterInfo.addGlyph(str.charAt(afterBase), afterBase, TypeHelper.toTag(Long.valueOf(actionCodes[1]), 10));
                        }

                    }

                    if ((characterMap.flags & 2147483648L & 4294967295L) == 0L)
                    {
                        clusterInfo.applyInitialForms();
                        clusterInfo.applyPresentForms();
                        clusterInfo.applyPositionForms();
                    }

                    // Bit 30 places the held-aside pair (actionCodes[0]) and the before-base steps
                    // here; without it they come after applyBelowForms.
                    if ((characterMap.flags & 1073741824L & 4294967295L) != 0L)
                    {
                        if (nextPos == startPos2 + 2)
                        {
                            clusterInfo.addGlyph(str.charAt(startPos2), startPos2, TypeHelper.toTag(Long.valueOf(actionCodes[0]), 10));
                            clusterInfo.addGlyph(str.charAt(startPos2 + 1), startPos2 + 1, TypeHelper.toTag(Long.valueOf(actionCodes[0]), 10));
                        }

                        clusterInfo.moveBeforeBase();
                        clusterInfo.reorderBeforeBase();
                    }

                    if (basePos != finalPos)
                    {
                        // This case arises after a bit-27 stop or the end-of-string clamp. The
                        // characters from clusterEndPos through finalPos get actionCodes[3], and
                        // the afterBase character then follows them.
                        if (clusterEndPos <= finalPos)
                        {
                            for (int i = clusterEndPos; i <= finalPos; i++)
                            {
                                clusterInfo.addGlyph(str.charAt(i), i, TypeHelper.toTag(Long.valueOf(actionCodes[3]), 10));
                            }

                            clusterInfo.addGlyph(str.charAt(afterBase), afterBase, TypeHelper.toTag(Long.valueOf(actionCodes[1]), 10));
                        }

                        // A type-twelve character that the idx1 scan found beyond finalPos is
                        // added with actionCodes[4].
                        if (finalPos < idx1 && characterMap.isTypeTwelve(str.charAt(idx1)))
                        {
                            clusterInfo.addGlyph(str.charAt(idx1), idx1, TypeHelper.toTag(Long.valueOf(actionCodes[4]), 10));
                        }

                    }

                    if ((characterMap.flags & 2147483648L & 4294967295L) == 0L)
                    {
                        clusterInfo.moveVowelSigns();
                    }

                    clusterInfo.applyBelowForms();
                    if ((characterMap.flags & 1073741824L & 4294967295L) == 0L)
                    {
                        if (nextPos == startPos2 + 2)
                        {
                            clusterInfo.addGlyph(str.charAt(startPos2), startPos2, TypeHelper.toTag(Long.valueOf(actionCodes[0]), 10));
                            clusterInfo.addGlyph(str.charAt(startPos2 + 1), startPos2 + 1, TypeHelper.toTag(Long.valueOf(actionCodes[0]), 10));
                        }

                        clusterInfo.moveBeforeBase();
                        clusterInfo.reorderBeforeBase();
                    }

                    clusterInfo.endCluster();
                    break;
                }

                // The U+25CC character goes before the first character, and both are tagged
                // actionCodes[1]. The cluster's later characters are not added.
                case 7:
                case 12:

                    clusterInfo.addGlyph('\u25cc', startPos2, TypeHelper.toTag(Long.valueOf(actionCodes[1]), 10));
                    clusterInfo.addGlyph(str.charAt(startPos2), startPos2, TypeHelper.toTag(Long.valueOf(actionCodes[1]), 10));
                    break;

                // Any other type adds nothing for the cluster.
                default:
                    break;
            }

            startPos2 = endPos;
        }

        return new CharStringEntry(clusterInfo.getGlyphs(), clusterInfo.getClusters(), clusterInfo.getFlags());
    }

    /**
     * Script code 10 selects devanagariTable and 36 selects teluguTable. Any other code throws
     * FontFormatException5, which names the code through ScriptCodes.
     */
    private CharacterMap tableForScript(int script)
    {
        switch (script)
        {
            case 10:
                return devanagariTable;

            case 36:
                return teluguTable;

            default:
                throw new FontFormatException5(StringHelper.format("Incorrect script code({0}) used", new Object[]{ EnumFormatter.format(ScriptCodes.class, script) }));
        }
    }

    /// <summary>
    /// Shapes a run of text with the specified script.
    /// </summary>
    /// <param name="text">The text to shape.</param>
    /// <param name="scriptIndex">The script index for shaping.</param>
    /// <returns>Shaped Char Entries.</returns>
    public final CharStringEntry shape(String text, int scriptIndex)
    {
        // Each call builds its own ShapeBuilder, so calls share only the static tables.
        return shapeRuns(text, scriptIndex);
    }


}
