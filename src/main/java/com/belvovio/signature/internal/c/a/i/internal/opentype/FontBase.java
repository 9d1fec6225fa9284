package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.files.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.holders.ValueHolder;
import com.belvovio.signature.internal.regex2.RegexMatch;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.c.a.i.internal.streams2.Action;
import com.belvovio.signature.internal.c.a.i.internal.streams2.StreamUtils;
import com.belvovio.signature.internal.c.a.i.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Super type for font types.
 */
public abstract class FontBase implements IFontModel, AdjustValue, CssWriter {

    private TableSet tableSet;

    private static final int FLAG_BIT_ONE = 1;
    private static final int FLAG_BIT_TWO = 2;

    /**
     * Matches a subset-tagged name such as "ABCDEF+Arial": group 1 is the six-letter tag and group
     * 2 is the rest.
     */
    private static RegexUtil subsetNamePattern = new RegexUtil("([A-Z]{6})\\+(.*)?");
    private static ThreadLocal<Boolean> inSaveFlag = new ThreadLocal<Boolean>();

    static {
        inSaveFlag.set(false);
    }

    /**
     * Create structure to hold font tables
     */
    FontBase() {
        tableSet = new TableSet();
    }

    /**
     * Gets the font tables.
     *
     * @return Font tables
     */
    TableSet getTableSet() {
        return this.tableSet;
    }

    /**
     * Gets a flag indicating whether the format state holds the value 2.
     */
    boolean hasFormatState() {
        // A null state counts as false. Any stored value must be an Integer, or the cast throws
        // ClassCastException.
        if (this.formatState == null)
            return false;

        return ((Integer) this.formatState.value).intValue() == 2;
    }

    private ValueHolder formatState = null;

    /**
     * Load font by font definition
     *
     * @param fontDefinition Font definition
     */
    public static FontBase load(FontDefinition fontDefinition) {
        return factory.createFont(fontDefinition);
    }

    /**
     * Finds and loads the font according to search options
     *
     * @param loadSource Font load source
     * @param loadOptions Loading options
     */
    static FontBase loadWithOptions(FontLoadSource loadSource, FontLoadOptions loadOptions) {
        return factory.findFont(loadSource, loadOptions);
    }

    /**
     * Loads a font from source
     *
     * @param fontType Font type
     * @param source Source
     */
    public static FontBase loadFromSource(FontType fontType, FontSource2 source) {
        return factory.createFont(fontType, source);
    }

    /**
     * Loads a font from file
     *
     * @param fontType Font type
     * @param path Path
     */
    public static FontBase loadFromPath(FontType fontType, String path) {
        return factory.createFont(fontType, path);
    }

    /**
     * loads a font from bytes
     *
     * @param fontType Font type
     * @param fontData Font data bytes
     */
    public static FontBase loadFromBytes(FontType fontType, byte[] fontData) {
        return factory.createFont(fontType, fontData);
    }

    /**
     * Creates new instance of the class {@link FontBase}
     *
     * @param fontType Font type
     * @return New font instance
     */
    static FontBase createEmpty(FontType fontType) {
        // Only TTF can be created empty. Every other type throws UnsupportedFontException.
        if (fontType == FontType.TTF) {
            return TrueTypeFont.createFont();
        }

        throw new UnsupportedFontException();
    }

    /**
     * Creates font subset
     *
     * @param fontType Font type
     * @param sourceFont Source font
     * @param options Parsing options
     * @return Subset font
     */
    static FontBase createSubset(FontType fontType, FontBase sourceFont, ParseOptions options) {
        // Only TTF subsets are supported. Every other type throws.
        if (fontType == FontType.TTF) {
            return TrueTypeFont.copyFont(sourceFont, options);
        }

        throw new UnsupportedFontException();
    }

    /**
     * Saves the font to the stream.
     *
     * @param outputStream - Output stream
     */
    void saveTo(Stream outputStream) {
        // The hints are applied after write so that the writer's metered size and margins reflect
        // the written data.
        TableWriter writer = TableWriter.create(this, outputStream, 0);
        writer.write();
        applyFontHints(writer);
    }

    @Override
    public void save(final OutputStream outputStream) {
        // Adapts the OutputStream to a Stream and goes through saveTo, so usage is recorded the
        // same way as for stream saves.
        StreamUtils.execute(new Action(outputStream){
            @Override
            public void run(Stream stream) {
                FontBase.this.saveTo(stream);
            }
        });
    }

