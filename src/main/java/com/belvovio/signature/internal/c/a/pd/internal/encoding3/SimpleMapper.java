/*
 * Resolves a code in a Type0 font to a glyph id: the key is converted and looked up in the font's
 * CMap table, and the resulting code becomes a glyph either through the font program or directly
 * as an index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SimpleMapper extends CompositeFont {

    /**
     * Initializes a new instance of the {@code SimpleMapper} class.
     *
     * @param fontDictionary PDF font
     */
    public SimpleMapper(Type0Font fontDictionary) {
        super(fontDictionary);
    }

    /**
     * Gets the glyph.
     *
     * @param key The character code.
     */
    @Override
    public GlyphId getGlyphForCode(int key, boolean processSurrogate) {
        GlyphId result = null;
        int code = getFont().getCMapTable().getCode(TypeConverter.convertKey(key, 9));
        // A code of 0 is accepted only if the key is actually present; an absent key returns null,
        // the only case in which no glyph object comes back.
        if (code == 0) {
            if (!getFont().getCMapTable().containsKey(TypeConverter.convertKey(key, 9))) {
                return result;
            }
        }
        // OpenType programs with a valid cmap map the code as a char, and others use it as a glyph
        // index; non-OpenType fonts with substitution look the glyph up by name instead.
        if (getFontDict().getIFont() instanceof OpenTypeFont) {
            if (((OpenTypeFont) getFontDict().getIFont()).hasValidCmap()) {
                result = getFontDict().getIFont().getGlyphSource().getGlyphForChar((char) code);
            } else {
                result = new LongObject(code);
            }
        } else {
            if (getFontDict().hasSubstitution()) {
                result = getFontDict().getIFont().getGlyphSource().getGlyphByName(getGlyphName(TypeConverter.convertKey(key, 9)));
            } else {
                result = new LongObject(code);
            }
        }
        // Glyph-source lookups that find nothing become glyph 0.
        if (result == null) {
            result = new LongObject((long) 0);
        }

        return result;
    }
}
