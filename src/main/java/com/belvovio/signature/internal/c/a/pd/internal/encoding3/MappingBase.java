/*
 * Base for character mappers that hold a PDF font and an optional ToUnicode mapping created when
 * the object is built. Code-to-text methods route through that mapping when it exists and
 * otherwise return the code unchanged as a char. Glyph and path lookups are left to subclasses,
 * and the convenience overloads forward to them with the flag false. Reverse mapping always throws
 * NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.CharHelper;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.EncodingFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TwoLevelCache;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.ToUnicodeMapping;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public abstract class MappingBase implements CharMapper, FontSource {
    protected PdfFont source;
    protected ToUnicodeMapping mapper;

    public MappingBase(FontObject font) {
        // The font must be a PdfFont, or the cast throws ClassCastException.
        this.source = (PdfFont) font;
        // Must run after source is set, because initialize reads the font through getFontDict.
        initialize();
    }

    @Override
    public PdfFont getFontDict() {
        return source;
    }

    @Override
    public void initialize() {
        // Assumes the font is a CidFont. When there is no ToUnicode stream, mapper stays null and
        // every text method passes codes through.
        if (((CidFont) getFontDict()).getToUnicodeStream() != null)
            mapper = EncodingFactory.wrap(((CidFont) getFontDict()).getToUnicodeStream());
    }

    @Override
    public GlyphId[] getGlyphs(NameObject value) {
        return getGlyphs(value, false);
    }

    @Override
    public abstract GlyphId[] getGlyphs(NameObject value, boolean isFlags);

    @Override
    public GlyphId getGlyph(int code) {
        return getGlyphForCode(code, false);
    }

    @Override
    public abstract GlyphId getGlyphForCode(int value, boolean isFlags);

    @Override
    public String mapString(String text, boolean count, boolean mark) {
        if (mapper != null) {
            // The count and mark flags are ignored here; the whole string goes through the
            // ToUnicode mapping.
            return mapper.mapString(text);
        } else return text;
    }

    @Override
    public void prepareText(NameObject value, boolean condition) {
        EncodedText array = TypeConverter.castTo(value, EncodedText.class);
        // Values that are not EncodedText are left untouched.
        if (array == null) return;
        array.setPrepared(condition);
    }

    @Override
    public char mapCodeToChar(int value, boolean failsave) {
        if (mapper != null) {
            // Only the first char of the prepared result is returned, so a code whose text has
            // several characters loses the rest.
            return CharHelper.prepareChars(mapper.toText((char) value), failsave)[0];
        } else return (char) value;
    }

    @Override
    public char[] mapCodeToChars(int code, boolean preprocess) {
        if (mapper != null) {
            return CharHelper.prepareChars(mapper.toText((char) code), preprocess);
        } else return new char[]{(char) code};
    }


    @Override
    public abstract TextRun getPathInfo(NameObject value, boolean isFlags);

    @Override
    public abstract TextRun getPathInfoWith(NameObject value, boolean isFlags, TwoLevelCache font);


    @Override
    public String reverseMapString(String text) {
        throw new NotSupportedException3();
    }

    @Override
    public String mapStringDefault(String text, boolean count, boolean mark) {
        return mapString(text, count, mark);
    }

    @Override
    public char reverseMapChar(char ch) {
        throw new NotSupportedException3();
    }

    @Override
    public char mapChar(char ch) {
        // The char is treated as a code, with failsave false.
        return mapCodeToChar(ch, false);
    }

    @Override
    public char[] mapChars(char ch) {
        return mapCodeToChars(ch, false);
    }
}