    @Override
    public void save(String path) {
        FileStream stream = FileHelper.create(path);
        try {
            TableWriter.create(this, stream, 0).write();
        } finally {
            if (stream != null) {
                // Disposed in finally so the file handle is released even when writing throws.
                stream.dispose();
            }
        }
    }

    @Override
    public void saveAs(OutputStream outputStream, FontSaveFormat saveFormat) throws IOException {
        // The whole output is built in memory first. If conversion or writing throws, outputStream
        // receives nothing.
        MemoryStream ms = new MemoryStream();
        TrueTypeFont sourceFont;
        // A TrueTypeFont in TrueType format is written as it is. Any other font is first converted
        // through the metrics store converter.
        if (this instanceof TrueTypeFont && TypeHelper.asType(this, TrueTypeFont.class).getFontFormat() == FontFormat2.TrueType) {
            sourceFont = TypeHelper.asType(this, TrueTypeFont.class);
        } else {
            sourceFont = FontServices.getInstance().getMetricsStore().getConverter(this).convert();
        }

        if (saveFormat == FontSaveFormat.SVG) {
            SvgFontExport svg = FontServices.getInstance().getMetricsStore().getSvgExport(sourceFont);
            TextStreamWriter writer = new TextStreamWriter(ms, false);
            try {
                writer.writeString(svg.getSerializer().serialize(svg.getDocument()));
            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }

            copyStream(ms, outputStream);
        } else {
            TableWriter2 writer = TypeHelper.asType(TableWriter.create(sourceFont, ms, 0), TableWriter2.class);
            // This covers a writer that is not a TableWriter2.
            if (writer == null) {
                throw new FontException("Incorrect font saver passed when saving TTF font to format specified");
            }

            // Any format other than TTF, WOFF or WOFF2 writes nothing into the buffer, so the
            // output stream receives no bytes.
            switch (saveFormat) {
                case TTF:
                    writer.write();
                    break;
                case WOFF:
                    writer.writeWoff();
                    break;
                case WOFF2:
                    writer.writeWoff2();
                    break;
            }

            applyFontHints(writer);
            copyStream(ms, outputStream);
        }
    }

