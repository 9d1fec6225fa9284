/*
 * Holds the parsed pieces of one font: rendering properties, metrics, the character-string,
 * subroutine and flex indexes, glyph names, the encoding array and hint data. The constructor
 * gives most slots an empty container. encodingTable starts null and fontName is left unset.
 * Package code later swaps in parsed data through the setters. The two subroutine indexes are
 * built with a reference back to this state, while charStrings is not.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class FontState {
    private RenderParams properties;
    private PrivateDictData encodingTable;
    private FontMetricsInfo metrics;
    private GlyphMetrics3 charStrings;
    private GlyphMetrics3 subrs;
    private GlyphNameTable glyphNames;
    private EncodingArray kernPairs;
    private GlyphMetrics3 flexSubrs;
    private CmapSubtable2 hintData;
    private String fontName;

    FontState(boolean flag) {
        this.properties = new RenderParams();
        // Stays null until setEncodingTable runs; Type1CharStringWriter writes its entry 18 only
        // when this is non-null.
        this.encodingTable = null;
        this.metrics = new FontMetricsInfo();
        this.charStrings = new GlyphMetrics3();
        this.subrs = new GlyphMetrics3(this);
        this.glyphNames = new GlyphNameTable();
        this.kernPairs = new EncodingArray();
        this.flexSubrs = new GlyphMetrics3(this);
        this.hintData = new CmapSubtable2();
    }

    public RenderParams getProperties() {
        return this.properties;
    }

    public PrivateDictData getEncodingTable() {
        return this.encodingTable;
    }

    void setEncodingTable(PrivateDictData cffEncoding) {
        this.encodingTable = cffEncoding;
    }

    public FontMetricsInfo getMetrics() {
        return this.metrics;
    }

    GlyphMetrics3 getCharStrings() {
        return this.charStrings;
    }

    public GlyphMetrics3 getSubrs() {
        return this.subrs;
    }

    void setSubrs(GlyphMetrics3 cffIndex) {
        this.subrs = cffIndex;
    }

    void setFlexSubrs(GlyphMetrics3 cffIndex) {
        this.flexSubrs = cffIndex;
    }

    void setHintData(CmapSubtable2 fontMetrics) {
        this.hintData = fontMetrics;
    }

    public GlyphNameTable getGlyphNames() {
        return this.glyphNames;
    }

    public EncodingArray getKernPairs() {
        return this.kernPairs;
    }

    public GlyphMetrics3 getFlexSubrs() {
        return this.flexSubrs;
    }

    public CmapSubtable2 getHintData() {
        return this.hintData;
    }

    String getFontName() {
        return this.fontName;
    }

    void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
