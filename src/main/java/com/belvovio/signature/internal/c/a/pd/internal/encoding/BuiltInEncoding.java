/*
 * Maps Unicode characters to single-byte codes 0 to 255, and back, from a flat array of (code,
 * char) pairs, and names the glyph at each code. The constructor calls buildTables, which fills a
 * direct table for characters below 256, a code-to-character table, and two parallel arrays sorted
 * by character for characters at 256 and above. charToCode reads the direct table first and falls
 * back to binary search over the sorted arrays. getCharByCode, getCodeTable and getGlyphNames read
 * the code-to-character table, and indexOfName searches the glyph names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding;

import com.belvovio.signature.internal.c.a.pd.internal.conditional.GlyphNames;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represent builtin encoding encoding scheme.
 */
public class BuiltInEncoding implements com.belvovio.signature.internal.c.a.pd.internal.charset.SingleByteEncoding {
    private String name;
    /**
     * Indexed by a character below 256 and holding its code; 0 means no code was recorded.
     */
    private char[] singleByteMap;
    /**
     * Characters of 256 and above in ascending order, paired by position with the codes in
     * sortedChars.
     */
    private char[] sortedCodes;
    private char[] sortedChars;
    /**
     * Indexed by code and holding the first character given for it; 65535 marks a code with no
     * character.
     */
    private char[] codeToChar;
    private String[] glyphNames;
    /**
     * Returned by charToCode when a character has no code.
     */
    private char notdefChar = 0;

    public static String NOTDEF_NAME = ".notdef";

    /**
     * Initializes a new instance,
     *
     * @param name     a name.
     * @param codeMap  an array of (code,char)-pairs.
     */
    public BuiltInEncoding(String name, int[] codeMap) {
        this(name, codeMap, null);
    }

    /**
     * Initializes a new instance,
     *
     * @param name       a name.
     * @param codeMap    an array of (code,char)-pairs.
     * @param glyphNames a glyph names array.
     */
    public BuiltInEncoding(String name, int[] codeMap, String[] glyphNames) {
        this.name = name;
        buildTables(codeMap);

        // An explicit name array must hold at least 256 entries, and null entries become .notdef.
        if (glyphNames != null) {
            this.glyphNames = new String[256];
            for (int i = 0; i < 256; i++) {
                String glyphName = glyphNames[i];
                if (glyphName == null) {
                    this.glyphNames[i] = NOTDEF_NAME;
                } else {
                    this.glyphNames[i] = glyphName;
                }
            }
        }
    }

    /**
     * Initialize the tables.
     */
    protected void buildTables(int[] data) {
        int longCodeCount = 0;

        // Even-indexed entries of data are codes and odd-indexed entries are characters; every
        // code must be below 256 because it indexes codeToChar directly.
        singleByteMap = new char[256];
        codeToChar = new char[256];
        for (int i = 0; i < codeToChar.length; i++) {
            codeToChar[i] = 65535;
        }

        for (int n = 0; n < data.length; n += 2) {
            char ch = TypeConverter.toChar(data[n + 1], 9);
            if (ch < 256) {
                // Only the first code given for a character is kept, so later duplicates do not
                // overwrite it.
                if (singleByteMap[ch] == 0)
                    singleByteMap[ch] = TypeConverter.toChar(data[n], 9);
            } else {
                longCodeCount += 1;
            }
            if (codeToChar[data[n]] == 65535) {
                codeToChar[data[n]] = ch;
            }
        }

        // The first pass counts the wide characters so that the sorted arrays can be sized
        // exactly.
        sortedCodes = new char[longCodeCount];
        sortedChars = new char[longCodeCount];
        int k = 0;

        // Order char codes as ascending.
        for (int i = 0; i < data.length; i += 2) {
            char ch = TypeConverter.toChar(data[i + 1], 9);
            if (ch >= 256) {
                ++k;
                // Insertion sort: earlier entries that are not smaller shift up one slot until a
                // smaller one, or the start, is reached, and the new pair goes into the gap.
                for (int m = k - 1; m >= 0; m--) {
                    if (m <= 0 || sortedCodes[m - 1] < ch) {
                        sortedCodes[m] = ch;
                        sortedChars[m] = TypeConverter.toChar(data[i], 9);
                        break;
                    }
                    else {
                        sortedCodes[m] = sortedCodes[m - 1];
                        sortedChars[m] = sortedChars[m - 1];
                    }
                }
            }
        }
    }

    /**
     * Gets the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param c the character to map to glyph code.
     * @return a glyph code as indexed by the current encoding scheme.
     */
    public char charToCode(char c) {
        if (c < 256) {
            char ch = singleByteMap[c];
            // A zero entry means no single-byte mapping, so the search below runs; it holds only
            // characters of 256 and above, so a character below 256 ends at notdefChar.
            if (ch > 0)
                return ch;
        }

        int b = 0;
        int e = sortedCodes.length - 1;

        while (e >= b) {
            int m = (b + e) / 2;
            int n = sortedCodes[m];

            if (c == n)
                return sortedChars[m];

            if (c < n)
                e = m - 1;
            else
                b = m + 1;
        }

        return notdefChar;
    }

    public char getCharByCode(int code) {
        // The code must be 0 to 255, and the result is 65535 when no character was given for it.
        return codeToChar[code];
    }

    /**
     * Returns a newly allocated 256-entry array rather than the internal table.
     */
    public char[] getCodeTable() {
        char[] tmp = new char[codeToChar.length];
        ArrayHelper.copy(ArrayHelper.wrap(codeToChar), 0, ArrayHelper.wrap(tmp), 0, codeToChar.length);
        return tmp;
    }

    public short indexOfName(String name) {
        String[] gl = this.glyphNames;
        if (gl == null) {
            gl = this.getGlyphNames();
        }

        // The result is the first matching index, or -1 when no name matches; with derived names,
        // looking up .notdef gives the first code that has no glyph name.
        short length = TypeConverter.toShort(Integer.valueOf(gl.length), 9);
        for (short i = 0, leni = length; i < leni; i++) {
            if (StringHelper.equals(gl[i], name)) {
                return i;
            }
        }
        return -1;
    }

    public String[] getGlyphNames() {
        if (this.glyphNames != null) {
            String[] tmp = new String[this.glyphNames.length];
            ArrayHelper.copy(ArrayHelper.wrap((Object) this.glyphNames), 0, ArrayHelper.wrap((Object) tmp), 0, this.glyphNames.length);
            return tmp;
        } else {
            // With no explicit names, each code starts as .notdef and is named from the Unicode
            // character it maps to.
            String[] table = new String[256];
            for (int i = 0; i < table.length; i++) {
                table[i] = NOTDEF_NAME;
            }

            for (int index = 0; index < 256; index++) {
                char chr = getCharByCode(index);
                if (chr == 65535) {
                    continue;
                }

                String name = GlyphNames.fromUnicode(CharUtil.toString(chr));
                // An empty name from the lookup leaves the slot as .notdef.
                if (name.length() > 0) {
                    table[index] = name;
                }
            }

            return table;
        }
    }

    /**
     * Get Name.
     */
    @Override
    public String toString() {
        return getName();
    }
}
