/*
 * Builds the encoding of a Type 1 style simple font and uses it to turn character codes into
 * glyphs. initialize runs from the constructor before initFallback: it chooses a base encoding
 * (named, built into a substitute program, or a cached default) and layers any Differences on it.
 * It then derives a Unicode value for each of the 256 codes and copies the nonzero ones into empty
 * slots of cmapEncoding. cmapData holds the encoding used for name lookups and equals the font
 * data, except for a ZapfDingbats metric substitute with a built-in encoding. getGlyphForCode
 * picks a lookup by symbolic state, substitution and font program type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.BaseEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.CharCodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.DifferencesEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.EncodingCache;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.EncodingFactory;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.MutableEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapParser;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.glyphnames.GlyphListLoader;
import com.belvovio.signature.internal.c.a.pd.internal.glyphnames.GlyphNameParser;
import com.belvovio.signature.internal.c.a.pd.internal.glyphnames.ZapfDingbatsGlyphList;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.BuiltinEncodingFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphNameMap;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.MetricFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.Type3Font;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Type1FontEncoding extends EncodingMapper{
    /**
     * Turns glyph names into characters when neither glyph list knows them; if initialize finds it
     * null, it is recreated bound to this encoding.
     */
    private GlyphNameParser glyphNameMapper = new GlyphNameParser();
    /**
     * getGlyphForCode and supportsDirectMapping read names from this, not from the font data.
     */
    private BaseEncoding cmapData;
    
    public Type1FontEncoding(FontObject font) {
        super(font);
        initialize();
        initFallback();
    }
    
    public BaseEncoding getCmapData() {
        return this.cmapData;
    }
    
    void setCmapData(BaseEncoding value) {
        this.cmapData = value;
    }
    
    @Override
    public void initialize() {
    	super.initialize();
        String baseEncodingName = null;
        PdfObjectList diffData = null;
        final String[] baseEncodingRef = new String[]{baseEncodingName};
        final PdfObjectList[] diffDataRef = new PdfObjectList[]{diffData};
        this.readEncoding(this.getFontDict(), baseEncodingRef, diffDataRef);
        baseEncodingName = baseEncodingRef[0];
        diffData = diffDataRef[0];
        // When the font is substituted, the substitute dictionary stands in for the font's own; it
        // is used to find a program with a built-in encoding.
        FontDictionary substituteDict = this.getFontDict().isSubstituted() ? this.getFontDict().getSubstituteDict() : this.getFontDict().getFontDictionary();
        if (baseEncodingName != null) {
            int baseEncodingId = CharClassifier.getEncodingCode(baseEncodingName);
            this.setFontData(EncodingCache.getEncoding(baseEncodingId));
        	this.encodingCode = baseEncodingId;
        }
        else if (substituteDict != null && substituteDict.getFontProgram() instanceof BuiltinEncodingFont) {
			this.setFontData(this.readBuiltinEncoding(substituteDict));        	
        }
        else {
            // Last resort: cached encoding 0, with cmapPreferred cleared.
            this.cmapPreferred = false;
            this.setFontData(EncodingCache.getEncoding(0));
        }
        if (diffData != null) {
            this.setFontData(new DifferencesEncoding(this.getFontData(), diffData));
            this.forceMapping = true;
        }
        // map collects, for each code from 0 to 255, a Unicode value derived from its glyph name;
        // 0 marks .notdef.
        final long[] map = new long[256];
        GlyphListLoader glyphList = null;
        this.setCmapData(this.getFontData());
        // A ZapfDingbats metric substitute gets its own glyph list, and its built-in encoding,
        // when present, replaces cmapData for name lookups.
        if (TypeConverter.isInstance(this.getFontDict().getSubstituteDict(), MetricFont.class) && "zapfdingbats".equals(StringHelper.toLowerCase(this.getFontDict().getDescriptor().getBaseFontName().getValue()))) {
            glyphList = new ZapfDingbatsGlyphList();
            if (substituteDict != null) {
                if (TypeConverter.isInstance(substituteDict.getFontProgram(), BuiltinEncodingFont.class)) {
                    this.setCmapData(this.readBuiltinEncoding(substituteDict));
                }
            }
        }
        if (this.glyphNameMapper == null) {
            this.glyphNameMapper = new GlyphNameParser(this);
        }
        // Names resolve in this order: the shared name table, the ZapfDingbats list when set, the
        // name parser, and finally the code itself. So a name none of them knows at code 200 maps
        // to 200.
        for (int i = 0; i < 256; ++i) {
            String glyphName = this.getFontData().getName((int)(char)i);
            if (!".notdef".equals(glyphName)) {
                char ch = CharCodeMap.lookupChar(glyphName);
                if (ch != '\0') {
                    map[i] = (int)ch;
                }
                else {
                    if (glyphList != null) {
                        ch = glyphList.lookupChar(glyphName);
                    }
                    if (ch == '\0') {
                        ch = this.glyphNameMapper.parseGlyphName(glyphName);
                    }
                    if (ch == '\0') {
                        ch = (char)i;
                    }
                    map[i] = (int)ch;
                }
            } else {
                map[i] = 0L;
            }
        }
        if (this.cmapEncoding == null) {
            // When no cmap encoding exists yet, a wrapped predefined CMap becomes the table to
            // fill.
            this.cmapEncoding = EncodingFactory.wrap((CMapHolder)CMapParser.getPredefined((byte)1));
        }
        // fill only the codes that the predefined map leaves empty
        for (int i = 0; i < 256; ++i) {
            // A code whose value is 0, such as a .notdef code, stays empty, and names already in
            // the table are never overwritten.
            if (StringHelper.isEqual(this.cmapEncoding.getBaseEncoding().getCodeMap().getName(TypeConverter.convert(Integer.valueOf(i), 9)), StringHelper.EMPTY)) {
                if ((TypeConverter.convert(Long.valueOf(map[i]), 10) & 0xFFFFFFFFL) != 0L) {
                    this.cmapEncoding.getBaseEncoding().getCodeMap().setCode(TypeConverter.convert(Integer.valueOf(i), 9), map[i]);
                }
            }
        }
    }

    /**
     * Copies each name of the program's glyph name map, with its code, into a new mutable
     * encoding. Returns null when the program is not a BuiltinEncodingFont, which both callers
     * check first.
     */
    private BaseEncoding readBuiltinEncoding(FontDictionary substituteDict) {
        BuiltinEncodingFont builtinFont = TypeConverter.as(substituteDict.getFontProgram(), BuiltinEncodingFont.class);
        if (builtinFont != null) {
            GlyphNameMap nameMap = builtinFont.getGlyphNameMap();
            MutableEncoding encoding = new MutableEncoding();
            for (String name : nameMap.getNames()) {
            	encoding.addEntry(nameMap.getCode(name), name);
            }
            return encoding;
        }
        return null;
    }
    
    @Override
    public GlyphId getGlyphForCode(final int i, final boolean symbolic) {
        // Symbolic requests and unsubstituted fonts take this branch; non-symbolic requests on a
        // substituted font take the other.
        if (symbolic || !this.getFontDict().isSubstituted()) {
            // A descriptor with flag value 4 on an OpenType program: with Differences present, a
            // name other than .notdef is used; otherwise the code is looked up as a character in
            // the program.
            if (this.font.getFontDescriptor() != null && (this.font.getFontDescriptor().getFlags() & 0x4) != 0x0) {
                if (TypeConverter.isInstance(this.font.getFontDictionary(), OpenTypeFont2.class)) {
                    if (this.forceMapping) {
                        String name = this.getCmapData().getName(i);
                        if (!StringHelper.isEqual(name, ".notdef")) {
                            return (GlyphId)new GlyphName(name);
                        }
                    }

                    return this.font.getFontDictionary().getFontProgram().getGlyphByChar((char)i);
                }
            }
            final FontDictionary fo = this.getFontDict().isSubstituted() ? this.getFontDict().getSubstituteDict() : this.getFontDict().getFontDictionary();
            String name = this.getCmapData().getName(i);
            // OpenType programs and Type3 encoding dictionaries resolve by glyph name, while
            // TrueType programs go through mapCodeToChar and the program's character lookup.
            if (TypeConverter.isInstance(fo, OpenTypeFont2.class) || TypeConverter.isInstance(fo, OpenTypeFont.class) || TypeConverter.isInstance(this.getFontDict().getEncodingDict(), Type3Font.class)) {
                return (GlyphId)new GlyphName(name);
            }
            if (fo instanceof TrueTypeFontProgram) {
                final char ch = this.mapCodeToChar(i, false);
                return fo.getFontProgram().getGlyphByChar(ch);
            }
        }
        else {
            if (this.getFontDict().getSubstituteDict() instanceof MetricFont) {
                // ZapfDingbats: the name becomes its glyph-list character, which is swapped for
                // the substitute's Unicode value before the glyph lookup.
                if ("zapfdingbats".equals(StringHelper.toLowerCase(this.getFontDict().getDescriptor().getBaseFontName().getValue()))) {
                    char l = new ZapfDingbatsGlyphList().lookupChar(this.getCmapData().getName(i));
                    final char ch2 = this.getFontDict().getGlyphSubstitutions().getSubstitutedUnicode(l);
                    return this.getFontDict().getFontDictionary().getFontProgram().getGlyphByChar(ch2);
                }
                // Other metric substitutes try the shared name table first, then mapCodeToChar
                // when the name is unknown.
                final char ch = CharCodeMap.lookupChar(this.getCmapData().getName(i));
                if (ch != '\0') {
                    return this.getFontDict().getFontDictionary().getFontProgram().getGlyphByChar(ch);
                }
                final char ch3 = this.mapCodeToChar(i, false);
                return this.getFontDict().getFontDictionary().getFontProgram().getGlyphByChar(ch3);
            }
            if (this.getFontDict().getFontDictionary() instanceof TrueTypeFontProgram) {
                final char ch = this.mapCodeToChar(i, false);
                return this.getFontDict().getFontDictionary().getFontProgram().getGlyphByChar(ch);
            }
        }
        // Any case left unresolved returns the code itself as the glyph id, so code 65 gives glyph
        // 65.
        return new LongObject(i);
    }

    
    @Override
    protected boolean supportsDirectMapping() {
        // Uses cmapData, not the font data, so the ZapfDingbats built-in encoding counts here as
        // well.
        return EncodingMapper.isDirectMappable(getFontDict(), encodingCode, this.getCmapData());
    }
}
