/*
 * Container for a font's parsed tables, one field per table, created empty through create or
 * duplicated through copy. Every table setter except setFontHeader appends that table's tag to the
 * public tableNames list. The list therefore records which tables were set and in what order, and
 * calling a setter twice adds its tag twice. Getters return what was stored, or null for tables
 * never set. copy shares most table objects and the name list with its source.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.runtime.system.Collections.Generic.List;

public class FontTables {

    /**
     * Never deduplicated or cleared here. After copy it is the very same list object as the
     * source's, so a setter called on either instance adds a tag that both see.
     */
    public List<String> tableNames = new List<String>();
    private FontHeader fontHeader;
    private FontHeadTable headTable;
    private NameTable nameTable;
    private RasterSettings maxpTable;
    private LocaTable locaTable;
    private GlyphCache glyfTable;
    private CmapTable cmapTable;
    private HheaTable hheaTable;
    private MappingTable hmtxTable;
    private PostTable postTable;
    private KerningTable kernTable;
    private EmbeddedFontTable cffTable;
    private ShortValueTable cvtTable;
    private LazyDataTable fpgmTable;
    private RawFontTable prepTable;
    private FontHeaderTable os2Table;
    private GposTable gposTable;
    private LookupTable2 gsubTable;
    private LookupTable gdefTable;

    /**
     * Private, so instances come only from create or copy.
     */
    private FontTables() {
    }

    /**
     * Creates empty font table
     *
     * @return Empty table
     */
    public static FontTables create() {
        // Every table field starts null and tableNames starts empty.
        return new FontTables();
    }

    /**
     * Creates new instance of <see type='FontTables'/> by copying existing one
     *
     * @param tables FontTables instance to copy from
     * @return New font table
     */
    public static FontTables copy(FontTables tables) {
        FontTables copy = new FontTables();

        // head, name and maxp are assigned straight to the fields, bypassing the setters, so they
        // add no tags at this point.
        copy.headTable = tables.headTable;
        copy.nameTable = tables.nameTable;
        copy.maxpTable = tables.maxpTable;

        // glyf and loca are wrapped in new GlyphLoader and GlyphOffsetTable objects built from the
        // source tables rather than shared. Going through the setters appends their tags, but to
        // the copy's fresh list, which is replaced below.
        if (tables.getGlyfTable() != null)
            copy.setGlyfTable(new GlyphLoader(tables.getGlyfTable()));
        if (tables.getLocaTable() != null)
            copy.setLocaTable(new GlyphOffsetTable(tables.getLocaTable()));

        copy.cmapTable = tables.cmapTable;
        copy.hheaTable = tables.hheaTable;
        copy.hmtxTable = tables.hmtxTable;
        copy.postTable = tables.postTable;
        copy.kernTable = tables.kernTable;
        copy.cffTable = tables.cffTable;
        copy.cvtTable = tables.cvtTable;
        copy.fpgmTable = tables.fpgmTable;
        copy.prepTable = tables.prepTable;
        copy.os2Table = tables.os2Table;
        copy.gposTable = tables.gposTable;
        copy.gsubTable = tables.gsubTable;
        copy.gdefTable = tables.gdefTable;

        // Replaces the list built so far, so the copy's names are exactly the source's, including
        // the source's own glyf and loca entries if it has them.
        copy.tableNames = tables.tableNames;

        // fontHeader is not transferred, so the copy's getFontHeader returns null until it is set.
        return copy;
    }

    /**
     * Common information about font
     */
    public final FontHeader getFontHeader() {
        return fontHeader;
    }

    /**
     * Unlike the table setters, adds nothing to tableNames.
     */
    public final void setFontHeader(FontHeader value) {
        fontHeader = value;
    }

    /**
     * Important font data such as measuring units, key coordinates and bitmap font mapping
     */
    public final FontHeadTable getHeadTable() {
        return headTable;
    }

    public final void setHeadTable(FontHeadTable value) {
        headTable = value;
        // Appends on every call, even when value is null or the same table was already set.
        tableNames.addItem("head");
    }

    /**
     * Names of font and file format information
     */
    public final NameTable getNameTable() {
        return nameTable;
    }

    public final void setNameTable(NameTable value) {
        nameTable = value;
        tableNames.addItem("name");
    }

    /**
     * Font memory information
     */
    public final RasterSettings getMaxpTable() {
        return maxpTable;
    }

    public final void setMaxpTable(RasterSettings value) {
        maxpTable = value;
        tableNames.addItem("maxp");
    }

    /**
     * Length of glyphs in glyph repository
     */
    public final LocaTable getLocaTable() {
        return locaTable;
    }

    public final void setLocaTable(LocaTable value) {
        locaTable = value;
        // copy calls this setter and setGlyfTable, so each such call also appends a tag, to the
        // list copy later discards.
        tableNames.addItem("loca");
    }

    /**
     * Repository of font graphics
     */
    public final GlyphCache getGlyfTable() {
        return glyfTable;
    }

    public final void setGlyfTable(GlyphCache value) {
        glyfTable = value;
        tableNames.addItem("glyf");
    }

    public final CmapTable getCmapTable() {
        return cmapTable;
    }

    public final void setCmapTable(CmapTable value) {
        cmapTable = value;
        tableNames.addItem("cmap");
    }

    /**
     * Font metrics information for horizontal mode
     */
    public final HheaTable getHheaTable() {
        return hheaTable;
    }

    public final void setHheaTable(HheaTable value) {
        hheaTable = value;
        tableNames.addItem("hhea");
    }

    public final MappingTable getHmtxTable() {
        return hmtxTable;
    }

    public final void setHmtxTable(MappingTable value) {
        hmtxTable = value;
        tableNames.addItem("hmtx");
    }

    public final PostTable getPostTable() {
        return postTable;
    }

    public final void setPostTable(PostTable value) {
        postTable = value;
        tableNames.addItem("post");
    }

    public final KerningTable getKernTable() {
        return kernTable;
    }

    public final void setKernTable(KerningTable value) {
        kernTable = value;
        tableNames.addItem("kern");
    }

    public final EmbeddedFontTable getCffTable() {
        return cffTable;
    }

    public final void setCffTable(EmbeddedFontTable value) {
        cffTable = value;
        tableNames.addItem("cff");
    }

    public final ShortValueTable getCvtTable() {
        return cvtTable;
    }

    public final void setCvtTable(ShortValueTable value) {
        cvtTable = value;
        tableNames.addItem("cvt");
    }

    public final LazyDataTable getFpgmTable() {
        return fpgmTable;
    }

    public final void setFpgmTable(LazyDataTable value) {
        fpgmTable = value;
        tableNames.addItem("fpgm");
    }

    public final RawFontTable getPrepTable() {
        return prepTable;
    }

    public final void setPrepTable(RawFontTable value) {
        prepTable = value;
        tableNames.addItem("prep");
    }

    /**
     * Windows-specific information
     */
    public final FontHeaderTable getOs2Table() {
        return os2Table;
    }

    public final void setOs2Table(FontHeaderTable value) {
        os2Table = value;
        // The tag keeps its slash as OS/2; the three layout tables below use upper-case tags.
        tableNames.addItem("OS/2");
    }

    public final GposTable getGposTable() {
        return gposTable;
    }

    public final void setGposTable(GposTable value) {
        gposTable = value;
        tableNames.addItem("GPOS");
    }

    public final LookupTable2 getGsubTable() {
        return gsubTable;
    }

    public final void setGsubTable(LookupTable2 value) {
        gsubTable = value;
        tableNames.addItem("GSUB");
    }

    public final LookupTable getGdefTable() {
        return gdefTable;
    }

    public final void setGdefTable(LookupTable value) {
        gdefTable = value;
        tableNames.addItem("GDEF");
    }
}
