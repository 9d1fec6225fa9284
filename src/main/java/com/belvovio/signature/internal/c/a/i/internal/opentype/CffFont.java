/*
 * Represents a CFF font whose glyph programs are decoded on demand from a primary table, or from
 * one of several per-glyph tables chosen by a byte lookup. A loader fills it through the
 * package-private setters, while the public setters inherited from FontBase throw
 * UnsupportedOperationException. Glyph ids are LongValue indices or GlyphName names; names go
 * through the character mapper to an index, and each index is parsed into a fresh ShapeGroup. Name
 * descriptors are built lazily from the font name, and conversion is offered only to TTF.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.lib.core.system.collections.Generic.List;

public class CffFont extends FontBase {
    private FontContext primaryTable;
    /**
     * Optional; when null or empty every glyph is read from the primary table.
     */
    private FontContext[] fontTables;
    private String fontName;
    private String familyName;
    private String encodingName;
    private FontDefinition fontSource;
    /**
     * Set only as a side effect of setEncodingName, so it can differ from getTableGlyphCount,
     * which counts primary name table entries.
     */
    private int glyphCount;
    private FontMetricsProvider glyphTable;
    private CffIndexSet dictionary;
    private CmapTable cmapTable;
    private MultiLanguageString regularDescriptor;
    private MultiLanguageString boldDescriptor;
    /**
     * Separate locks, so building one descriptor does not block building the other.
     */
    private Object regularLock = new Object(), boldLock = new Object();
    private List<Integer> glyphIndices;

    CffFont(FontDefinition fontDefinition) {
        glyphTable = new FontMetricsProvider(this);
        dictionary = new CffIndexSet();
        cmapTable = new CmapTable(this);

        fontSource = fontDefinition;
        glyphCount = 0;
        glyphIndices = new List<Integer>();
    }

    CffIndexSet getDictionary() {
        return dictionary;
    }

    FontContext[] getFontTables() {
        return fontTables;
    }

    void setFontTables(FontContext[] cffTables) {
        fontTables = cffTables;
    }

    FontContext getPrimaryTable() {
        return primaryTable;
    }

    void setPrimaryTable(FontContext primaryTable) {
        this.primaryTable = primaryTable;
    }

    @Override
    public FontFormat getFormat() {
        return FontFormat.CFF;
    }

    List<Integer> getGlyphIndices() {
        return glyphIndices;
    }

    @Override
    public String getFamilyName() {
        return familyName;
    }

    @Override
    public void setFontFamily(String value) {
        throw new UnsupportedOperationException();
    }

    void setFamilyName(String fontFamily) {
        familyName = fontFamily;
    }

    @Override
    public String getFontName() {
        return fontName;
    }

    @Override
    public void setFullName(String value) {
        throw new UnsupportedOperationException();
    }

    void setFontName(String name) {
        fontName = name;
    }

    @Override
    public MultiLanguageString getRegularDescriptor() {
        // Built once on first use from the font name, or from StringFormatter.EMPTY while the name
        // is null; a later setFontName does not refresh it, but setRegularDescriptor replaces it.
        if (regularDescriptor == null) {
            synchronized (regularLock) {
                if (regularDescriptor == null) {
                    String name = StringFormatter.EMPTY;
                    if (getFontName() != null) name = getFontName();
                    regularDescriptor = new MultiLanguageString(name);
                }
            }
        }
        return regularDescriptor;
    }

    @Override
    void setRegularDescriptor(MultiLanguageString str) {
        regularDescriptor = str;
    }

    @Override
    public MultiLanguageString getBoldDescriptor() {
        if (boldDescriptor == null) {
            synchronized (boldLock) {
                if (boldDescriptor == null) {
                    String name = StringFormatter.EMPTY;
                    if (getFontName() != null) name = getFontName();
                    boldDescriptor = new MultiLanguageString(name);
                }
            }
        }
        return boldDescriptor;
    }

    @Override
    void setBoldDescriptor(MultiLanguageString str) {
        boldDescriptor = str;
    }

    public boolean isSymbolic() {
        // Requires setPrimaryTable to have been called first, as do the other methods that read
        // the primary table.
        return getPrimaryTable().getHeader().isSymbolic();
    }

    @Override
    public String getEncodingName() {
        return encodingName;
    }

    void setEncodingName(String ordering) {
        encodingName = ordering;
        // Recomputed from the ordering string every time it is set.
        glyphCount = getStyleFlags(encodingName);
    }

    @Override
    public void setSubfamily(String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getGlyphCount() {
        return glyphCount;
    }

    @Override
    public int getTableGlyphCount() {
        return getPrimaryTable().getNameTable().getCount();
    }

    @Override
    public GraphicsState getGraphicsState() {
        return glyphTable;
    }

    @Override
    public CharacterMapper getCharacterMapper() {
        return cmapTable;
    }

    @Override
    public IndexType getIndexType() {
        return IndexType.Int32Index;
    }

    @Override
    public FontDefinition getFontDefinition() {
        return fontSource;
    }

    @Override
    FontWriter createWriter() {
        return new CachingFont(this);
    }

    @Override
    public GlyphId[] getGlyphIds() {
        // One LongValue per primary name table entry, from 0 to count minus one; glyph names are
        // never returned.
        GlyphId[] glyphs = new GlyphId[getPrimaryTable().getNameTable().getCount()];
        int count = 0;
        for (int i = 0; i < getPrimaryTable().getNameTable().getCount(); i++) {
            glyphs[count] = new LongValue(i);
            count++;
        }
        return glyphs;
    }

    @Override
    public FontBase convertTo(FontFormat targetFormat) {
        // Any target other than TTF, including CFF itself, throws UnsupportedFontException.
        if (targetFormat != FontFormat.TTF) throw new UnsupportedFontException();
        return FontServices.getInstance().getConverterFactory().create(this).convert();
    }

    @Override
    public ShapeGroup getGlyph(GlyphId id) {
        LongValue codeGlyphId;
        if ((codeGlyphId = TypeHelper.tryCast(id, LongValue.class)) != null) {
            return getGlyphByIndex(codeGlyphId.getValue());
        }

        GlyphName nameGlyphId;
        if ((nameGlyphId = TypeHelper.tryCast(id, GlyphName.class)) != null) {
            return getGlyphByName(nameGlyphId.getValue());
        }

        // Reached when the id is neither a LongValue nor a GlyphName.
        throw new FontException3("String name Glyph ID is not supported for this font type.");
    }

    public ShapeGroup getGlyphByName(String name) {
        final int index = findGlyphIndex(name);
        if (index != -1) {
            return getGlyphByIndex((long) index);
        }
        return null;
    }

    int findGlyphIndex(String name) {
        CmapTable table;
        if ((table = TypeHelper.tryCast(getCharacterMapper(), CmapTable.class)) != null) {
            GlyphIndexMap reverseMap = table.getGlyphNameMap();

            // The name map gives a character code, cut to a 16-bit char, which the mapper turns
            // into a glyph id; -1 comes back when the mapper is not a CmapTable or the name is
            // unknown, and getGlyphByName then returns null.
            if (reverseMap.containsKey(name)) {
                return (int) ((LongValue) getCharacterMapper().getGlyphId((char) reverseMap.getIndex(name))).getValue();
            }
        }
        return -1;
    }

    public ShapeGroup getGlyphByIndex(long index) {
        // One-element arrays serve as out parameters that getRange fills with the start and end of
        // the glyph's data.
        int[] offsets = {0};
        int[] offsets1 = {0};
        int row = 0;
        FontContext selectedTable = getPrimaryTable();
        if (fontTables != null && fontTables.length != 0) {
            // The lookup byte is masked to 0 to 255: row 2 picks fontTables[2], and a row at or
            // beyond the array length keeps the primary table.
            row = getPrimaryTable().getCffTable().lookupByte((int) index);
            if ((row & 255) < fontTables.length) {
                selectedTable = fontTables[row & 255];
            }
        }

        // The scale comes from the selected table, so glyphs from different tables can be drawn at
        // different scales.
        double adjustedSize = FontFieldReader.getStyleFlags(selectedTable);
        IndexData tableData = selectedTable.getNameTable();
        tableData.getRange((int) index, offsets, offsets1);
        int startPosition = offsets[0];
        int endPosition = offsets1[0];

        GlyphBuffer glyphBuffer = new GlyphBuffer(selectedTable.getHeader().getGlyphFormat());
        ShapeGroup glyphGroup = new ShapeGroup();
        GlyphDrawContext drawContext = new GlyphDrawContext(glyphBuffer, this, selectedTable, glyphGroup);
        // The context is attached before parse, and it holds glyphGroup, so the parsed shapes land
        // in the group returned below.
        glyphBuffer.setDrawContext(drawContext);
        drawContext.getState().setScale(adjustedSize);
        glyphBuffer.parse(new FolderLayer(tableData.getData(), startPosition, endPosition));
        // Counts each decoded glyph in the inherited counters.
        counters.increment();
        return glyphGroup;
    }

    int[] getCharCodes() {
        return getPrimaryTable().getOs2Table().getCharCodes();
    }

    double getGlyphWidth(int index) {
        // A negative or too large index returns -1.0 instead of throwing; otherwise the code from
        // getOs2Table is converted and the decoded glyph's x offset is returned.
        if (index >= 0 && getPrimaryTable().getOs2Table().getGlyphCodes().length > index) {
            return getGlyphByIndex((long) TypeHelper.convert(getPrimaryTable().getOs2Table().getGlyphCodes()[index], 8)).getOffsetX();
        }
        return -1.0;
    }
}
