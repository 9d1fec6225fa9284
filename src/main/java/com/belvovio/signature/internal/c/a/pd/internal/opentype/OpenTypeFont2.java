/*
 * Font program for a named-glyph font whose format is reported as Type1, backed by Type1FontData.
 * The encoding, standard encoding, metrics descriptor and character map are each created lazily,
 * once, with double-checked locking. A glyph is produced by running its record's charstring
 * through a Type1 interpreter into a GraphicsElement; getGlyph picks the name or index path from
 * the GlyphId type. The public setters throw, while the Quietly variants write straight into the
 * font data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class OpenTypeFont2 extends FontProgram {
    private Type1FontData fontData;
    private GenericList<Double> widths;
    private CharacterMap characterMap;
    private FontEncoding encoding;
    private FontEncoding standardEncoding;
    private FontDefinition fontSource;
    private Object encodingLock = new Object();
    private Object standardEncodingLock = new Object();
    private Object characterMapLock = new Object();
    private Object fontDescriptorLock = new Object();
    private Type1FontDescriptor fontDescriptor;
    /**
     * Charstrings are appended here for decoding and removed again in a finally block, so the
     * buffer returns to its earlier state even when decoding throws.
     */
    private SegmentedBuffer buffer;

    OpenTypeFont2(FontDefinition fontSource) {
        fontData = new Type1FontData();
        buffer = new SegmentedBuffer();
        this.fontSource = fontSource;
        widths = new GenericList<Double>();
    }

    Type1FontData getFontData() {
        return fontData;
    }

    void setFontData(Type1FontData value) {
        fontData = value;
    }

    GenericList<Double> getWidths() {
        return widths;
    }

    @Override
    public FontFormat getFormat() {
        return FontFormat.Type1;
    }

    @Override
    public String getFontFamily() {
        return getFontData().getGlyphs().getFontName();
    }

    @Override
    public void setFontFamily(String value) {
        throw new UnsupportedOperationException();
    }

    void setFontFamilyQuietly(String value) {
        getFontData().getGlyphs().setFontName(value);
    }

    @Override
    public String getFullName() {
        return getFontData().getFontName();
    }

    @Override
    public void setFullName(String value) {
        throw new UnsupportedOperationException();
    }

    void setFontNameQuietly(String value) {
        getFontData().setFontName(value);
    }

    @Override
    public FontEncoding getEncoding() {
        if (encoding == null) {
            synchronized (encodingLock) {
                if (encoding == null) {
                    // The encoding and the standard encoding are separate instances, both built
                    // from the full font name.
                    encoding = new FontEncoding(getFullName());
                }
            }
        }

        return encoding;
    }

    @Override
    void setEncoding(FontEncoding value) {
        encoding = value;
    }

    @Override
    public FontEncoding getStandardEncoding() {
        if (standardEncoding == null) {
            synchronized (standardEncodingLock) {
                if (standardEncoding == null) {
                    standardEncoding = new FontEncoding(getFullName());
                }
            }
        }

        return standardEncoding;
    }

    @Override
    void setStandardEncoding(FontEncoding value) {
        standardEncoding = value;
    }

    @Override
    public String getFontSubfamily() {
        return getFontData().getGlyphs().getFontSubfamily();
    }

    @Override
    public void setFontSubfamily(String value) {
        throw new UnsupportedOperationException();
    }

    void setFontSubfamilyQuietly(String value) {
        getFontData().getGlyphs().setFontSubfamily(value);
    }

    @Override
    public int getStyleCode() {
        return computeStyleCode();
    }

    @Override
    public int getGlyphCount() {
        // The glyph count is the number of charstring records in the font table.
        return getFontData().getFontTable().records.length;
    }

    @Override
    public ExpressionEvaluator getMetrics() {
        if (fontDescriptor == null) {
            synchronized (fontDescriptorLock) {
                if (fontDescriptor == null) {
                    fontDescriptor = new Type1FontDescriptor(this);
                }
            }
        }
        return fontDescriptor;
    }

    @Override
    public CharacterMapping getCharacterMapping() {
        if (characterMap == null) {
            synchronized (characterMapLock) {
                if (characterMap == null) {
                    characterMap = new CharacterMap(this);
                }
            }
        }
        return characterMap;
    }

    public GraphicsElement getGlyphByName(String glyphName) {
        GraphicsElement result = null;
        // An unknown name gives null rather than an exception.
        if (getFontData().getFontTable().nameIndex.containsKey(glyphName)) {
            long id = getFontData().getFontTable().nameIndex.get_Item(glyphName).intValue();
            result = getGlyphByIndex(id);
        }
        return result;
    }

    public GraphicsElement getGlyphByIndex(long glyphIndex) {
        // The index is not range-checked here. An out-of-range index throws, and getGlyph turns
        // that into null.
        GlyphRecord record = getFontData().getFontTable().records[(int)glyphIndex];
        GraphicsElement glyph = new GraphicsElement();

        Type1OperandHandler operandHandler = new Type1OperandHandler(getFontData().getEncodingTable().getSize());
        Type1CharStringInterpreter interpreter = new Type1CharStringInterpreter(operandHandler, this, glyph);
        // Links the interpreter to the operand handler before any charstring bytes are decoded.
        operandHandler.handleOperand(interpreter);

        try {
            buffer.append(record.getCharString());
            operandHandler.decode(buffer);
        } finally {
            buffer.movePrevious();
        }

        // Clears the inherited cache after each glyph is built.
        cache.clear();
        return glyph;
    }

    @Override
    public GraphicsElement getGlyph(GlyphId glyphId) {
        GlyphName glyphName = TypeConverter.cast(glyphId, GlyphName.class);
        try {
            // A name is tried before an index. Any exception from either lookup becomes null. The
            // exception below is thrown outside the try, so other GlyphId types still fail.
            if (glyphName != null)
                return getGlyphByName(glyphName.getName());
            LongObject glyphIdentifier = TypeConverter.cast(glyphId, LongObject.class);
            if (glyphIdentifier != null) {
                return getGlyphByIndex(glyphIdentifier.getValue());
            }
        } catch (Exception ex) {
            return null;
        }
        throw new FontNotSupportedException("Integer Glyph ID is not supported for this font type.");
    }

    @Override
    public GlyphId[] getCharCodes() {
        // Returns null when there is no table or no records. Otherwise entry i names the glyph at
        // index i, in record order.
        if (getFontData().getFontTable() == null || getFontData().getFontTable().records == null)
            return null;

        GlyphId[] result = new GlyphId[getFontData().getFontTable().records.length];

        int i = 0;
        for (GlyphRecord record : getFontData().getFontTable().records) {
            result[i] = new GlyphName(record.getName());
            i++;
        }

        return result;
    }

    @Override
    public IndexFormat getIndexType() {
        return IndexFormat.ASCIIStringName;
    }

    @Override
    public FontDefinition getFontSource() {
        return fontSource;
    }

    @Override
    FontProgramEntry createEntry() {
        // Subclasses that are MetricFont cannot create an entry.
        if (this instanceof MetricFont)
            throw new UnsupportedFontException("Requested font type subsetting is not supported.");
        else
            return new CachedFontWrapper(this);
    }

    @Override
    public FontProgram convertFont(FontFormat toFormat) {
        // TTF is the only target format. Every other format throws.
        if (toFormat != FontFormat.TTF)
            throw new UnsupportedFontException();

        return FontSettings.getInstance().getCharStrings().convert(this).build();
    }

    /**
     * Bit 2 means bold and bit 4 means italic or oblique, matched case-insensitively in the
     * subfamily; 1 is the plain fallback. For example, "Bold Italic" gives 6. A null subfamily
     * gives 1 even with a non-zero italic angle, because the angle is only checked inside the null
     * test.
     */
    private int computeStyleCode() {
        int style = 0;
        String subfamily = getFontData().getGlyphs().getFontSubfamily();
        double italicAngle = getFontData().getGlyphs().getItalicAngle();
        if (subfamily != null) {
            subfamily = StringHelper.toLower(subfamily);
            if (StringHelper.indexOf(subfamily, "bold") != -1) {
                style |= 2;
            }
            if (italicAngle != 0.0 || StringHelper.indexOf(subfamily, "italic") != -1 || StringHelper.indexOf(subfamily, "oblique") != -1) {
                style |= 4;
            }
        }

        if (style == 0) {
            style = 1;
        }

        return style;
    }
}