    private static void copyStream(Stream src, OutputStream dest) throws IOException {
        // The source is rewound because writing leaves its position at the end. Without this, the
        // first read would return 0 and nothing would be copied.
        src.setPosition(0);
        byte[] buffer = new byte[4096];

        int bytesRead;
        // Copies in 4096-byte chunks until read returns 0 or less.
        while ((bytesRead = src.read(buffer, 0, buffer.length)) > 0) {
            dest.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Saves the font to the stream, begin the font data writing from specified offset in the stream.
     *
     * @param stream Output stream
     * @param startPosition Position to begin data writing
     */
    void saveToAt(Stream stream, int startPosition) {
        // Writing begins at startPosition instead of 0, which lets the font be embedded after
        // other data in the stream.
        TableWriter.create(this, stream, startPosition).write();
    }

    /**
     * Saves the font to the file with specified path, begin the font data writing from specified offset in the
     * stream.
     *
     * @param path File path
     * @param startPosition Position to begin data writing
     */
    void saveToPath(String path, int startPosition) {
        Stream stream = FileHelper.create(path);
        try {
            TableWriter.create(this, stream, startPosition).write();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * Convert font to new type.
     *
     * @param fontType Requested font type
     * @return Converted font
     */
    @Override
    abstract public FontBase convertTo(FontType fontType);

    abstract FontWriter getFontProgram();

    /**
     * name and subset are one-element out arrays. Example: "ABCDEF+Arial" gives name "Arial" and
     * subset "ABCDEF". A family without the tag is returned unchanged, with an empty subset.
     */
    static void splitSubsetName(String fontFamily, String[] name, String[] subset) {
        name[0] = fontFamily;
        subset[0] = StringFormatter.EMPTY;
        RegexMatch m = subsetNamePattern.match(name[0]);
        if (m.isSuccess()) {
            name[0] = m.getGroups().get(2).getValue();
            subset[0] = m.getGroups().get(1).getValue();
        }
    }

    @Override
    public GlyphId[] getGlyphIds(String value) {
        // One-element holder for the out value of toCodePoints. A false result (malformed char
        // codes) throws a RuntimeException.
        Long[][] codepointsArr = new Long[][] { null };
        if (!SurrogateUtil.toCodePoints(value, codepointsArr))
            throw new RuntimeException("Wrong char codes in string");

        Long[] codepoints = codepointsArr[0];

        GlyphId[] glyphIds = new GlyphId[codepoints.length];
        for (int i = 0; i < codepoints.length; i++) {
            GlyphId ptr = getCharacterMapper().getGlyphId(codepoints[i]);
            // Unmapped code points still get an entry: glyph 0 for Int32Index fonts and .notdef
            // for the others. The result therefore has one entry per code point.
            if (ptr == null) {
                if (getIndexType() == IndexType.Int32Index)
                    glyphIds[i] = LongValue.getZero();
                else
                    glyphIds[i] = GlyphName.getNotdef();
            }
            else {
                glyphIds[i] = ptr;
            }
        }

        return glyphIds;
    }

    private static FontLoader factory = new FontLoader();

    /**
     * Created during class initialization, after factory, so FontServices is initialized when
     * FontBase first loads.
     */
    private static FontFactory defaultFontFactory = FontServices.getInstance().getGlyphStore().getFontFactory();

    CounterSet counters = new CounterSet();

    /**
     * Must run after the writer has written. It records the metered size and adds one unit only
     * when the writer reports any margin.
     */
    private static void applyFontHints(TableWriter writer) {
        UsageMetering.recordMeteredSize(writer.getMeteredSize());
        if (PrimitiveHelper.hasAnyMargin(writer.getMargins())) {
            UsageMetering.recordUnit();
        }
    }

    // IFontModel
    @Override
    public abstract FontType getFontType();

    @Override
    public abstract String getFamilyName();

    @Override
    public abstract void setFamilyName(String value);

    @Override
    public abstract int getFontStyle();

    @Override
    public abstract String getFontName();

    @Override
    public abstract void setFontName(String value);

    @Override
    public abstract String getFullName();

    @Override
    public abstract void setFullName(String value);

    @Override
    public abstract MultiLanguageString getNames();

    abstract void setNames(MultiLanguageString value);

    @Override
    public abstract MultiLanguageString getFamilyNames();

    abstract void setFamilyNames(MultiLanguageString value);

    @Override
    public abstract int getUnitsPerEm();

    @Override
    public abstract GraphicsState getMetrics();

    @Override
    public abstract CharacterMapper getCharacterMapper();

    @Override
    public CssWriter getCssWriter() {
        return this;
    }

    @Override
    public abstract CffGlyphPainter getGlyphPainter(GlyphId glyph);

    @Override
    public abstract GlyphId[] getAllGlyphIds();

    @Override
    public abstract IndexType getIndexType();

    @Override
    public abstract FontDefinition getFontDefinition();

    @Override
    public AdjustValue getAdjustValue() {
        return this;
    }

    /**
     * Calculates flags
     *
     * @param fontType Font subfamily
     * @return Font flags
     */
    static int getStyleFlags(String fontType) {
        // Case-insensitive. "italic" adds 4 and "bold" adds 2, so "Bold Italic" gives 6. A null or
        // plain name gives 1, which means the result is never 0.
        int v = 0;

        if (fontType != null) {
            String checkStr = fontType.toLowerCase();
            if (checkStr.indexOf("italic") != -1)
                v |= 4;

            if (checkStr.indexOf("bold") != -1)
                v |= 2;
        }

        if (v == 0)
            v = 0x1;

        return v;
    }

    void setFormatState(ValueHolder value) {
        this.formatState = value;
    }

    ValueHolder getFormatState() {
        return this.formatState;
    }

    /**
     * Type of save font
     */
    static final class SaveTablesMode extends Enum {
        private SaveTablesMode() {}

        static {
            Enum.register(new Enum.SimpleEnum(SaveTablesMode.class, Byte.class) {
                {
                    addConstant("SaveAllTables", 0L);
                    addConstant("SavePdfTables", 1L);
                }
            });
        }

        public static final byte SAVE_ALL_TABLES = 0;
        public static final byte SAVE_PDF_TABLES = 1;
    }

}
