package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.core.engine.lib.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

/**
 * Represents a single typeface, such as "Arial", "Times New Roman"
 * An instance of this class can be used by multiple fonts
 * with different styles, such as "Arial Italic", "Arial Bold"
 */
public class FontFace {
    // #region Variables

    //---------sfnt tables---------
    private CmapTable tableDirectory;
    private boolean variable;
    private boolean cff;
    private boolean embedded;

    private String[] aliases;
    private String familyName;
    private String subfamilyName;
    private String fullName;
    private String postScriptName;

    private GlyphMap cmap;
    private CharMapper glyphLookup;
    private int index;
    private int unitsPerEm;

    /**
     * Created lazily on first call without a lock of its own; getGlyphMetrics calls it under the
     * face's monitor, so other callers racing on first use can build two mappers.
     */
    public final CharMapper getGlyphLookup() {
        if (glyphLookup == null)
            glyphLookup = new CharMapper(this, false);
        return glyphLookup;
    }

    // #endregion

    // #region Fields

    /**
     * Gets the family name.
     *
     * @return The family name.
     */
    public String getFamilyName() {
        return familyName;
    }

    /**
     * Gets the subfamily name.
     *
     * @return The subfamily name.
     */
    public String getSubfamilyName() {
        return subfamilyName;
    }

    /**
     * Gets the full name.
     *
     * @return The full name.
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Gets the name for display to user.
     *
     * @return The display name.
     */
    public String getDisplayName() {
        // Returns null when no source is set, the source's own name for a NamedFontSource, and
        // otherwise a name built from the family name and index.
        if (source == null)
            return null;
        return TypeUtils.isInstanceOf(source, NamedFontSource.class)
                ? ((NamedFontSource) source).getName()
                : buildFileName();
    }

    /**
     * Gets the cmap.
     *
     * @return The cmap.
     */
    public GlyphMap getCmap() {
        return cmap;
    }

    /**
     * Sets the cmap.
     *
     * @param value The value to set.
     */
    public void setCmap(GlyphMap value) {
        cmap = value;
    }

    /**
     * Gets the table directory.
     *
     * @return The table directory.
     */
    CmapTable getTableDirectory() {
        return tableDirectory;
    }

    /**
     * Sets the table directory.
     *
     * @param value The value to set.
     */
    void setTableDirectory(CmapTable value) {
        tableDirectory = value;
    }

    /**
     * Gets the index under which this face is stored in its family.
     *
     * @return The current index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index under which this face is stored in its family.
     *
     * @param value The value to set.
     */
    public void setIndex(int value) {
        index = value;
    }

    /**
     * Sets a value indicating whether the face has variable metrics.
     *
     * @param value The value to set.
     */
    void setVariable(boolean value) {
        variable = value;
    }

    /**
     * Gets a value indicating whether font is CFF.
     *
     * @return The current value.
     */
    public boolean isCff() {
        return cff;
    }

    /**
     * Sets a value indicating whether font is CFF.
     *
     * @param value The value to set.
     */
    void setCff(boolean value) {
        cff = value;
    }


    /**
     * Sets a value indicating whether font is embedded.
     *
     * @param value The value to set.
     */
    void setEmbedded(boolean value) {
        embedded = value;
    }

    private FontFile source;

    /**
     * Gets the source of this face.
     *
     * @return The font source.
     */
    public FontFile getSource() {
        return source;
    }

    /**
     * Sets the source of this face.
     *
     * @param value The font source.
     */
    public void setSource(FontFile value) {
        source = value;
    }

    /**
     * Checks that this face is valid.
     *
     * @return True if this face is valid.
     */
    public boolean isValid() {
        // The table directory must have been set first, or this throws NullPointerException.
        return tableDirectory.isValid();
    }

    /**
     * The font data.
     */
    private byte[] data;

    public void setData(byte[] value) {
        data = value;
    }

    private int ascender;

    /**
     * Gets the font ascender in font design units.
     *
     * @return The font ascender.
     */
    public int getAscender() {
        return ascender;
    }

    /**
     * Sets the font ascender in font design units.
     *
     * @param value The font ascender.
     */
    public void setAscender(int value) {
        ascender = value;
    }

    private int descender;

    /**
     * Gets the font descender in font design units.
     *
     * @return The font descender.
     */
    public int getDescender() {
        return descender;
    }

    /**
     * Sets the font descender in font design units.
     *
     * @param value The font descender.
     */
    public void setDescender(int value) {
        descender = value;
    }

    private int lineGap;

