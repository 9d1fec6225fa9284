/*
 * Maps between character codes, glyph names and glyph indices for a named-glyph font. getCharacter
 * looks up a code in the glyph name table. getCode turns a glyph name into a code through
 * CharMapData, which defaults lazily. getGlyphByCode walks the candidate names for a code and
 * returns the first one found in the reverse name-to-index map at a non-zero index, or notdef. The
 * reverse map is built once, on first use, from codes 0 to 255 of the glyph name table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public class CharacterMap implements CharacterMapping, CharacterLookup
{
    private GlyphNameTable glyphNames;
    private CharMapData charMapData;
    private GlyphNameMap reverseMap;
    private OpenTypeFont2 font;
    private Object charMapLock = new Object();

    CharacterMap(OpenTypeFont2 font)
    {
        glyphNames = new GlyphNameTable();
        this.font = font;
    }

    GlyphNameTable getGlyphNames()
    {
        return glyphNames;
    }

    CharMapData getCharMapData()
    {
        if (charMapData == null) {
            synchronized (charMapLock) {
                if (charMapData == null) {
                    charMapData = CharMapDataProvider.getDefault();
                }
            }
        }
        return charMapData;
    }

    void setCharMapData(CharMapData value)
    {
        charMapData = value;
    }

    @Override
    public GlyphId getCharacter(long code)
    {
        String name = null;
        if (getGlyphNames().containsKey((int)code))
            name = getGlyphNames().getGlyphName((int) code);
        // An unknown code gives a GlyphName with a null name, not the notdef glyph.
        return new GlyphName(name);
    }

    @Override
    public GlyphId getCharacterByRange(CharacterRange range, long code)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setMapping(long code, long glyphId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getCode(GlyphId character)
    {
        if (character instanceof GlyphName) {
            int resultCode = (int) getCharMapData().getCode(((GlyphName)character).getName());
            // The char cast keeps only the low 16 bits, so the result always lies between 0 and
            // 65535.
            return (char) resultCode;
        } else
            return 0;

    }

    @Override
    public GlyphId getGlyphByCode(long code)
    {
        int count = getCharMapData().getCount(code);

        for (int i = 0; i < count; i++) {
            String name = getCharMapData().getName(code, i);
            // A name whose reverse index is 0 is skipped, so a glyph at code 0 is never returned
            // here.
            if (getReverseMap().containsName(name) && getReverseMap().getIndex(name) != 0)
                return new GlyphName(name);
        }

        return GlyphName.getNotdef();
    }

    @Override
    public GlyphNameMap getReverseMap()
    {
        // Once built, the map is reused, so later changes to the glyph name table are not
        // reflected in it.
        if (reverseMap != null)
            return reverseMap;

        reverseMap = new GlyphNameMap();
        // Only codes 0 to 255 are scanned. If a name appears at several codes, the lowest code
        // wins because later duplicates are skipped.
        for (int i = 0; i < 256; i++)
            if (getGlyphNames().containsKey(i) && getGlyphNames().getGlyphName(i) != null && !reverseMap.containsName(getGlyphNames().getGlyphName(i)))
                reverseMap.add(getGlyphNames().getGlyphName(i), i);

        return reverseMap;
    }
}
