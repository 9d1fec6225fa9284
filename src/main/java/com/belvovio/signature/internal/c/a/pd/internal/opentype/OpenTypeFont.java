/*
 * Represents a CFF-format font program whose glyph outlines are built on demand from charstring
 * data. The constructor creates the loader, metrics set and cmap. The glyph table and optional
 * subset tables are set later through package setters and must be in place before the glyph count,
 * glyph creation or cmap validity are queried. createGlyph picks the font state for a glyph, finds
 * the glyph's byte range in that state's charstrings, and runs a HintMaskHandler and GlyphBuilder
 * over it to fill a GraphicsElement. Name lookups go through the cmap's name map and then its
 * glyph id mapping.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class OpenTypeFont extends FontProgram {
    
    private String fontName;
    
    private String familyName;
    
    private String postScriptName;
    
    private FontState glyphTable;
    
    private FontState[] subsetTables;
    
    private int encodingCode;
    
    private FontLoader lookupHelper;

    private FontTableSet metricsTable;
    
    private CmapTable cmapTable;
    
    private FontDefinition fontSource;
    
    private FontEncoding defaultEncoding;
    
    private FontEncoding fallbackEncoding;
    
    private GenericList<Integer> glyphIds;

    /**
     * Guards only the lazy creation of defaultEncoding; fallbackEncoding has its own lock, so
     * creating one does not wait on the other.
     */
    private Object encodingLock = new Object();
    
    private Object fallbackLock = new Object();
    
    OpenTypeFont(FontDefinition source) {
        this.lookupHelper = new FontLoader(this);
        this.metricsTable = new FontTableSet();
        this.cmapTable = new CmapTable(this);
        this.fontSource = source;
        this.encodingCode = 0;
        this.glyphIds = new GenericList<Integer>();
    }
    
    FontTableSet getMetricsTable() {
        return this.metricsTable;
    }

    FontState[] getSubsetTables() {
        return this.subsetTables;
    }
    
    void setSubsetTables(FontState[] toValue) {
        this.subsetTables = toValue;
    }

    FontState getGlyphTable() {
        return this.glyphTable;
    }
    
    void setGlyphTable(FontState toValue) {
        this.glyphTable = toValue;
    }
    
    GenericList<Integer> getGlyphIds() {
        return this.glyphIds;
    }
    
    @Override
    public FontFormat getFontFormat() {
        return FontFormat.CFF;
    }
    
    @Override
    public String getFamilyName() {
        return this.familyName;
    }
    
    @Override
    public void setFamilyNameUnsupported(String value) {
        throw new UnsupportedOperationException();
    }
    
    void setFamilyName(String value) {
        this.familyName = value;
    }
    
    @Override
    public String getFontName() {
        return this.fontName;
    }
    
    @Override
    public void setFontNameUnsupported(String value) {
        throw new UnsupportedOperationException();
    }
    
    void setFontName(String value) {
        this.fontName = value;
    }
    
    @Override
    public FontEncoding getDefaultEncoding() {
        if (this.defaultEncoding == null) {
            // The second test inside the lock stops a thread that waited on the lock from
            // replacing an encoding that another thread has just created.
            synchronized (this.encodingLock) {
                if (this.defaultEncoding == null) {
                    // A null font name becomes an empty name, so the encoding constructor never
                    // receives null.
                    this.defaultEncoding = new FontEncoding(getFontName() != null ? getFontName() : StringHelper.EMPTY);
                }
            }
        }
        return this.defaultEncoding;
    }
    
    @Override
    void setDefaultEncoding(FontEncoding toValue) {
        // Skips the lock; a value set here is returned by later calls to getDefaultEncoding
        // instead of a lazily built one.
        this.defaultEncoding = toValue;
    }
    
    @Override
    public FontEncoding getFallbackEncoding() {
        if (this.fallbackEncoding == null) {
            synchronized (this.fallbackLock) {
                if (this.fallbackEncoding == null) {
                    this.fallbackEncoding = new FontEncoding(getFontName() != null ? getFontName() : StringHelper.EMPTY);
                }
            }
        }
        return this.fallbackEncoding;
    }
    
    @Override
    void setFallbackEncoding(FontEncoding toValue) {
        this.fallbackEncoding = toValue;
    }
    
    @Override
    public String getPostScriptName() {
        return this.postScriptName;
    }
    
    @Override
    public void setPostScriptNameUnsupported(String value) {
        throw new UnsupportedOperationException();
    }
    
    void setPostScriptName(String value) {
        this.postScriptName = value;
        // The encoding code is recomputed each time the PostScript name is set; until then it
        // stays at 0, as set in the constructor.
        this.encodingCode = computeEncodingCode(this.postScriptName);
    }
    
    @Override
    public int getEncodingCode() {
        return this.encodingCode;
    }

    public boolean hasValidCmap() {
        // Requires the glyph table to be set; the result is its properties' enabled flag.
        return this.getGlyphTable().getProperties().isEnabled();
    }
    
    @Override
    public int getNumGlyphs() {
        return this.getGlyphTable().getSubrs().getCount();
    }
    
    @Override
    public ExpressionEvaluator getFontLoader() {
        return this.lookupHelper;
    }
    
    @Override
    public CharacterMapping getCmap() {
        return this.cmapTable;
    }
    
    @Override
    public IndexFormat getIndexFormat() {
        return IndexFormat.Int32Index;
    }
    
    @Override
    public FontDefinition getFontDefinition() {
        return this.fontSource;
    }
    
    @Override
    FontProgramEntry createGlyphReader() {
        return new CffGlyphReader(this);
    }
    
    @Override
    public GraphicsElement getGlyph(GlyphId index) {
        LongObject intIndex;
        GlyphName persistIndex;
        
        intIndex = TypeConverter.tryCast(index, LongObject.class);
        // A numeric id builds that glyph index directly. A GlyphName goes through the cmap name
        // lookup and gives null for an unknown name. Any other id kind throws FontException.
        if (intIndex != null) {
            return this.createGlyph(intIndex.getValue());
        }
        persistIndex = TypeConverter.tryCast(index, GlyphName.class);
        if (persistIndex != null) {
            return this.getGlyphByName(persistIndex.getName());
        }
        throw new FontException("String name Glyph ID is not supported for this font type.");
    }

    public GraphicsElement getGlyphByName(String key) {
        int num;

        // -1 from findGlyphIndex marks an unknown name, which is reported as null rather than an
        // exception.
        num = this.findGlyphIndex(key);
        if (num != -1) {
            return this.createGlyph(num);
        }
        return null;
    }

    int findGlyphIndex(String key) {
        CmapTable cmap;
        GlyphNameMap names;

        cmap = TypeConverter.tryCast(this.getCmap(),
                CmapTable.class);
        // Returns -1 when the cmap is not a CmapTable or the name is absent from its name map.
        if (cmap == null) {
            return -1;
        }
        names = cmap.getNameMap();
        if (!names.containsKey(key)) {
            return -1;
        }
        // The mapped code is narrowed to a char before the glyph id lookup, so only its low 16
        // bits are used.
        return (int) ((LongObject) this.getCmap().getGlyphId((char) names.get(key)))
                .getValue();
    }

    public GraphicsElement createGlyph(long glyphIndex) {
        int glyphStart;
        int glyphEnd;
        double fontScale;
        FontState currentState;
        GlyphMetrics3 charStrings;

        glyphStart = 0;
        glyphEnd = 0;
        fontScale = 0.0;
        currentState = this.getGlyphTable();
        // Without subset tables every glyph uses the main table. With them, the hint data maps the
        // glyph index to a byte that selects a subset, and a byte at or beyond the subset count
        // falls back to the main table. For example, with three subsets a lookup result of 2
        // selects subsetTables[2], while 5 keeps the main table.
        if (this.subsetTables != null && this.subsetTables.length != 0) {

            byte sub;

            sub = this.getGlyphTable().getHintData().lookup((int) glyphIndex);
            // Masking reads the byte as unsigned, so a stored 0x80 counts as 128, not -128, and
            // can never index the array with a negative value.
            if ((sub & 0xFF) < this.subsetTables.length) {
                currentState = this.subsetTables[(sub & 0xFF)];
            }
        }

        fontScale = FontDictAccessor.getFontScale(currentState);
        charStrings = currentState.getSubrs();

        // The one-element arrays carry the start and end offsets back out of getCharStringRange.
        int[] res1 = new int[1];
        res1[0] = glyphStart;
        int[] res2 = new int[1];
        res2[0] = glyphEnd;
        charStrings.getCharStringRange((int) glyphIndex, res1, res2);
        glyphStart = res1[0];
        glyphEnd = res2[0];

        HintMaskHandler maskHandler;
        GraphicsElement result;
        GlyphBuilder builder;
        SegmentedBuffer inputStream;

        // The handler is created first and then given the builder, because each refers to the
        // other. The scale is set on the builder state before process runs over any charstring
        // byte.
        maskHandler = new HintMaskHandler(currentState.getProperties()
                .getCount());
        result = new GraphicsElement();
        builder = new GlyphBuilder(maskHandler, this, currentState, result);
        maskHandler.setBuilder(builder);
        builder.getState().setScale(fontScale);
        // The buffer covers only this glyph's bytes, from glyphStart to glyphEnd, within the
        // shared charstring data.
        inputStream = new SegmentedBuffer(charStrings.getData(), glyphStart,
                glyphEnd);
        maskHandler.process(inputStream);
        // Counted once per glyph built, including builds made only to measure getAdvanceWidth.
        this.loadCounter.increment();
        return result;
    }

    @Override
    public GlyphId[] getAllGlyphIds() {
        GlyphId[] ids;
        int i;
        int idx;

        i = 0;
        idx = 0;
        // Ids are LongObject values 0 to count-1 in order, and i and idx always advance together;
        // a count of zero gives an empty array.
        ids = new GlyphId[this.getGlyphTable().getSubrs().getCount()];
        while (i < this.getGlyphTable().getSubrs().getCount()) {
            ids[idx] = new LongObject(i);
            i++;
            idx++;
        }
        return ids;
    }
    
    @Override
    public FontProgram convertTo(FontFormat toFormat) {
        // Only conversion to TTF is supported; any other target, CFF included, throws
        // FontException3.
        if (toFormat != FontFormat.TTF) {
            throw new FontException3();
        }
        return FontSettings.getInstance().getCharStrings().createConverter(this)
                .convert();
    }
    
    int[] getGlyphOffsets() {
        return this.getGlyphTable().getGlyphNames().getCodes();
    }

    double getAdvanceWidth(int glyphIdx) {
        // An index outside the glyph index array gives -1. Otherwise the entry at glyphIdx names
        // the glyph to build, and the advance width comes from building that whole glyph.
        if ((glyphIdx >= 0)
                && (this.getGlyphTable().getGlyphNames().getGlyphIndices().length > glyphIdx)) {
            return this.createGlyph(TypeConverter.castToInt(
                    Integer.valueOf(this.getGlyphTable().getGlyphNames().getGlyphIndices()[glyphIdx]), 8))
                    .getAdvanceWidth();
        }
        return -1;
    }
                
}
