/*
 * Describes one font for layout and embedding: parsed metrics, names and flags are stored through
 * setters, and the font bytes come from a FontDataSource. Text width is measured by summing glyph
 * advance widths from glyphMap and scaling the total through toPixels, which getAscent and
 * getDescent also use. Names and aliases are filled in by readNameTable, and getFileName reports
 * either the path of a file-based source or a name generated from the family name and typo
 * ascender.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ITrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class TrueTypeFont implements ITrueTypeFont {
    private int faceIndex;
    private int glyphCount;
    private boolean openType;
    private boolean symbolic;
    private boolean embeddable;
    /**
     * Typed CmapTable; isFontFlagged queries it, so it must be set before that call.
     */
    private CmapTable fontFlags;
    private GlyphCache glyphMap;
    private int typoAscender;
    private int typoDescender;
    private int ascender;
    private int descender;
    private int capHeight;
    private int xHeight;
    private int maxWidth;

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    private String[] aliases;
    private String fullName;
    private String postScriptName;

    public String getPostScriptName() {
        return postScriptName;
    }

    private String subFamilyName;
    private String familyName;

    @Override
    public String getFamilyName() {
        return familyName;
    }

    @Override
    public String getSubFamilyName() {
        return subFamilyName;
    }

    @Override
    public String getFullFontName() {
        return fullName;
    }

    private FontDataSource dataSource;

    @Override
    public Stream getData() {
        // Opens a stream from the data source on each call; a data source must be set, since this
        // path does not check for null the way getFileName does.
        return getDataSource().openStream();
    }

    @Override
    public float getDataSize() {
        // Reports the source's length as a float; a BytesFontSource with a null array reports 0.
        return getDataSource().getLength();
    }

    public String getFileName() {
        // Returns null without a data source; a FileFontSource2 gives its own path, any other
        // source a generated name.
        if (getDataSource() == null) {
            return null;
        }

        if (TypeConverter.isInstanceOf(getDataSource(), FileFontSource2.class)) {
            return ((FileFontSource2) getDataSource()).getPath();
        }

        return generateFileName();
    }

    private int stemV;
    private int stemH;
    private int italicAngle;
    private int minWidth;
    private int missingWidth;
    private int leading;
    private int underlinePosition;
    private int underlineThickness;
    private int boundsLeft;
    private int boundsRight;
    private float fontSize;
    private byte[] rawData;

    public GlyphCache getGlyphMap() {
        return glyphMap;
    }

    public void setGlyphMap(GlyphCache value) {
        glyphMap = value;
    }

    public int getTypoAscender() {
        return typoAscender;
    }

    public int getTypoDescender() {
        return typoDescender;
    }

    public void setTypoAscender(int typoAscender) {
        this.typoAscender = typoAscender;
    }

    public void setTypoDescender(int typoDescender) {
        this.typoDescender = typoDescender;
    }

    public int getFaceIndex() {
        return faceIndex;
    }

    public void setFaceIndex(int faceIndex) {
        this.faceIndex = faceIndex;
    }

    public int getGlyphCount() {
        return glyphCount;
    }

    public void setGlyphCount(int glyphCount) {
        this.glyphCount = glyphCount;
    }

    public int getAscender() {
        return ascender;
    }

    public void setAscender(int ascender) {
        this.ascender = ascender;
    }

    public int getDescender() {
        return descender;
    }

    public void setDescender(int descender) {
        this.descender = descender;
    }

    @Override
    public float getAscent(float pt) {
        return this.toPixels(this.getAscender(), pt);
    }

    @Override
    public float getDescent(float pt) {
        return this.toPixels(this.getDescender(), pt);
    }

    /**
     * A plain sum of the two stored values, with no sign adjustment.
     */
    public int getHeight() {
        return ascender + descender;
    }

    public int getCapHeight() {
        return capHeight;
    }

    public void setCapHeight(int capHeight) {
        this.capHeight = capHeight;
    }

    public int getXHeight() {
        return xHeight;
    }

    public void setXHeight(int xHeight) {
        this.xHeight = xHeight;
    }

    public int getStemV() {
        return stemV;
    }

    public void setStemV(int stemV) {
        this.stemV = stemV;
    }

    public int getStemH() {
        return stemH;
    }

    public void setStemH(int stemH) {
        this.stemH = stemH;
    }

    public int getItalicAngle() {
        return italicAngle;
    }

    public void setItalicAngle(int italicAngle) {
        this.italicAngle = italicAngle;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getMissingWidth() {
        return missingWidth;
    }

    public void setMissingWidth(int missingWidth) {
        this.missingWidth = missingWidth;
    }

    public int getLeading() {
        return leading;
    }

    public void setLeading(int leading) {
        this.leading = leading;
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

    public int getBoundsLeft() {
        return boundsLeft;
    }

    public void setBoundsLeft(int boundsLeft) {
        this.boundsLeft = boundsLeft;
    }

    public int getBoundsRight() {
        return boundsRight;
    }

    public void setBoundsRight(int boundsRight) {
        this.boundsRight = boundsRight;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public float measureString(String text, float pt) {
        return this.measureSubstring(text, 0, text.length(), pt);
    }

    /**
     * Only the end is clamped to the text length: a negative startIndex fails in charAt, while one
     * past the end yields zero width. Widths are summed as integer font units before a single
     * scaling step, so advances 500 and 600 give 1100 units.
     */
    public float measureSubstring(String text, int startIndex, int length, float pt) {
        int endIndex = startIndex + length;
        if (endIndex > text.length()) {
            endIndex = text.length();
        }

        int weight = 0;
        for (int i = startIndex; i < endIndex; i++) {
            char ch = text.charAt(i);
            weight += this.getCharWidth(ch);
        }

        return this.toPixels(weight, pt);
    }

    public float measureChar(char ch, float pt) {
        int weight = this.getCharWidth(ch);
        return this.toPixels(weight, pt);
    }

    private int getCharWidth(char ch) {
        // glyphMap must be set before any measurement, or this throws NullPointerException.
        Glyph glyph = this.glyphMap.getGlyphOrDefault(ch);
        return glyph.getAdvanceWidth();
    }

    /**
     * Computes fUnits * pt / typoDescender in float arithmetic, since pt is a float the inner
     * division is not truncated; with typoDescender 2048, 1100 units at 12 pt give 1100 / (2048 /
     * 12) ≈ 6.45. A typoDescender of zero yields an infinite or NaN result rather than an
     * exception.
     */
    public float toPixels(float fUnits, float pt) {
        return fUnits / (this.getTypoDescender() / pt);
    }

    /**
     * Must run before hasAlias, because it is the only place the aliases array is filled; name IDs
     * 1, 2 and 4 go through getName, ID 6 through getPlatformName.
     */
    public void readNameTable(NameTable nameTable) {

        familyName = nameTable.getName(1);
        subFamilyName = nameTable.getName(2);
        fullName = nameTable.getName(4);
        postScriptName = nameTable.getPlatformName(6);

        aliases = nameTable.getAllNames(1);
    }

    /**
     * With aliases still null the loop throws NullPointerException; each alias is compared in turn
     * with CommonUtils.stringEquals.
     */
    public boolean hasAlias(String alias) {
        for (String a : aliases) {
            if (CommonUtils.stringEquals(a, alias)) {
                return true;
            }
        }

        return false;
    }

    public CmapTable getFontFlags() {
        return fontFlags;
    }

    public void setFontFlags(CmapTable fontFlags) {
        this.fontFlags = fontFlags;
    }

    public boolean isEmbeddable() {
        return embeddable;
    }

    public void setEmbeddable(boolean embeddable) {
        this.embeddable = embeddable;
    }

    public boolean isOpenType() {
        return openType;
    }

    public void setOpenType(boolean openType) {
        this.openType = openType;
    }

    public boolean isSymbolic() {
        return symbolic;
    }

    public void setSymbolic(boolean symbolic) {
        this.symbolic = symbolic;
    }

    public FontDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(FontDataSource value) {
        dataSource = value;
    }

    public boolean isFontFlagged() {
        return fontFlags.hasWindowsSymbolTable();
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public short getWeight() {
        return weight;
    }

    private short weight;

    public void setWeight(short value) {
        weight = value;
    }

    private String generateFileName() {
        // Fills the first 8 of 16 bytes with the family name's hash code and the typo ascender via
        // writeInt32LE at offsets 0 and 4, leaving the last 8 zero, so fonts with the same family
        // name and typo ascender get the same generated name. A null family name throws here.
        byte[] data = new byte[16];
        CommonUtils.writeInt32LE(this.getFamilyName().hashCode(), data, 0);
        CommonUtils.writeInt32LE(this.getTypoAscender(), data, 4);
        String fileName = new Guid2(data).format("D");

        String ext = this.isOpenType() ? "otf" : "ttf";

        return StringHelper.format("{0}.{1}", fileName, ext);
    }

    public short getSlant() {
        return slant;
    }

    public void setSlant(short value) {
        slant = value;
    }

    /**
     * Slant and stretch start at zero until set, as does weight by field default.
     */
    private short slant = 0;

    public short getStretch() {
        return stretch;
    }

    public void setStretch(short value) {
        stretch = value;
    }

    private short stretch = 0;
}
