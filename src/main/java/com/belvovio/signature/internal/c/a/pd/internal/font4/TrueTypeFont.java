/*
 * Holds one font's names, metrics, cmap and raw data, filled through setters and readNameTable by
 * whatever loads the font, and measures text from the cmap's glyph widths. Widths are summed in
 * font units and converted to sizes by scaleWidth, which divides by unitsPerEm over the requested
 * size. readNameTable must run before matchesName and before a file name is synthesized, since
 * both rely on fields that only it sets. getFileName prefers the name a FontNameSource encoding
 * reports and otherwise builds a repeatable name from the family name and the glyph count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TrueTypeFont implements FontProgram {
    /**
     * Besides its getter, this flag selects the otf extension in buildFileName. In GlyphMapper it
     * selects eager cmap loading and, together with preferSymbol, whole-font output.
     */
    private boolean fixedPitch;
    private boolean symbolic;
    private boolean subset;

    private DibHeader header;
    private String familyName;
    private String subfamilyName;

    private String fullName;

    private String postScriptName;
    /**
     * Holds every family name (id 1) in every language, as set by readNameTable; matchesName
     * iterates it without a null check.
     */
    private String[] nameAliases;

    private GlyphMap cmap;

    private int glyphCount;
    private int unitsPerEm;
    private int ascender;

    private int descender;
    private int lineGap;
    private int xHeight;
    private int minX, minY;
    private int maxX, maxY;

    private int stemV, stemH;
    private int italicAngle;
    private int flags;
    private int weight;
    private int avgWidth;
    private int maxWidth;

    private float fontMatrixScale;

    /**
     * Source of the font bytes. openStream and getScale delegate to it without a null check, while
     * getFileName returns null when it is unset.
     */
    private FontDataSource encoding;
    private byte[] data;
    private short checkSum;

    private short tableVersion = 0;
    private short numHMetrics = 0;

    public String getFamilyName() {
        return familyName;
    }

    public String getSubfamilyName() {
        return subfamilyName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPostScriptName() {
        return postScriptName;
    }

    /**
     * Returns null when there is no encoding, the source's own name when the encoding is a
     * FontNameSource, and a generated name otherwise.
     */
    public String getFileName() {
        if (getEncoding() == null) {
            return null;
        }

        final FontNameSource nameSource;
        if (getEncoding() instanceof FontNameSource) {
            nameSource = (FontNameSource) getEncoding();
        } else {
            nameSource = null;
        }

        return nameSource instanceof FontNameSource ? ((FontNameSource) nameSource).getName() : buildFileName();
    }

    public Stream openStream() {
        return encoding.openStream();
    }

    public float getScale() {
        return encoding.getScale();
    }

    @Override
    public GlyphMap getCmap() {
        return cmap;
    }

    @Override
    public void setCmap(GlyphMap cmap) {
        this.cmap = cmap;
    }

    @Override
    public int getGlyphCount() {
        return glyphCount;
    }

    @Override
    public void setGlyphCount(int glyphCount) {
        this.glyphCount = glyphCount;
    }

    @Override
    public int getUnitsPerEm() {
        return unitsPerEm;
    }

    @Override
    public void setUnitsPerEm(int value) {
        unitsPerEm = value;
    }

    @Override
    public int getAscender() {
        return ascender;
    }

    @Override
    public void setAscender(int value) {
        ascender = value;
    }

    @Override
    public int getDescender() {
        return descender;
    }

    @Override
    public void setDescender(int value) {
        descender = value;
    }

    /**
     * The sum of the stored ascender and descender, with no line gap added; for an ascender of 900
     * and a descender of -200 the result is 700.
     */
    @Override
    public int getLineHeight() {
        return ascender + descender;
    }

    @Override
    public int getLineGap() {
        return lineGap;
    }

    @Override
    public void setLineGap(int value) {
        lineGap = value;
    }

    @Override
    public int getXHeight() {
        return xHeight;
    }

    @Override
    public void setXHeight(int value) {
        xHeight = value;
    }

    @Override
    public int getMinX() {
        return minX;
    }

    @Override
    public void setMinX(int value) {
        minX = value;
    }

    @Override
    public int getMinY() {
        return minY;
    }

    @Override
    public void setMinY(int value) {
        minY = value;
    }

    @Override
    public int getMaxX() {
        return maxX;
    }

    @Override
    public void setMaxX(int value) {
        maxX = value;
    }

    @Override
    public int getMaxY() {
        return maxY;
    }

    @Override
    public void setMaxY(int value) {
        maxY = value;
    }

    @Override
    public int getStemV() {
        return stemV;
    }

    @Override
    public void setStemV(int value) {
        stemV = value;
    }

    @Override
    public int getStemH() {
        return stemH;
    }

    @Override
    public void setStemH(int value) {
        stemH = value;
    }

    @Override
    public int getItalicAngle() {
        return italicAngle;
    }

    @Override
    public void setItalicAngle(int value) {
        italicAngle = value;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public void setFlags(int value) {
        this.flags = value;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public void setWeight(int value) {
        weight = value;
    }

    @Override
    public int getAvgWidth() {
        return avgWidth;
    }

    @Override
    public void setAvgWidth(int value) {
        avgWidth = value;
    }

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void setMaxWidth(int value) {
        maxWidth = value;
    }

    @Override
    public float getFontMatrixScale() {
        return fontMatrixScale;
    }

    @Override
    public void setFontMatrixScale(float value) {
        fontMatrixScale = value;
    }

    @Override
    public float measureString(String st, float size) {
        return measureSubstring(st, 0, st.length(), size);
    }

    /**
     * A count that runs past the end is clipped: for "Hello" with offset 3 and count 5, the loop
     * covers indexes 3 and 4. Each width comes from cmap.getGlyphOrDefault, so unmapped characters
     * add the default glyph's width.
     */
    @Override
    public float measureSubstring(String st, int offset, int count, float size) {
        if (offset + count > st.length()) {
            count = st.length() - offset;
        }

        int width = 0;

        for (int i = offset; i < offset + count; i++) {
            char c = st.charAt(i);

            width += getCharWidth(c);
        }

        return scaleWidth(width, size);
    }

    @Override
    public float measureChar(char c, float size) {
        int width = getCharWidth(c);

        return scaleWidth(width, size);
    }

    private int getCharWidth(char c) {
        Glyph glyph = cmap.getGlyphOrDefault(c);
        return glyph.getWidth();
    }

    /**
     * Equals width * size / unitsPerEm: a width of 500 at size 12 with 1000 units per em gives 6.
     * The division is done in float, so a zero unitsPerEm yields an infinite or NaN result rather
     * than an exception.
     */
    @Override
    public float scaleWidth(float width, float size) {
        return width / (getUnitsPerEm() / size);
    }

    @Override
    public float getScaledDescender(float size) {
        return scaleWidth(getDescender(), size);
    }

    @Override
    public float getScaledAscender(float size) {
        return scaleWidth(getAscender(), size);
    }

    /**
     * familyName, subfamilyName and fullName come from getDefaultName and so are never null.
     * postScriptName is null when no id 6 name exists. nameAliases is never null, because id 1
     * always has a map.
     */
    public void readNameTable(NameTable nameTable) {
        familyName = nameTable.getDefaultName(1);

        subfamilyName = nameTable.getDefaultName(2);

        fullName = nameTable.getDefaultName(4);

        postScriptName = nameTable.getNameForLanguage(6);

        nameAliases = nameTable.getAllNames(1);
    }

    /**
     * Compares the name with every family-name alias through BitTest.equalNames, and returns false
     * when there are none.
     */
    public boolean matchesName(String name) {
        for (String alias : nameAliases) {
            if (BitTest.equalNames(alias, name)) {
                return true;
            }
        }

        return false;
    }

    public DibHeader getHeader() {
        return header;
    }

    public void setHeader(DibHeader value) {
        header = value;
    }

    public boolean isSubset() {
        return subset;
    }

    public void setSubset(boolean value) {
        subset = value;
    }

    public boolean isFixedPitch() {
        return fixedPitch;
    }

    public void setFixedPitch(boolean value) {
        fixedPitch = value;
    }

    public boolean isSymbolic() {
        return symbolic;
    }

    public void setSymbolic(boolean value) {
        symbolic = value;
    }

    public FontDataSource getEncoding() {
        return encoding;
    }

    public void setEncoding(FontDataSource encoding) {
        this.encoding = encoding;
    }

    /**
     * Delegates to the header, so setHeader must be called first.
     */
    public boolean isUnicodeSupported() {
        return header.isUnicode();
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public short getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(short checkSum) {
        this.checkSum = checkSum;
    }

    /**
     * Fills bytes 0 to 3 with the family name's hash and bytes 4 to 7 with the glyph count, so
     * fonts that match in both get the same name. The extension is otf for fixed-pitch fonts and
     * ttf otherwise.
     */
    private String buildFileName() {
        byte[] guidBytes = new byte[16];

        // getFamilyName must return non-null here, which a prior readNameTable call ensures.
        BitTest.writeInt32(getFamilyName().hashCode(), guidBytes, 0);
        BitTest.writeInt32(getGlyphCount(), guidBytes, 4);

        Guid2 guid = new Guid2(guidBytes);

        String ext = fixedPitch ? "otf" : "ttf";

        return StringHelper.format("{0}.{1}", new Object[] { guid.toString("D"), ext });
    }

    public short getNumHMetrics() {
        return numHMetrics;
    }

    public void setNumHMetrics(short value) {
        numHMetrics = value;
    }

    public short getTableVersion() {
        return tableVersion;
    }

    public void setTableVersion(short value) {
        tableVersion = value;
    }
}
