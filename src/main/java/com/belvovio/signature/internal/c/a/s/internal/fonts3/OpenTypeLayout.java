/*
 * Static helpers for OpenType layout. They extract signed bit fields and decide from GDEF data
 * whether a lookup skips a mark glyph. They apply anchor and value-record offsets, adding
 * device-table deltas keyed by the run's current and start values. They test class or glyph
 * sequences after or before a run index. Script selection reads the OS/2 Unicode range bits and
 * the text's characters, then returns the first candidate tag found in the GPOS (type 1) or GSUB
 * script list.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class OpenTypeLayout {

    /**
     * Reads numBits bits from the low 16 bits of flags, with bitIndex counted from the most
     * significant end, and treats the top extracted bit as a sign. For example, flags 0xF000,
     * bitIndex 0 and numBits 4 extract 15, the sign bit 8 is set, and the result is -1.
     */
    public static byte extractSignedBits(int flags, int bitIndex, int numBits) {
        int endIndex = bitIndex + numBits;
        int mask = TypeHelper.castToInt(MathUtil.pow(2, numBits) - 1, 14);
        byte result = 0;

        // Fields running past bit 16 are rejected before any shifting.
        if (endIndex > 16)
            throw new ArgumentException(StringHelper.format("incorrect arguments Offset={0}, Length = {1} in bit extraction", new Object[]{bitIndex, numBits}));

        if (endIndex < 16)
            result = (byte) ((flags & 0xffff) >> 16 - endIndex);
        else
            result = (byte)(flags & 0xffff);

        result &= mask;

        // the top extracted bit is the sign bit
        if ((result & (TypeHelper.castToInt(MathUtil.pow(2, numBits - 1), 14))) == 0)
            return result;
        else
            return (byte) -(byte)((byte)(((byte)(~result)) + 1) & mask);
    }

    /**
     * Only glyphs of GDEF class 3 can be skipped. IgnoreMarks skips every such glyph, and
     * otherwise the mark filtering set and then the mark attachment type decide.
     */
    public static boolean shouldSkipGlyph(Token glyphId, LookupTable lookup, LookupTableBase lookupTable) {
        // only mark glyphs (class 3) can be skipped
        if (LookupTable.toGlyphClass(lookup.getGlyphClassDef().classOf(glyphId)) != 3)
            return false;

        if (lookupTable.getCoverage().isIgnoreMarks())
            return true;

        if (lookupTable.getCoverage().isUseMarkFilteringSet()) {
            // The low 16 bits of getMaxContext select the coverage; an index past the last set
            // throws instead of failing on the array read.
            if ((lookupTable.getMaxContext() & 0xffff) > lookup.getMarkGlyphSets().getCoverages().length - 1)
                throw new FontFormatException2(StringHelper.format(
                        StringHelper.concat(new String[] { "Incorrect value of MarkFilteringSet field = {0} ",
                                "for lookup type = {1}, when UseMarkFilteringSet bit is true" }),
                        new Object[] {
                                Integer.valueOf(lookupTable.getMaxContext()),
                                Integer.valueOf(lookupTable.getFormat())
                        }
                    )
                );

            return lookup.getMarkGlyphSets().getCoverages()[lookupTable.getMaxContext() & 0xffff].contains(glyphId);
        }

        if ((lookupTable.getCoverage().getMarkAttachmentType() & 0xff) != 0) {
            if (lookup.getMarkAttachClassDef() == null)
                throw new FontFormatException2(StringHelper.format(
                        StringHelper.concat(new String[] {
                                "MarkAttachmentType field = {0} in lookup with type = {1}",
                                " is not zero but Mark Attachment Class Definition table is absent",
                                " in GDEF table"
                        }),
                        new Object[] {
                                lookupTable.getCoverage().getMarkAttachmentType(),
                                Integer.valueOf(lookupTable.getFormat())
                        }
                    )
                );

            // Skips the mark when its attachment class differs from the nonzero type; type 2 with
            // a glyph of class 1 returns true.
            return lookup.getMarkAttachClassDef().classOf(glyphId) != (lookupTable.getCoverage().getMarkAttachmentType() & 0xff);
        }

        return false;
    }

    /**
     * Results go out through element 0 of the two arrays, so each needs a length of at least 1.
     * Only format 3 adds device deltas, x from run.getCurrent() and y from run.getStart(), each
     * only when that value is nonzero.
     */
    public static void adjustPlacement(Anchor anchor, GlyphRun run, int[] advance, int[] placement/*out variable*/) {
        advance[0] = anchor.getXCoordinate();
        placement[0] = anchor.getYCoordinate();

        switch (anchor.getFormat()) {
            case 3:
                // permits anchor override by device table
                if ((run.getCurrent() & 0xffff) != 0)
                    advance[0] = advance[0] + anchor.getDeviceTable().getDelta(run.getCurrent() & 0xffff);
                if ((run.getStart() & 0xffff) != 0)
                    placement[0] += anchor.getDeviceTable().getDelta(run.getStart() & 0xffff);
                break;
        }
    }

    /**
     * Each valueFormat bit adds one field to glyphOffsets. Format 0x0005 with XPlacement 10 and
     * XAdvance -20 adds 10 to bottom and -20 to height. The short casts cut the fields to signed
     * 16 bits.
     */
    public static void applyValueRecord(ValueRecordTable valueRecord, GlyphBounds glyphOffsets, GlyphRun run) {
        if ((valueRecord.getValueFormat() & 0xffff & 0x0001) != 0)
            glyphOffsets.setBottom(glyphOffsets.getBottom() + (short) valueRecord.getXPlacement());
        if ((valueRecord.getValueFormat() & 0xffff & 0x0002) != 0)
            glyphOffsets.setWidth(glyphOffsets.getWidth() + (short) valueRecord.getYPlacement());
        if ((valueRecord.getValueFormat() & 0xffff & 0x0004) != 0)
            glyphOffsets.setHeight(glyphOffsets.getHeight() + (short) valueRecord.getXAdvance());
        if ((valueRecord.getValueFormat() & 0xffff & 0x0008) != 0)
            glyphOffsets.setDepth(glyphOffsets.getDepth() + (short) valueRecord.getYAdvance());
        // Device deltas need both their format bit and a nonzero run value.
        if ((valueRecord.getValueFormat() & 0xffff & 0x0010) != 0 && (run.getCurrent() & 0xffff) != 0)
            glyphOffsets.setBottom(glyphOffsets.getBottom() + valueRecord.getXPlaDevice().getDelta(run.getCurrent() & 0xffff));
        if ((valueRecord.getValueFormat() & 0xffff & 0x0020) != 0 && (run.getStart() & 0xffff) != 0)
            glyphOffsets.setWidth(glyphOffsets.getWidth() + valueRecord.getYPlaDevice().getDelta(run.getStart() & 0xffff));
        if ((valueRecord.getValueFormat() & 0xffff & 0x0040) != 0 && (run.getCurrent() & 0xffff) != 0)
            glyphOffsets.setHeight(glyphOffsets.getHeight() + valueRecord.getXAdvDevice().getDelta(run.getCurrent() & 0xffff));
        if ((valueRecord.getValueFormat() & 0xffff & 0x0080) != 0 && (run.getStart() & 0xffff) != 0)
            glyphOffsets.setDepth(glyphOffsets.getDepth() + valueRecord.getYAdvDevice().getDelta(run.getStart() & 0xffff));
    }

    /**
     * Compares the classes of the glyphs right after glyphId when going forward, or right before
     * it going backward, against classes in order, and stops at the first mismatch.
     */
    public static boolean matchesClassSequence(GlyphRun run, int glyphId, int[] classes, ClassDefTable classDef, boolean forward) {
        if (!hasSequenceRoom(run, glyphId, classes, forward))
            return false;

        for (int i = 0; i < classes.length; i++) {
            int testClass = classDef.classOf(forward ?
                    run.getItems().get_Item(glyphId + 1 + i).getGlyph() :
                    run.getItems().get_Item(glyphId - 1 - i).getGlyph()
            );
            if ((classes[i] & 0xffff) != testClass)
                return false;
        }

        return true;
    }

    public static boolean matchesGlyphSequence(GlyphRun run, int glyphId, int[] glyphs, boolean forward) {
        if (!hasSequenceRoom(run, glyphId, glyphs, forward))
            return false;

        for (int i = 0; i < glyphs.length; i++)
            if (Token.notEquals(
                    (forward ? run.getItems().get_Item(glyphId + 1 + i).getGlyph() : run.getItems().get_Item(glyphId - 1 - i).getGlyph()),
                    new GlyphId(glyphs[i] & 0xffff)))
                return false;

        return true;
    }

    /**
     * In a run of size 5, going forward from index 2 with two entries passes, because 2 + 2 is not
     * above 4, and reads indices 3 and 4. Going backward from 2 reads indices 1 and 0.
     */
    private static boolean hasSequenceRoom(GlyphRun run, int glyphId, int[] sequence, boolean forward) {
        if (forward) {
            if (glyphId + sequence.length > run.size() - 1)
                return false;
        }
        else {
            if ((glyphId - sequence.length < 0))
                return false;
        }
        return true;
    }

    /**
     * Bit numbers above 31 give false; otherwise the bit is tested in the low 32 bits, so bitNum 5
     * tests mask 32.
     */
    public static boolean isBitSet(long flags, int bitNum) {
        if ((bitNum & 0xffff) > 31)
            return false;

        return ((flags & 0xffffffffL) & (TypeHelper.castToInt(MathUtil.pow(2, bitNum & 0xffff), 14) & 0xffffffffL) & 0xffffffffL) != 0L;
    }

    /**
     * Returns null when none of the candidate tags for the detected script is in the chosen script
     * list.
     */
    public static String findScriptTag(TrueTypeFont ttf, int flags, String text) {
        byte scriptIndex;
        scriptIndex = detectScriptIndex(ttf, flags, text);

        switch (scriptIndex) {
            case 0: // Latin
            case 1: // Latin-1 Supplement
            case 2: // Latin Extended-A
            case 3: // Latin Extended-B
                return findFirstScript(ttf, flags, new String[] { "latn" });

            case 13: // Arabic
                return findFirstScript(ttf, flags, new String[] { "arab" });

            case 21: // Telugu
                return findFirstScript(ttf, flags, new String[] { "telu", "tel2" });

            case 15: // Devanagari
                return findFirstScript(ttf, flags, new String[] { "deva", "dev2" });

            case 123: // unknown script, default script
                return findFirstScript(ttf, flags, new String[] { "DFLT" });

            default:
                return findFirstScript(ttf, flags, new String[] { "DFLT" });
        }
    }

    private static class ScriptRange {
        public final int start;
        public final int end;
        public final byte script;

        /**
         * Spans -1 to -1, so it contains no char and only Basic Latin passes isInRange against it.
         */
        public static final ScriptRange unknownRange = new ScriptRange(-1, -1, (byte) 123);
        public static final ScriptRange latinRange = new ScriptRange(0x0, 0x7F, (byte) 0);
        public static final ScriptRange latin1SupplementRange = new ScriptRange(0x80, 0xFF, (byte) 1);
        public static final ScriptRange latinExtendedARange = new ScriptRange(0x100, 0x17F, (byte) 2);
        public static final ScriptRange latinExtendedBRange = new ScriptRange(0x180, 0x24F, (byte) 3);
        public static final ScriptRange devanagariRange = new ScriptRange(0x900, 0x97F, (byte) 15);
        public static final ScriptRange arabicRange = new ScriptRange(0x600, 0x6FF, (byte) 13);
        public static final ScriptRange teluguRange = new ScriptRange(0xC00, 0xC7F, (byte) 21);
        /**
         * The ranges do not overlap, so rangeForChar finds the same match in any order.
         */
        public static final ScriptRange[] allRanges = new ScriptRange[] {
            latinRange,
            latin1SupplementRange,
            latinExtendedARange,
            latinExtendedBRange,
            arabicRange,
            devanagariRange, 
            teluguRange
        };

        public ScriptRange(int start, int end, byte script) {
            this.start = start;
            this.end = end;
            this.script = script;
        }

        public final boolean contains(char ch) {
            return ch >= start && ch <= end;
        }
    }

    private static boolean hasScriptRecord(TrueTypeFont ttf, int type, String scriptCode) {
        return (type == 1 ? ttf.getFontFile().getGposTable().getScriptList().findScript(scriptCode) : ttf.getFontFile().getGsubTable().getScriptList().findScript(scriptCode)) != null;
    }

    private static String findFirstScript(TrueTypeFont ttf, int type, String[] scriptList) {
        for (String scriptCode : scriptList) {
            if (hasScriptRecord(ttf, type, scriptCode))
                return scriptCode;
        }
        return null;
    }

    /**
     * Returns 123 when the font has no OS/2 table. Otherwise it scans the set range bits in
     * ascending order and takes the first script covering the whole phrase. If none does, the
     * phrase's own characters decide.
     */
    private static byte detectScriptIndex(TrueTypeFont ttf, int type, String phrase) {
        if (ttf.getFontFile().getOs2Table() == null)
            return 123;

        List<Byte> supportedScripts = new List<Byte>();

        // collect the scripts whose unicode range bits are set in the font
        for (int scriptIy = 0; scriptIy < 123; scriptIy++) {
            int pageDelta;

            if (scriptIy < 32)
                pageDelta = 0;
            else if (scriptIy < 64)
                pageDelta = 1;
            else if (scriptIy < 96)
                pageDelta = 2;
            else
                pageDelta = 3;

            // Bit numbers run across four 32-bit words: script 70 is word 2, bit 6.
            if (isBitSet(ttf.getFontFile().getOs2Table().getUnicodeRanges()[pageDelta], (scriptIy - (pageDelta * 32)) & 0xffff))
                supportedScripts.addItem((byte) scriptIy);
        }

        byte result = 123;
        if (supportedScripts.size() != 0) {
            Iterator<Byte> enumerator = supportedScripts.iterator();
            try {
                while(enumerator.hasNext()) {
                    byte sup = TypeHelper.castTo(enumerator.next(), byte.class).byteValue();
                    // Basic Latin characters pass every range, so all-ASCII text takes the lowest
                    // supported script bit, even a non-Latin one.
                    if (isCoveredByRange(phrase, sup)) {
                        result = sup;
                        break;
                    }
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(enumerator, IDisposable.class))
                    ((IDisposable)enumerator).dispose();
            }

        }

        if (result != 123)
            return result;
        else
            return detectScript(phrase);
    }

    /**
     * The first character is checked here, so the shared loop starts at index 1.
     */
    private static boolean isCoveredByRange(String phrase, byte script) {
        if (phrase.length() == 0)
            return false;

        ScriptRange scrptRange = rangeForScript(script);
        if (!isInRange(phrase.charAt(0), scrptRange))
            return false;

        return allCharsInRange(phrase, scrptRange);
    }

    private static boolean allCharsInRange(String phrase, ScriptRange scrptRange) {
        for (int i = 1; i < phrase.length(); i++) {
            if (!isInRange(phrase.charAt(i), scrptRange))
                return false;
        }
        return true;
    }

    private static boolean isInRange(char ch, ScriptRange scrptRange) {
        // for "common" chars, any other script is OK
        return scrptRange.contains(ch) || isBasicLatin(ch);
    }

    private static ScriptRange rangeForScript(byte script) {
        switch (script) {
            case 0:
                return ScriptRange.latinRange;
            case 1:
                return ScriptRange.latin1SupplementRange;
            case 2:
                return ScriptRange.latinExtendedARange;
            case 3:
                return ScriptRange.latinExtendedBRange;
            case 13:
                return ScriptRange.arabicRange;
            case 15:
                return ScriptRange.devanagariRange;
            default:
                return ScriptRange.unknownRange;
        }
    }

    /**
     * The first character picks the range, and every other character must fall in it or in Basic
     * Latin. "A" followed by U+00E9 picks the Latin range, fails on U+00E9 and returns 123.
     */
    private static byte detectScript(String phrase) {
        if (phrase.length() == 0)
            return 123;

        ScriptRange scrptRange = rangeForChar(phrase.charAt(0));
        return allCharsInRange(phrase, scrptRange) ? scrptRange.script : (byte) 123;
    }

    private static ScriptRange rangeForChar(char ch) {
        for (ScriptRange scrptRange : ScriptRange.allRanges) {
            if (scrptRange.contains(ch))
                return scrptRange;
        }
        return ScriptRange.unknownRange;
    }

    private static boolean isBasicLatin(char ch) {
        return ScriptRange.latinRange.contains(ch);
    }
}
