/*
 * Bundles seven property values taken from an FO property list and picks a drawable character for
 * a given font. The constructor is private, so fromProperties is the only way to build one.
 * readChar picks the character to draw and falls back when the font lacks the configured one.
 * readCharCode passes that choice to the font's width lookup. Equality compares the fields by
 * reference, while the hash is built from their hash codes and cached.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.font.metrics.FontData;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontInfo;
import com.belvovio.signature.internal.font.metrics.FontMetricsBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontEncoding {
    /**
     * Zero means the hash has not been computed yet, so a hash that works out to exactly 0 is
     * recomputed on every call.
     */
    private int cachedHash = 0;
    public FontObject primaryFont;
    public FontObject secondaryFont;
    public FontObject symbolFont;
    public FontKeyword encodingName;
    public CharacterToken glyphSet;
    public FontNumber regularDict;
    public FontNumber boldDict;

    private FontEncoding(final FontObject primaryFont, final FontObject secondaryFont, final FontObject symbolFont, final FontKeyword encodingName, final CharacterToken glyphSet, final FontNumber regularDict, final FontNumber boldDict) {
        this.primaryFont = primaryFont;
        this.secondaryFont = secondaryFont;
        this.symbolFont = symbolFont;
        this.encodingName = encodingName;
        this.glyphSet = glyphSet;
        this.regularDict = regularDict;
        this.boldDict = boldDict;
    }

    /**
     * Each value is looked up by its numeric property id and cast to the expected type, so a
     * property of another type raises ClassCastException here.
     */
    public static FontEncoding fromProperties(final FoPropertyList propertyList) {
        final FontObject property = (FontObject) propertyList.getProperty(134);
        final FontObject property2 = (FontObject) propertyList.getProperty(81);
        final FontObject property3 = (FontObject) propertyList.getProperty(218);
        final FontKeyword property4 = (FontKeyword) propertyList.getProperty(116);
        final CharacterToken property5 = (CharacterToken) propertyList.getProperty(117);
        final FontNumber property6 = (FontNumber) propertyList.getProperty(120);
        final FontNumber property7 = (FontNumber) propertyList.getProperty(121);
        return new FontEncoding(property, property2, property3, property4, property5, property6, property7);
    }

    /**
     * Returns the configured character if the font has a glyph for it. Otherwise it tries a
     * hyphen-minus, then the U+2212 minus sign, and finally falls back to a space, which is
     * returned without checking whether the font has that glyph either.
     */
    public final char readChar(final FontInfo font) {
        char ch = this.glyphSet.getChar();
        if (font.hasGlyph(ch)) {
            return ch;
        }
        char ch2 = ch;
        boolean mappingToNonstandart = false;
        if (font.hasGlyph('-')) {
            ch2 = '-';
            mappingToNonstandart = true;
        }else if (font.hasGlyph('\u2212')) {
            ch2 = '\u2212';
            final FontData fontMetrics = font.getData();
            final FontMetricsBase fontMetricsWithEncoding = TypeHelper.castTo(fontMetrics, FontMetricsBase.class);
            if (fontMetricsWithEncoding != null && !StringHelper.areEqual(fontMetricsWithEncoding.getEncoding(), "SymbolEncoding")) {
                mappingToNonstandart = true;
            }
        }else {
            ch2 = ' ';
            final FontData fontMetrics = font.getData();
            if (TypeHelper.isInstanceOf(fontMetrics, FontMetricsBase.class) && !StringHelper.areEqual(((FontMetricsBase) fontMetrics).getEncoding(), "ZapfDingbatsEncoding")) {
                mappingToNonstandart = true;
            }
        }
        return ch2;
    }

    /**
     * The width is taken for the character readChar chose, so it reflects any fallback. For
     * example, a font lacking the configured character but having '-' yields the width of '-'.
     */
    public final int readCharCode(final FontInfo font) {
        return font.getCharWidth(this.readChar(font));
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        final FontEncoding option = TypeHelper.castTo(other, FontEncoding.class);
        if (option != null) {
            // Fields are compared with ==, so two encodings built from distinct property objects
            // are unequal even if those objects are themselves equal.
            return option.primaryFont == this.primaryFont && option.secondaryFont == this.secondaryFont && option.symbolFont == this.symbolFont && option.encodingName == this.encodingName && option.glyphSet == this.glyphSet && option.regularDict == this.regularDict && option.boldDict == this.boldDict;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Fields are folded with the 17/37 scheme in the order primary, symbol, secondary, then
        // the rest, with each null field contributing 0.
        if (this.cachedHash == 0) {
            this.cachedHash = 17;
            this.cachedHash = 37 * this.cachedHash + ((this.primaryFont == null) ? 0 : this.primaryFont.hashCode());
            this.cachedHash = 37 * this.cachedHash + ((this.symbolFont == null) ? 0 : this.symbolFont.hashCode());
            this.cachedHash = 37 * this.cachedHash + ((this.secondaryFont == null) ? 0 : this.secondaryFont.hashCode());
            this.cachedHash = 37 * this.cachedHash + ((this.encodingName == null) ? 0 : this.encodingName.hashCode());
            this.cachedHash = 37 * this.cachedHash + ((this.glyphSet == null) ? 0 : this.glyphSet.hashCode());
            this.cachedHash = 37 * this.cachedHash + ((this.regularDict == null) ? 0 : this.regularDict.hashCode());
            this.cachedHash = 37 * this.cachedHash + ((this.boldDict == null) ? 0 : this.boldDict.hashCode());
        }
        return this.cachedHash;
    }
}
