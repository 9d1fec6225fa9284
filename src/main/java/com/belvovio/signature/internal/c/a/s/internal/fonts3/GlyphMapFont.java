/*
 * A font whose glyph outlines come from charstring data held in the reserved part of its
 * ParseState. A glyph is drawn by running a Type2Interpreter over that glyph's byte range into a
 * new ShapeObject. Tokens can name a glyph by numeric id or by glyph name. Names are resolved
 * through the CMapTable's name-to-index map and then mapped to an original glyph id. When face
 * tables are set, a per-glyph byte taken from the dictionary picks which table set supplies the
 * drawing scale; otherwise the head table set is used.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class GlyphMapFont extends Font2 {
    private FontDescriptor fontSource;
    private List<Integer> glyphIds;
    private Object glyphLock;
    private Object tableLock;
    private ParseState cmapTable;
    private int flags;
    private FontTableSet headTable;
    private FontTableSet[] faceTables;
    private GlyphMetrics2 tableReader;
    private CMapTable charMap;
    private String name;

    public GlyphMapFont(FontDescriptor fontSource) {
        super();
        this.glyphLock = new Object();
        this.tableLock = new Object();
        tableReader = new GlyphMetrics2(this);
        cmapTable = new ParseState();
        charMap = new CMapTable(this);
        this.fontSource = fontSource;
        flags = 0;
        glyphIds = new List<>();
    }

    public final ParseState getCmapTable() {
        return this.cmapTable;
    }

    public final FontTableSet[] getFaceTables() {
        return this.faceTables;
    }

    public final void setFaceTables(FontTableSet[] faceTables) {
        this.faceTables = faceTables;
    }

    public final FontTableSet getHeadTable() {
        return this.headTable;
    }

    public final void setHeadTable(FontTableSet headTable) {
        this.headTable = headTable;
    }

    public final List<Integer> getGlyphIds() {
        return this.glyphIds;
    }

    @Override
    public int getFontType() {
        return 2;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public final boolean isBoldFace() {
        return this.getHeadTable().getGlyphData().inMemory;
    }

    public int getNumGlyphs() {
        return this.getCmapTable().getReserved().getCount();
    }

    @Override
    public TableCollection getTableReader() {
        return this.tableReader;
    }

    @Override
    public GlyphMap getCharMap() {
        return this.charMap;
    }

    @Override
    public FontDescriptor getFontSource() {
        return this.fontSource;
    }

    /**
     * Each call wraps this font in a new LockedFontView.
     */
    @Override
    public FontRendererContext getFontProgram() {
        return new LockedFontView(this);
    }

    /**
     * Only GlyphId and GlyphName tokens are accepted; any other token type throws
     * ProcessingException.
     */
    @Override
    public ShapeObject getGlyph(Token token) {
        GlyphId glyphId;
        if ((glyphId = TypeHelper.tryCast(token, GlyphId.class)) != null) {
            return this.getGlyphByIndex(glyphId.getGlyphId());
        }
        GlyphName glyphName;
        if ((glyphName = TypeHelper.tryCast(token, GlyphName.class)) != null) {
            return this.getGlyphByName(glyphName.getName());
        }
        throw new ProcessingException("string name Glyph ID is not supported for this font type.");
    }

    public final ShapeObject getGlyphByName(String glyphName) {
        int glyphIndex = this.lookupGlyphIndex(glyphName);
        if (glyphIndex != -1) {
            return this.getGlyphByIndex(glyphIndex);
        }
        return null;
    }

    /**
     * Returns −1 when the char map is not a CMapTable or the name is absent. Otherwise the name's
     * index is used as a character code into the char map, and the result is cast to GlyphId.
     */
    public final int lookupGlyphIndex(String glyphName) {
        CMapTable map = TypeHelper.tryCast(this.getCharMap(), CMapTable.class);
        if (map != null) {
            NameIndexMap nameIndexMap = map.getNameIndexMap();
            if (nameIndexMap.containsName(glyphName)) {
                return ((GlyphId) this.getCharMap().getOriginalGlyph((char) nameIndexMap.getIndex(glyphName))).getGlyphId();
            }
        }

        return -1;
    }

    /**
     * The caller must pass an index that the reserved range data can resolve; the returned shape
     * is newly built on every call.
     */
    public final ShapeObject getGlyphByIndex(int glyphIndex) {
        int startOffset = 0;
        int byteCount = 0;
        double unitScale = 0.0D;
        FontTableSet tables = this.getHeadTable();
        // Pick the face tables selected for this glyph, if any
        if (this.faceTables != null && this.faceTables.length != 0) {
            byte faceIndex = this.getCmapTable().getDictionary().lookupByte(glyphIndex);
            // The face byte is read as unsigned 0–255. For example, byte −1 becomes 255, which
            // with two face tables is out of range, so the head table set stays in use.
            if ((faceIndex & 255) < this.faceTables.length) {
                tables = this.faceTables[faceIndex & 255];
            }
        }

        // The scale comes from the chosen table set, whereas the interpreter's bounds below always
        // come from the head table set.
        double scale = tables.getLocaData().scale;
        int[] offsetOut = {0};
        int[] lengthOut = {0};
        // The start offset and length of the glyph's charstring are returned through one-element
        // arrays.
        this.cmapTable.getReserved().computeRange(glyphIndex, offsetOut, lengthOut);
        int offset = offsetOut[0];
        int length = lengthOut[0];
        Type2Interpreter interpreter = new Type2Interpreter(this.getHeadTable().getGlyphData().bounds);
        ShapeObject shape = new ShapeObject();
        GlyphDrawer drawer = new GlyphDrawer(interpreter, this, tables, shape);
        interpreter.setDrawer(drawer);
        drawer.getSettings().setScale(scale);
        interpreter.execute(new ByteSegmentStack(this.cmapTable.getReserved().getData(), offset, length));
        return shape;
    }
}
