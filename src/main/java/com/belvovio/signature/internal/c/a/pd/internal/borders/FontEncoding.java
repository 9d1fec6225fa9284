/*
 * Collects seven resolved property values from a PropertyResolver into one object, passes it
 * through a shared static InternPool and returns whatever the pool gives back. Equality compares
 * the seven fields by reference, and the hash is computed once and then cached. mapChar picks a
 * character that the given TextMetrics can draw by falling back through a fixed chain, and getCode
 * measures that character.
 */
package com.belvovio.signature.internal.c.a.pd.internal.borders;

import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.ids.InternPool;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.CharValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.KeywordValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontEncoding {
    /**
     * Every create call shares this pool, and callers receive the instance the pool returns, so
     * the pool decides which object stands for a given set of values.
     */
    private static InternPool INTERN_POOL = new InternPool();
    private static char HYPHEN;
    private static char MINUS_SIGN;

    static {
        HYPHEN = 45;
        MINUS_SIGN = 8722;
    }

    public KeywordValue glyphNames;
    public KeywordValue altGlyphNames;
    public KeywordValue symbolNames;
    public IdentifierValue encodingTable;
    public CharValue glyphList;
    public LengthValue differences;
    public LengthValue widths;
    /**
     * Cache for hashCode, where 0 means not yet computed, so a hash that really comes out as 0 is
     * recomputed on every call.
     */
    private int hashValue = 0;

    private FontEncoding(KeywordValue glyphNames, KeywordValue altGlyphNames, KeywordValue symbolNames,
                         IdentifierValue encodingTable, CharValue glyphList, LengthValue differences,
                         LengthValue widths) {
        this.glyphNames = glyphNames;
        this.altGlyphNames = altGlyphNames;
        this.symbolNames = symbolNames;
        this.encodingTable = encodingTable;
        this.glyphList = glyphList;
        this.differences = differences;
        this.widths = widths;
    }

    /**
     * Each value is cast to its expected type, so a resolver that returns another type for any of
     * these ids throws ClassCastException here, while null values pass through the cast.
     */
    public static FontEncoding create(PropertyResolver owner) {
        KeywordValue glyphNames = (KeywordValue) owner.resolveValue(102);
        KeywordValue altGlyphNames = (KeywordValue) owner.resolveValue(60);
        KeywordValue symbolNames = (KeywordValue) owner.resolveValue(174);
        IdentifierValue encodingTable = (IdentifierValue) owner.resolveValue(87);
        CharValue glyphList = (CharValue) owner.resolveValue(88);
        LengthValue differences = (LengthValue) owner.resolveValue(90);
        LengthValue widths = (LengthValue) owner.resolveValue(91);
        FontEncoding encoding = new FontEncoding(glyphNames, altGlyphNames, symbolNames, encodingTable, glyphList,
                differences, widths);
        return (FontEncoding) INTERN_POOL.intern(encoding);
    }

    /**
     * Falls back in a fixed order: the glyphList character if the font has it, otherwise HYPHEN,
     * then MINUS_SIGN, then a space, which is returned without checking the font. For example, a
     * font lacking both the character and HYPHEN but having MINUS_SIGN yields MINUS_SIGN.
     */
    public char mapChar(TextMetrics metrics) {
        char ch = glyphList.getCharValue();
        if (metrics.hasGlyph(ch))
            return ch;
        char result = ch;
        if (metrics.hasGlyph(HYPHEN)) {
            result = HYPHEN;
        } else {
            if (metrics.hasGlyph(MINUS_SIGN)) {
                result = MINUS_SIGN;
                if (StringHelper.equals("SymbolEncoding", metrics.getMetrics().getFontName())) {
                }
            } else {
                result = ' ';
                if (StringHelper.equals("ZapfDingbatsEncoding", metrics.getMetrics().getFontName())) {
                }
            }
        }
        return result;
    }

    /**
     * Measures whatever mapChar settles on, so the result is for the substituted character, not
     * necessarily the glyphList one.
     */
    public int getCode(TextMetrics metrics) {
        return metrics.measureChar(mapChar(metrics));
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            // A null from TypeConverter.cast is treated as not equal.
            FontEncoding that = TypeConverter.cast(o, FontEncoding.class);
            if (that != null) {
                // Fields are compared with ==, so equality holds only when each field is the very
                // same object or both are null, and value objects that are distinct but look alike
                // make the two encodings unequal.
                return that.glyphNames == glyphNames && that.altGlyphNames == altGlyphNames
                        && that.symbolNames == symbolNames && that.encodingTable == encodingTable
                        && that.glyphList == glyphList && that.differences == differences
                        && that.widths == widths;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the seven field hashes with the 17/37 scheme, with null counting as 0. The
        // order differs from equals, but both cover the same fields, so reference-equal instances
        // still hash alike.
        if (hashValue == 0) {
            int result = 17;
            result = 37 * result + (glyphNames == null ? 0 : glyphNames.hashCode());
            result = 37 * result + (symbolNames == null ? 0 : symbolNames.hashCode());
            result = 37 * result + (altGlyphNames == null ? 0 : altGlyphNames.hashCode());
            result = 37 * result + (encodingTable == null ? 0 : encodingTable.hashCode());
            result = 37 * result + (glyphList == null ? 0 : glyphList.hashCode());
            result = 37 * result + (differences == null ? 0 : differences.hashCode());
            result = 37 * result + (widths == null ? 0 : widths.hashCode());
            this.hashValue = result;
        }

        return hashValue;
    }
}
