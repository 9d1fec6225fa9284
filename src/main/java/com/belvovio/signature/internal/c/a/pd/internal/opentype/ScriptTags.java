/*
 * Chooses an OpenType script tag for a run of text. getScriptIndex derives a byte script id by
 * testing the font's OS/2 Unicode range bits and checking which supported range the whole string
 * fits in. If none fits, it classifies the string by its first character against
 * UnicodeRange.KNOWN_RANGES. getScriptFeatureTagWithScript maps that id to candidate tags and
 * returns the first one the font's positioning or substitution script list contains, or null. The
 * value 123 is the no-match result throughout and selects DFLT.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ScriptTags {
    /**
     * Positions in this index drive tagToScriptId: 0 and 1 map to 15, 2 and 3 to 21, and 4 to 0.
     */
    private static final ElementTagIndex SCRIPT_TAGS = new ElementTagIndex("deva",
            "dev2",
            "telu",
            "tel2",
            "latn");

    public static String getScriptFeatureTag(TrueTypeFontProgram fontProgram,
                                             int offset, String scriptTag) {
        return getScriptFeatureTagWithScript(fontProgram, offset, scriptTag, new byte[]{(byte) 0});
    }

    public static String getScriptFeatureTagWithScript(TrueTypeFontProgram fontProgram, int offset,
                                                       String scriptTag, byte[] scriptId) {
        // The id is written to the caller's slot before any tag lookup, so callers see it even
        // when the returned tag is null.
        scriptId[0] = getScriptIndex(fontProgram, scriptTag);

        if (scriptId[0] == 123) {
            return findFirstSupportedTag(fontProgram, offset, new String[]{"DFLT"});
        }

        String result;
        switch (scriptId[0]) {
            // Candidates are tried in order, so a font that lists both dev2 and deva yields dev2.
            case 15:
                result = findFirstSupportedTag(fontProgram, offset, new String[]{"dev2", "deva"});
                break;
            case 21:
                result = findFirstSupportedTag(fontProgram, offset, new String[]{"telu", "tel2"});
                break;

            // Ids 0 to 3 all map to latn; getCharSet gives them four different Latin ranges.
            case 0:
            case 1:
            case 2:
            case 3:
                result = findFirstSupportedTag(fontProgram, offset, new String[]{"latn"});
                break;
            case 24:
                result = findFirstSupportedTag(fontProgram, offset, new String[]{"thai"});
                break;
            default:
                result = findFirstSupportedTag(fontProgram, offset, new String[]{"DFLT"});
                break;
        }

        return result;
    }

    private static boolean hasFeatureForTag(TrueTypeFontProgram fontProgram, int offset, String tag) {
        ScriptTable feature = null;

        // offset picks the table: 1 reads the positioning table and 0 the substitution table. Any
        // other value, or a missing table, leaves feature null and returns false.
        if (offset == 1 && fontProgram.getContext().getPositioningTable() != null) {
            feature = (ScriptTable) fontProgram.getContext().getPositioningTable().getScriptList().findByTag(tag);
        }
        if (offset == 0 && fontProgram.getContext().getSubstitutionTable() != null) {
            feature = (ScriptTable) fontProgram.getContext().getSubstitutionTable().getScriptList().findByTag(tag);
        }

        return (feature != null);
    }

    private static String findFirstSupportedTag(TrueTypeFontProgram fontProgram, int offset,
                                                String[] scriptTag) {
        for (String tagVersion : scriptTag) {
            if (hasFeatureForTag(fontProgram, offset, tagVersion)) {
                return tagVersion;
            }
        }
        // Returns null when no candidate is listed, so callers of getScriptFeatureTag must handle
        // a null tag.
        return null;
    }

    public static byte getScriptIndex(TrueTypeFontProgram fontProgram, String strLine) {
        // fast fail
        if (fontProgram.getContext().getOs2Table() == null) {
            // Without an OS/2 table no range bits exist, so 123 is returned without classifying
            // the string's characters at all.
            return 123;
        }

        GenericList<Byte> supportedScripts = new GenericList<>();

        // Bits 0..122 are tested, with bit i in word i/32 at position i%32; e.g. i = 70 checks bit
        // 6 of getUnicodeRanges()[2].
        for (int i = 0; i < 123; ++i) {
            int index = 0;

            if (i < 32) {
                index = 0;
            } else if (i < 64) {
                index = 1;
            } else if (i < 96) {
                index = 2;
            } else {
                index = 3;
            }

            if (MathUtils.isBitSet(fontProgram.getContext().getOs2Table().getUnicodeRanges()[index], TypeConverter.castToInt(i - 32 * index, 9))) {
                supportedScripts.addItem((byte) i);
            }
        }

        byte resultScript = 123;

        // Supported ranges are tried in ascending id order, so the lowest id whose set covers
        // every character wins.
        if (supportedScripts.size() != 0) {
            for (byte supportedScript : supportedScripts) {
                if (matchesScript(strLine, supportedScript)) {
                    resultScript = supportedScript;
                    break;
                }
            }
        }

        // If no font-supported range covers the string, the result falls back to a purely
        // character-based classification.
        return resultScript != 123 ? resultScript : stringToScriptId(strLine);
    }

    public static byte getScriptIndexFromTag(String tag) {
        return stringToScriptId(tag);
    }

    /**
     * Records the scriptCode of each character's range once per distinct code; characters outside
     * every known range contribute UNKNOWN's code, and empty input yields an empty array.
     */
    public static Byte[] getScriptBytes(String input) {
        IndexedDictionary<Byte, Integer> usedScripts = new IndexedDictionary<Byte, Integer>();

        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            UnicodeRange charSet = findCharSet(ch);

            // Already contains script
            if (usedScripts.containsKey(charSet.scriptCode)) {
                continue;
            }

            usedScripts.addItem(charSet.scriptCode, 0);
        }

        Byte[] result = new Byte[usedScripts.size()];
        usedScripts.getKeys().copyTo(result, 0);

        return result;
    }


    static byte tagToScriptId(String strTag) {
        switch (SCRIPT_TAGS.indexOf(strTag)) {
            case 0:
            case 1:
                return 15;

            case 2:
            case 3:
                return 21;

            case 4:
                return 0;
        }
        // Any tag not in SCRIPT_TAGS yields 123.
        return 123;
    }

    private static boolean matchesScript(String strLine, byte script) {
        // An empty string never matches, so getScriptIndex falls through to stringToScriptId,
        // which also returns 123 for it.
        if (strLine.length() == 0) {
            return false;
        }

        UnicodeRange charSet = getCharSet(script);
        char firstChar = strLine.charAt(0);
        if (!isCharInSet(firstChar, charSet)) {
            return false;
        }

        // allCharsInSet starts at index 1, which is why the first character is tested separately
        // just above.
        return allCharsInSet(strLine, charSet);
    }

    private static boolean allCharsInSet(String str, UnicodeRange charSet) {
        for (int i = 1; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (!isCharInSet(ch, charSet)) {
                return false;
            }
        }

        return true;
    }

    private static boolean isCharInSet(char ch, UnicodeRange charSet) {
        // Basic Latin characters count as members of every set, so text in one script mixed with
        // ASCII spaces, digits or punctuation still matches that script.
        return charSet.contains(ch) || isCommonChar(ch);
    }

    private static boolean isCommonChar(char ch) {
        return UnicodeRange.BASIC_LATIN.contains(ch);
    }

    /**
     * Only ids 0 to 3, 15 and 24 have a specific range here; every other id, including 21, gets
     * UNKNOWN.
     */
    private static UnicodeRange getCharSet(byte script) {
        switch (script) {
            case 0:
                return UnicodeRange.BASIC_LATIN;

            case 1:
                return UnicodeRange.LATIN_1_SUPPLEMENT;

            case 2:
                return UnicodeRange.LATIN_EXTENDED_A;

            case 3:
                return UnicodeRange.LATIN_EXTENDED_B;

            case 15:
                return UnicodeRange.DEVANAGARI;

            case 24:
                return UnicodeRange.THAI;

            // Everything else
            default:
                return UnicodeRange.UNKNOWN;
        }
    }

    private static byte stringToScriptId(String strLine) {
        if (strLine.length() == 0) {
            return 123;
        }

        // The first character picks the candidate range, and every later character must fit it or
        // be Basic Latin; otherwise the result is 123.
        UnicodeRange charSet = findCharSet(strLine.charAt(0));

        if (allCharsInSet(strLine, charSet)) {
            return charSet.scriptCode;
        } else {
            return 123;
        }
    }

    private static UnicodeRange findCharSet(char ch) {
        // Ranges are scanned in KNOWN_RANGES order, and the first one containing the character
        // wins.
        for (UnicodeRange charSet : UnicodeRange.KNOWN_RANGES) {
            if (charSet.contains(ch)) {
                return charSet;
            }
        }

        return UnicodeRange.UNKNOWN;
    }
}