    /**
     * Gets the font line gap in font design units.
     *
     * @return The font line gap.
     */
    public int getLineGap() {
        return lineGap;
    }

    /**
     * Sets the font line gap in font design units.
     *
     * @param value The font line gap.
     */
    public void setLineGap(int value) {
        lineGap = value;
    }

    private int xMin;

    /**
     * Sets the font glyphs bbox.
     *
     * @param value The font glyphs bbox.
     */
    public void setXMin(int value) {
        xMin = value;
    }

    private int yMin;

    /**
     * Sets the font glyphs bbox.
     *
     * @param value The font glyphs bbox.
     */
    public void setYMin(int value) {
        yMin = value;
    }

    private int xMax;

    /**
     * Sets the font glyphs bbox.
     *
     * @param value The font glyphs bbox.
     */
    public void setXMax(int value) {
        xMax = value;
    }

    private int yMax;

    /**
     * Sets the font glyphs bbox.
     *
     * @param value The font glyphs bbox.
     */
    public void setYMax(int value) {
        yMax = value;
    }

    private int topSideBearing;

    /**
     * Sets the font glyphs top side Bearing.
     *
     * @param value The font glyphs top side Bearing.
     */
    public void setTopSideBearing(int value) {
        topSideBearing = value;
    }

    private int italicAngle;

    /**
     * Sets the font italic angle.
     *
     * @param value The font italic angle.
     */
    public void setItalicAngle(int value) {
        italicAngle = value;
    }

    private float scale;

    /**
     * Sets the font scaling factor.
     *
     * @param value The font scaling factor.
     */
    public void setScale(float value) {
        scale = value;
    }

    private short flags;

    /**
     * Sets the font flags.
     *
     * @param value The font flags.
     */
    public void setFlags(short value) { // arg => this.flags
        flags = value;
    }

    // #endregion

    // #region Methods

    /**
     * Measures a string in this typeface.
     *
     * @param text     The string to measure.
     * @param fontSize The font size in points.
     * @return The length of the string scaled to the font size.
     */
    public float measureString(String text, float fontSize) {
        return measureRange(text, 0, text.length(), fontSize);
    }

    /**
     * Measures a range in a string.
     *
     * @param text     The string where the range is.
     * @param start    The start of the range.
     * @param length   The length of the range.
     * @param fontSize The font size in points.
     * @return The length of the range in the string scaled to the font size.
     */
    public float measureRange(String text, int start, int length, float fontSize) {
        // Advances are summed in design units as an int and scaled once at the end. For example,
        // advances 500 and 600 at 1000 units per em and 12 pt give 1100 / (1000 / 12.0) = 13.2.
        int result = 0;

        int end = start + length;

        // Only the end is clipped to the text; a negative start still makes charAt throw, and a
        // zero or negative length measures nothing and returns 0.
        if (end > text.length())
            end = text.length();

        for (int i = start; i < end; i++) {
            result += getCharAdvance((char) text.charAt(i));
        }

        return scaleValue(result, fontSize);
    }

    /**
     * Measures a character in this typeface.
     *
     * @param ch       The character to measure.
     * @param fontSize The font size in points.
     * @return The length of the char scaled to the font size.
     */
    public float measureChar(char ch, float fontSize) {
        return scaleValue(getCharAdvance(ch), fontSize);
    }

    /**
     * The cmap must be set before any measuring; a null cmap throws NullPointerException here.
     */
    private int getCharAdvance(char ch) {
        return cmap.getGlyph(ch).getAdvanceWidth();
    }

    /**
     * Gets the glyph bounds minimum for the char.
     *
     * @param ch     The char to use to get the metrics.
     * @param xMin   The min X for the specified char.
     * @param yMin   The min Y for the specified char.
     * @return True if the glyph was found; otherwise false.
     */
    public final boolean getGlyphMetrics(char ch, short[] xMin, short[] yMin) {

        // The mapper and glyph set are fetched under the face's monitor, but the glyph is read
        // from the set after the lock is released.
        CharMapper lu;
        FontIndex targetLib;
        synchronized (this) //unify all to work in thread safe
        {
            lu = getGlyphLookup();
            // The result of this lookup is discarded. It runs before getGlyphSet, so the set is
            // only read after a lookup has run; keep this order.
            lu.glyphIndex((char) ch);
            targetLib = lu.getGlyphSet();
        }

        int glyphIndex = lu.glyphIndex((char) ch);
        // xMin and yMin are one-element out arrays. A negative index zeroes both and returns
        // false. A glyph missing from the set returns false and leaves both arrays untouched.
        if (glyphIndex < 0) {
            xMin[0] = 0;
            yMin[0] = 0;
            return false;
        } else {
            GlyphPath glyph = (GlyphPath) targetLib.get(glyphIndex);
            if (null == glyph)
                return false;
            xMin[0] = glyph.getXMin();
            yMin[0] = glyph.getYMin();
            return true;
        }

    }

