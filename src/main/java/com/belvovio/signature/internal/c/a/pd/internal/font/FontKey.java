/*
 * Identifies a glyph request by the font dictionary, font file, descriptor, encoding, glyph char,
 * widths and font info values read from fixed property ids. fromDictionary() builds a key and
 * returns the result of the shared cache's intern call. Given a Resolver, mapCharacter() picks the
 * char to draw, falling back when the font lacks the wanted glyph, and glyphWidth() asks the same
 * resolver for that char's width. Keys compare by the identity of their fields and cache their
 * hash on first use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Resolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class FontKey {
    private static ValueCache cache = new ValueCache();
    /**
     * 0 means the hash has not been computed yet.
     */
    private int hashValue = 0;
    public StringValue fontDict;
    public StringValue fontFile;
    public StringValue fontDescriptor;
    public EnumValue encoding;
    public CharObject glyphChar;
    public MeasureValue widths;
    public MeasureValue fontInfo;
    private static char hyphen = '-';
    /**
     * U+2212, the Unicode minus sign, tried when the font has no hyphen glyph.
     */
    private static char minusSign = '\u2212';

    private FontKey(StringValue fontDict, StringValue fontFile, StringValue fontDescriptor, EnumValue encoding, CharObject glyphChar, MeasureValue widths, MeasureValue fontInfo) {
        this.fontDict = fontDict;
        this.fontFile = fontFile;
        this.fontDescriptor = fontDescriptor;
        this.encoding = encoding;
        this.glyphChar = glyphChar;
        this.widths = widths;
        this.fontInfo = fontInfo;
    }

    public static FontKey fromDictionary(AttributeSet2 attributes) {
        StringValue fontDict = (StringValue)attributes.getProperty(134);
        StringValue fontFile = (StringValue)attributes.getProperty(81);
        StringValue fontDescriptor = (StringValue)attributes.getProperty(218);
        EnumValue encoding = (EnumValue)attributes.getProperty(116);
        CharObject glyphChar = (CharObject)attributes.getProperty(117);
        MeasureValue widths = (MeasureValue)attributes.getProperty(120);
        MeasureValue fontInfo = (MeasureValue)attributes.getProperty(121);
        FontKey key = new FontKey(fontDict, fontFile, fontDescriptor, encoding, glyphChar, widths, fontInfo);
        key = (FontKey)cache.intern(key);
        return key;
    }

    public char mapCharacter(Resolver resolver) {
        // Precondition: glyphChar must be set, since its char is read before any check.
        char preferred = this.glyphChar.getChar();
        if (resolver.hasGlyph(preferred)) {
            return preferred;
        } else {
            char substitute = preferred;
            boolean checked = false;
            boolean usable = false;
            // Fall back to a hyphen, then a minus sign, then a space.
            if (resolver.hasGlyph(hyphen)) {
                substitute = hyphen;
                usable = true;
            } else if (resolver.hasGlyph(minusSign)) {
                substitute = minusSign;
                Encoding2 fontEncoding = resolver.getEncoding();
                AbstractEncoding namedEncoding = TypeConverter.safeCast(fontEncoding, AbstractEncoding.class);
                // The name check compares against the literal "SymbolEncoding" and applies only
                // when the encoding is an AbstractEncoding.
                if (namedEncoding != null && !StringHelper.areEqual("SymbolEncoding", namedEncoding.getName())) {
                    usable = true;
                }
            } else {
                substitute = ' ';
                Encoding2 fontEncoding = resolver.getEncoding();
                if (fontEncoding instanceof AbstractEncoding
                        && !StringHelper.areEqual("ZapfDingbatsEncoding", ((AbstractEncoding)fontEncoding).getName())) {
                    usable = true;
                }
            }

            // Example: a bullet char missing from a font that has '-' comes back as '-'; a font
            // with neither '-' nor U+2212 gets ' '.
            return substitute;
        }
    }

    public int glyphWidth(Resolver resolver) {
        // Measures the substituted char, so the width matches what mapCharacter would draw.
        char mapped = this.mapCharacter(resolver);
        return resolver.getWidth(mapped);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            FontKey key = TypeConverter.safeCast(other, FontKey.class);
            // Fields are compared with ==, so two keys are equal only if they hold the very same
            // value objects; equal contents held in separate instances do not match.
            return key != null ? key.fontDict == this.fontDict && key.fontFile == this.fontFile && key.fontDescriptor == this.fontDescriptor && key.encoding == this.encoding && key.glyphChar == this.glyphChar && key.widths == this.widths && key.fontInfo == this.fontInfo : false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes each field's hash with the 17/37 scheme, treating null as 0; fields are public, so
        // reassigning one after hashing leaves the cached value stale.
        if (this.hashValue == 0) {
            int hash = 17;
            hash = 37 * hash + (this.fontDict == null ? 0 : this.fontDict.hashCode());
            hash = 37 * hash + (this.fontDescriptor == null ? 0 : this.fontDescriptor.hashCode());
            hash = 37 * hash + (this.fontFile == null ? 0 : this.fontFile.hashCode());
            hash = 37 * hash + (this.encoding == null ? 0 : this.encoding.hashCode());
            hash = 37 * hash + (this.glyphChar == null ? 0 : this.glyphChar.hashCode());
            hash = 37 * hash + (this.widths == null ? 0 : this.widths.hashCode());
            hash = 37 * hash + (this.fontInfo == null ? 0 : this.fontInfo.hashCode());
            this.hashValue = hash;
        }

        return this.hashValue;
    }
}
