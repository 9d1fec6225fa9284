/*
 * Holds the per-font state that the readers and writers in this package share. The header,
 * metrics, table info, OS/2, hmtx, post, name and CFF objects are all created up front, while the
 * glyph table starts as null. GlyphWriter later fills the glyph table and table info.
 * FontFieldReader reads these values and falls back to defaults when the glyph table is missing,
 * and FontTableWriter uses the glyph table's presence to decide whether to emit operator 18.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * 
 * The Font Context Model
 * 
 *
 */
class FontContext {
    
    /**
     * Render settings that the writer emits and whose offsets GlyphWriter reads to locate the
     * private block.
     */
    private RenderSettings header;
    
    /**
     * Stays null until setGlyphTable is called, so any reader of it must check for null first.
     */
    private PrivateDictData glyphTable;
    
    private GlyphMetrics metrics;
    
    /**
     * Has no setter, so GlyphWriter fills this same instance in place instead of replacing it.
     */
    private IndexData tableInfo;
    
    private IndexData nameTable;
    
    private GlyphMap os2Table;
    
    private GlyphIndexTable hmtxTable;
    
    private IndexData postTable;
    
    private CmapSubtable cffTable;
    
    /**
     * Never set by the constructor, so getFontName returns null until setFontName is called.
     */
    private String fontName;
    
    /**
     * 
     * Initializes a new instance of the {@linkplain FontContext} class
     * 
     * @param unusedCloner
     *            unused
     */
    FontContext(boolean unusedCloner) {
        this.header = new RenderSettings();
        this.glyphTable = null;
        this.metrics = new GlyphMetrics();
        this.tableInfo = new IndexData();
        // The name and post tables are built with a reference back to this context; the others are
        // built without one.
        this.nameTable = new IndexData(this);
        this.os2Table = new GlyphMap();
        this.hmtxTable = new GlyphIndexTable();
        this.postTable = new IndexData(this);
        this.cffTable = new CmapSubtable();
    }
    
    public RenderSettings getHeader() {
        return this.header;
    }
    
    public PrivateDictData getGlyphTable() {
        return this.glyphTable;
    }
    
    void setGlyphTable(PrivateDictData value) {
        this.glyphTable = value;
    }
    
    public GlyphMetrics getMetrics() {
        return this.metrics;
    }
    
    IndexData getTableInfo() {
        return this.tableInfo;
    }
    
    public IndexData getNameTable() {
        return this.nameTable;
    }
    
    void setNameTable(IndexData value) {
        this.nameTable = value;
    }
    
    void setPostTable(IndexData value) {
        this.postTable = value;
    }
    
    void setCffTable(CmapSubtable value) {
        this.cffTable = value;
    }
    
    public GlyphMap getOs2Table() {
        return this.os2Table;
    }
    
    public GlyphIndexTable getHmtxTable() {
        return this.hmtxTable;
    }
    
    public IndexData getPostTable() {
        return this.postTable;
    }
    
    public CmapSubtable getCffTable() {
        return this.cffTable;
    }
    
    String getFontName() {
        return this.fontName;
    }
    
    void setFontName(String value) {
        this.fontName = value;
    }
}
