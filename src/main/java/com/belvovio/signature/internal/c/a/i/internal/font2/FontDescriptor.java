/*
 * Holds the names, metrics, style flags and glyph data of one font, filled by setters and
 * readFrom, and measures text with them. Widths are summed from each character's advance width in
 * the glyph map, in font units, and scaled to a point size by scaleSize using unitsPerEm.
 * getMaxLevel builds a CharacterMap over this descriptor to find the tallest glyph outline in a
 * string. getName returns either the path of a file-backed source or a name built from the
 * PostScript name hash and the weight. The glyph map and units per em must be set before any
 * measuring.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;

public class FontDescriptor {

    private String postScriptName;
    private String fullName;
    private String subfamily;
    private String fileName;

    private int weight;

    private int unitsPerEm;


    private int ascent;
    private int descent;
    private int xHeight;
    private int capHeight;
    private int stemWidth;
    private int leading;
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private int flags;


    private int underlinePosition;
    private int underlineThickness;


    private int numGlyphs;
    private int averageWidth;

    private float size;

    private String[] aliases;
    private boolean underline;
    private boolean italic;
    private boolean bold;
    private CmapTable family;

    private GlyphCollection glyphMap;
    private FontDataSource glyphTable;
    private byte[] data;

    private short typeFlags;
    private short selectionFlags = 0x0000;
    private short embeddingFlags = 0x0000;

    public String getPostScriptName() {
        return postScriptName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getSubfamily() {
        return subfamily;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns null while no glyph table is set; a FileFontSource2 yields its path, and any other
     * source a generated name.
     */
    public String getName() {
        if (glyphTable == null) return null;

        return TypeHelper.isInstanceOf(glyphTable, FileFontSource2.class)
            ? ((FileFontSource2) glyphTable).getPath()
            : buildFileName();
    }

    public GlyphCollection getGlyphMap() {
        return glyphMap;
    }

    public void setGlyphMap(GlyphCollection glyphMap) {
        this.glyphMap = glyphMap;
    }


    // Metrics

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getUnitsPerEm() {
        return unitsPerEm;
    }

    public void setUnitsPerEm(int unitsPerEm) {
        this.unitsPerEm = unitsPerEm;
    }

    public int getAscent() {
        return ascent;
    }

    public void setAscent(int ascent) {
        this.ascent = ascent;
    }

    public int getDescent() {
        return descent;
    }

    public void setDescent(int descent) {
        this.descent = descent;
    }

    /**
     * A plain sum of the two stored values; leading is not added.
     */
    public int getLineHeight() {
        return ascent + descent;
    }

    public int getXHeight() {
        return xHeight;
    }

    public void setXHeight(int xHeight) {
        this.xHeight = xHeight;
    }

    public int getCapHeight() {
        return capHeight;
    }

    public void setCapHeight(int capHeight) {
        this.capHeight = capHeight;
    }

    public int getLeading() {
        return leading;
    }

    public void setLeading(int leading) {
        this.leading = leading;
    }

    public int getMinX() {
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public int getMinY() {
        return minY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getStemWidth() {
        return stemWidth;
    }

    public void setStemWidth(int stemWidth) {
        this.stemWidth = stemWidth;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getUnderlinePosition() {
        return underlinePosition;
    }

    public void setUnderlinePosition(int underlinePosition) {
        this.underlinePosition = underlinePosition;
    }

    public int getUnderlineThickness() {
        return underlineThickness;
    }

    public void setUnderlineThickness(int underlineThickness) {
        this.underlineThickness = underlineThickness;
    }

    public int getNumGlyphs() {
        return numGlyphs;
    }

    public void setNumGlyphs(int numGlyphs) {
        this.numGlyphs = numGlyphs;
    }

    public int getAverageWidth() {
        return averageWidth;
    }

    public void setAverageWidth(int averageWidth) {
        this.averageWidth = averageWidth;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    CmapTable getFamily() {
        return family;
    }

    void setFamily(CmapTable family) {
        this.family = family;
    }

    public boolean isUnderline() {
        return underline;
    }

    void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isItalic() {
        return italic;
    }

    void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isBold() {
        return bold;
    }

    void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Reads the family set through setFamily, so that must have been called first.
     */
    public boolean isWindowsUnicode() {
        return this.family.hasWindowsUnicode();
    }

    public FontDataSource getGlyphTable() {
        return glyphTable;
    }

    public void setGlyphTable(FontDataSource glyphTable) {
        this.glyphTable = glyphTable;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public short getTypeFlags() {
        return typeFlags;
    }

    public void setTypeFlags(short typeFlags) {
        this.typeFlags = typeFlags;
    }

    public short getEmbeddingFlags() {
        return embeddingFlags;
    }

    public void setEmbeddingFlags(short embeddingFlags) {
        this.embeddingFlags = embeddingFlags;
    }

    public short getSelectionFlags() {
        return selectionFlags;
    }

    public void setSelectionFlags(short selectionFlags) {
        this.selectionFlags = selectionFlags;
    }

    private String buildFileName() {
        // The first four bytes hold the hash of the PostScript name and the next four the weight,
        // so two fonts sharing both values get the same generated name.
        byte[] buffer = new byte[16];
        IndexUtils.writeInt(this.postScriptName.hashCode(), buffer, 0);
        IndexUtils.writeInt(this.weight, buffer, 4);

        String name = new Guid2(buffer).format("D");
        // Italic fonts get an otf extension and all others ttf; the name is the Guid2 text in its
        // D form followed by that extension.
        String extension = italic ? "otf" : "ttf";

        return StringFormatter.format("{0}.{1}", new Object[]{name, extension});
    }

    /**
     * Name records 1, 4, 2 and 6 are read into the four name fields; every value stored under
     * record 1 also becomes an alias that hasName checks.
     */
    public void readFrom(NameTable nameTable) {
        postScriptName = nameTable.getName(1);
        fullName = nameTable.getName(4);
        subfamily = nameTable.getName(2);
        fileName = nameTable.findName(6);
        aliases = nameTable.getNameValues(1);
    }

    public float measureString(final String text, float size) {
        return this.measureRange(text, 0, text.length(), size);
    }

    public float measureRange(final String text, int start, int length, float size) {
        int width = 0;
        // end is clamped to the text length but start is not, so for "abc" with start 1 and length
        // 5 the loop sums the widths of characters 1 and 2 only.
        int end = start + length;
        if (end > text.length()) {
            end = text.length();
        }

        int charWidth = 0;
        for (int i = start; i < end; i++) {
            charWidth = this.getCharWidth(text.charAt(i));
            width += charWidth;
        }
        // The width is summed in font units and scaled once at the end rather than per character.
        return this.scaleSize(width, size);
    }

    public float measureChar(char ch, float size) {
        int charWidth = this.getCharWidth(ch);
        return this.scaleSize(charWidth, size);
    }

    private int getCharWidth(char ch) {
        return this.glyphMap.getGlyph(ch).getAdvanceWidth();
    }

    public final short getMaxLevel(final String text) {
        CharacterMap characterMap = new CharacterMap(this, false);

        // Register every character before the outline table is built
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            characterMap.getGlyphIndex(ch);
        }

        HashTable names = characterMap.buildNames();

        // Starts at -1, which is what is returned when no character maps to a glyph with an
        // outline.
        short level = -1;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int glyphIndex = characterMap.getGlyphIndex(ch);
            // A negative glyph index means the character has no glyph, so it is skipped.
            if (glyphIndex < 0) continue;

            // names is keyed by the boxed glyph index; a glyph without an entry does not count
            // toward the result.
            OutlineBuilder outline = (OutlineBuilder) names.get(Integer.valueOf(glyphIndex));

            if (outline != null && outline.getYMax() > level) {
                level = outline.getYMax();
            }
        }

        return level;
    }

    public float scaleSize(float value, float size) {
        // unitsPerEm divided by a float size gives a float, so with 2048 units per em and size 12
        // a width of 1024 units becomes 1024 / 170.67, about 6.0.
        return value / (this.unitsPerEm / size);
    }

    public boolean hasName(String name) {
        // Compares against each alias stored by readFrom, so readFrom must have run first.
        for (String alias : this.aliases) {
            if (IndexUtils.areEqual(alias, name)) return true;
        }

        return false;
    }
}