    /**
     * Scales a value according to the point size specified.
     *
     * @param value    The value to scale.
     * @param fontSize The point size to scale.
     * @return The scaled value.
     */
    public float scaleValue(float value, float fontSize) {
        // Converts design units to points: value * fontSize / unitsPerEm. For example, 1229 units
        // at 2048 units per em and 10 pt give 1229 / 204.8 ≈ 6.0. With unitsPerEm 0 the divisor is
        // 0, giving infinity, or NaN for a value of 0. With fontSize 0, any finite value yields 0.
        return value / (unitsPerEm / fontSize);
    }

    /// <summary>Gets the units per em.</summary>
    /// <value>The units per em.</value>
    public int getUnitsPerEm() {
        return unitsPerEm;
    }

    public void setUnitsPerEm(int value) {
        unitsPerEm = value;
    }

    // #endregion

    // #region Methods

    /**
     * Reads the names of the font face.
     *
     * @param names The name table to read from.
     */
    public void readNameTable(FontNames names) {
        // These are the standard OpenType name IDs: 1 is family, 2 is subfamily, 4 is full name
        // and 6 is PostScript name.
        familyName = names.getName(1);
        subfamilyName = names.getName(2);
        fullName = names.getName(4);
        postScriptName = names.findName(6);

        // Every family-name record becomes an alias; hasAlias relies on this having been called
        // first.
        aliases = names.getAllNames(1);
    }

    /**
     * Checks whether font has specified alias.
     *
     * @param name The alias or name to test.
     * @return True if contains specified name.
     */
    public boolean hasAlias(String name) {
        // aliases stays null until readNameTable runs, and the loop then throws
        // NullPointerException.
        String[] aliases = this.aliases;
        for (int j = 0; j < aliases.length; j++) {
            String alias = aliases[j];
            if (StreamUtils.areEqual(alias, name))
                return true;
        }

        return false;
    }

    private short fsSelection = 0;
    private short macStyle = 0;

    final boolean hasGlyphTables() {
        // A new loader is built on every call, and fullName selects this face within the source.
        GlyphLoader loader = new GlyphLoader(getSource());
        loader.selectFont(this.fullName);

        // True only when both tables read without InvalidOperationException2; exceptions of any
        // other type propagate to the caller.
        try {
            loader.readTable("glyf", this.fullName);
            loader.readTable("loca", this.fullName);
            return true;
        } catch (InvalidOperationException2 ex) {
            return false;
        }
    }

    private int capHeight;

    public int getCapHeight() {
        return capHeight;
    }

    public void setCapHeight(int value) {
        capHeight = value;
    }

    /**
     * Gets a file name for this font face.
     *
     * @return A file name.
     */
    private String buildFileName() {
        // Bytes 0–3 hold the family name's hash and bytes 4–7 the index, both little-endian; bytes
        // 8–15 stay zero. Equal family names and indexes always give the same name. familyName
        // must be non-null, or hashCode throws.
        byte[] fileNameBuf = new byte[16];
        StreamUtils.writeIntLittleEndian(familyName.hashCode(), fileNameBuf, 0);
        StreamUtils.writeIntLittleEndian(index, fileNameBuf, 4);
        String str = new DescriptorKey(fileNameBuf).toString("D");
        // The extension follows the cff flag, so setCff must run before this name is built.
        return StringUtils.format("{0}.{1}", new Object[]{str, cff
                ? "otf"
                : "ttf"
        });
    }

    public void setMacStyle(short value) {
        macStyle = value;
    }

    public void setFsSelection(short value) {
        fsSelection = value;
    }

    public void setNumGlyphs(int value) {
        this.numGlyphs = value;
    }

    public void setLeftSideBearing(int value) {
        this.leftSideBearing = value;
    }

    public void setAdvanceWidth(int value) {
        this.advanceWidth = value;
    }

    private int numGlyphs;
    private int leftSideBearing;
    private int rightSideBearing;
    private int advanceWidth;

    public void setRightSideBearing(int value) {
        this.rightSideBearing = value;
    }

    public int getMaxAdvance() {
        return maxAdvance;
    }

    public void setMaxAdvance(int value) {
        this.maxAdvance = value;
    }

    private int maxAdvance;
}
