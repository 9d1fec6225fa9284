/*
 * Static factories that pick which concrete implementation a caller gets, based on the runtime
 * type of the font object, the PDF/A conformance of the frame's resources, or the font's type or
 * subtype name. Each method returns an interface type. When no case matches, a fallback object is
 * returned (NullFontElement, EventNameSet, V4Header, StrictTrueTypeCmapCheck or
 * DefaultFontSelector), so none of these methods return null. TAG_INDEX is the one shared piece of
 * state: it turns a name into a case number for the two switches that read it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.EntryCache;
import com.belvovio.signature.internal.c.a.pd.internal.context.FontEntry;
import com.belvovio.signature.internal.c.a.pd.internal.context.FontFrame;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontElement;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.NullFontElement;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.HashDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.StringSwitchMap;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.TypeOperators;

public class FontFactory {

    //region Static Fields
    private static final StringSwitchMap TAG_INDEX = new StringSwitchMap("CIDFontType2", "HelveticaNeue-Roman", "HelveticaNeue-Black", "Symbol", "SymbolMT");
    //endregion

    //region Static Methods
    public static ResourceWriter createResourceWriter(EntryCache entryCache) {
        return new TextLineAligner(entryCache);
    }

    /**
     * Only a font whose program is a TrueTypeFontProgram gets a FontFlagsCheck. Every other
     * program type gets a NullFontElement instead of null.
     */
    public static FontElement createFontFromObject(PdfFont fontObject) {
        if (TypeOperators.isInstance(fontObject.getFontProgram(), TrueTypeFontProgram.class)) {
            return new FontFlagsCheck(TypeOperators.castAs(fontObject.getFontProgram(),
                                                                        TrueTypeFontProgram.class));
        }

        return new NullFontElement();
    }

    /**
     * Same test as createFontFromObject, but it is made on the passed dictionary itself rather
     * than on a program obtained from a PdfFont.
     */
    public static FontElement createFontFromRef(FontDictionary fontData) {
        if (TypeOperators.isInstance(fontData, TrueTypeFontProgram.class)) {
            return new FontFlagsCheck(TypeOperators.castAs(fontData, TrueTypeFontProgram.class));
        }

        return new NullFontElement();
    }

    public static FontWriter createFontWriter(FontFrame frame, String name) {
        // The owner's context is tested in the order Type0, TrueType, Type1, and the first match
        // wins. Any other font class gets an EventNameSet.
        if (TypeOperators.isInstance(frame.getOwner().getContext(), Type0Font.class)) {
            return new Type0FontWriter(frame, name);
        } else if (TypeOperators.isInstance(frame.getOwner().getContext(), TrueTypeFont.class)) {
            return new TrueTypeGlyphMetrics(frame, name);
        } else if (TypeOperators.isInstance(frame.getOwner().getContext(), Type1Font.class)) {
            return new GlyphWidthMapper(frame, name);
        }

        return new EventNameSet();
    }

    public static FontEmitter createFontEmitter(FontFrame frame) {
        // Type0 fonts go on to a check of their descendant. TrueType fonts get
        // SymbolicCharRangeUpdater, and every other class, Type1 included, gets V4Header.
        PdfFont fontObject = frame.getOwner().getContext();

        if (TypeOperators.isInstance(fontObject, Type0Font.class)) {
            return createCidEmitter(TypeOperators.castAs(fontObject, Type0Font.class), frame);
        } else if (TypeOperators.isInstance(fontObject, TrueTypeFont.class)) {
            return new SymbolicCharRangeUpdater(frame);
        }

        return new V4Header();
    }

    private static FontEmitter createCidEmitter(Type0Font font, FontFrame frame) {
        Type0Font font0 = TypeOperators.castAs(font, Type0Font.class);
        // A Type0 font without a descendant font cannot be examined further, so it gets the
        // fallback emitter.
        if (font0.getDescendantFont() == null) {
            return new V4Header();
        }

        // Only a descendant whose subtype name is "CIDFontType2" (index 0) gets an
        // EncodingApplier. Any other subtype name falls to the default case.
        switch (TAG_INDEX.indexOf(font0.getDescendantFont().getSubtype().getName().toString())) {
            case 0:
                return new EncodingApplier(font0, frame);
            default:
                return new V4Header();
        }
    }

    public static FontLoader createFontLoader(IDocument doc, HashDictionary<Integer, FontEntry> fontSources, EntryCache entryCache) {
        return new FontLoader(doc, fontSources, entryCache);
    }

    public static FontBuilder createFontBuilder(FontFrame frame, String locale) {
        // The six PDF/A-2 and PDF/A-3 levels listed get the lenient cmap check. Any other
        // conformance value takes the default path and gets the strict one.
        switch (frame.getResources().getConformance()){
            case PDF_A_2A:
            case PDF_A_2B:
            case PDF_A_2U:
            case PDF_A_3A:
            case PDF_A_3B:
            case PDF_A_3U:
                return new LenientTrueTypeCmapCheck(frame, locale);
            default:
                return new StrictTrueTypeCmapCheck(frame, locale);
        }
    }

    public static FontOptions createCollection() {
        return new FontFlagsHolder();
    }

    public static PdfVisitor createFontReader(FontFrame frame) {
        return new ToUnicodeCMapBuilder(frame);
    }

    public static FontSelector createFontSelector(PdfFont fontObject) {
        // The font type name is looked up in TAG_INDEX. For example, "SymbolMT" gives index 4 and
        // a SymbolEncoding. "CIDFontType2" gives index 0, which has no case here, so like any
        // unlisted name it falls through to DefaultFontSelector.
        switch (TAG_INDEX.indexOf(fontObject.getFontType())) {
            case 1:
            case 2: // HelveticaNeue-Roman, HelveticaNeue-Black
                return new HelveticaNeueFontMatcher(fontObject);

            case 3:
            case 4: // Symbol, SymbolMT
                return new SymbolEncoding(fontObject);
        }

        return new DefaultFontSelector(fontObject);
    }
    //endregion
}
