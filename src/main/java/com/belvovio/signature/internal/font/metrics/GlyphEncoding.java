/*
 * Maps character codes to glyphs for a named encoding, built from a flat array of glyph and code
 * pairs. Codes below 256 use a direct table and larger codes use sorted parallel arrays searched
 * by binary search, with 0 returned when a code is not found. A reverse table keeps the first code
 * seen for each glyph, and an optional 256-entry name table fills gaps with ".notdef".
 */
package com.belvovio.signature.internal.font.metrics;

public class GlyphEncoding {
    private String name;
    private char[] lowCodes;
    private char[] highCodes;
    private char[] highGlyphs;
    private char[] glyphToCode;
    private String[] glyphNames;
    private char defaultCode = 0;

    /**
     * When names is non-null it must have at least 256 entries, because every index from 0 to 255
     * is read.
     */
    public GlyphEncoding(String name, int[] mapping, String[] names) {
        this.name = name;
        this.buildTables(mapping);
        if (names != null) {
            this.glyphNames = new String[256];

            for(int i = 0; i < 256; ++i) {
                String glyphName = names[i];
                if (glyphName == null) {
                    this.glyphNames[i] = ".notdef";
                } else {
                    this.glyphNames[i] = glyphName;
                }
            }
        }

    }

    /**
     * mapping holds pairs in the order glyph, code; glyph values index glyphToCode, so each must
     * lie between 0 and 255.
     */
    protected final void buildTables(int[] mapping) {
        int highCount = 0;
        this.lowCodes = new char[256];
        this.glyphToCode = new char[256];

        int i;
        for(i = 0; i < this.glyphToCode.length; ++i) {
            // 0xFFFF marks an unset reverse entry, so the first code seen for a glyph wins over
            // later ones.
            this.glyphToCode[i] = '\uFFFF';
        }

        for(i = 0; i < mapping.length; i += 2) {
            char code = (char)mapping[i + 1];
            if (code < 256) {
                // The first glyph stored for a low code is kept, but a stored glyph of 0 reads as
                // unset, so a later pair for the same code replaces it.
                if (this.lowCodes[code] == 0) {
                    this.lowCodes[code] = (char)mapping[i];
                }
            } else {
                // Codes of 256 and up are only counted in this pass, so the high arrays can be
                // sized exactly before the second pass fills them.
                ++highCount;
            }

            if (this.glyphToCode[mapping[i]] == '\uFFFF') {
                this.glyphToCode[mapping[i]] = code;
            }
        }

        this.highCodes = new char[highCount];
        this.highGlyphs = new char[highCount];
        int filled = 0;

        // Insertion sort keeps the codes above 255 ordered for binary search
        for(int j = 0; j < mapping.length; j += 2) {
            char code = (char)mapping[j + 1];
            if (code >= 256) {
                ++filled;

                // Entries greater than or equal to the new code shift one slot right, so among
                // equal codes the later pair lands first; e.g. codes 300, 260, 280 are stored as
                // 260, 280, 300.
                for(int k = filled - 1; k >= 0; --k) {
                    if (k > 0 && this.highCodes[k - 1] >= code) {
                        this.highGlyphs[k] = this.highGlyphs[k - 1];
                        this.highCodes[k] = this.highCodes[k - 1];
                    } else {
                        this.highCodes[k] = code;
                        this.highGlyphs[k] = (char)mapping[j];
                        break;
                    }
                }
            }
        }

    }

    public final String getName() {
        return this.name;
    }

    public final int getCode(int code) {
        // A non-zero direct entry is returned at once; a zero entry falls through to the search,
        // which finds no code below 256 among the high codes and so returns defaultCode.
        if (code < 256) {
            char lowCode = this.lowCodes[code];
            if (lowCode > 0) {
                return lowCode;
            }
        }

        int low = 0;
        int high = this.highCodes.length - 1;

        while (high >= low) {
            // With high codes {260, 280, 300}, a lookup of 280 hits middle index 1 on the first
            // probe.
            int middle = (low + high) / 2;
            char current = this.highCodes[middle];
            if (code == current) {
                return this.highGlyphs[middle];
            }

            if (code < current) {
                high = middle - 1;
                continue;
            }

            low = middle + 1;
        }

        return this.defaultCode;
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
