/*
 * Turns a font definition into a parsed TrueTypeFont by one of five load paths. prepareSource
 * inspects the definition and converts EOT, fntdata, WOFF and WOFF2 input into in-memory TrueType
 * bytes. It also sets loadState, result, glyphSource and a fresh fontTables. load then dispatches
 * on loadState: plain and converted fonts go through readTables, which parses the directory and
 * each known table through readTable. Fonts built from TrueTypeFontTables are rebuilt glyph by
 * glyph, written out and reloaded, and PDF definitions go to FontTableReader. prepareSource must
 * run first, because every later step reads the fields it sets.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.path.PathNames;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

class FontLoader2 extends FontLoaderBase {

    /**
     * The definition being loaded; prepareSource replaces it with a new TTF-format definition over
     * converted bytes when the input is EOT, fntdata, WOFF or WOFF2.
     */
    protected FontDefinition sourceFont;
    /**
     * The font load returns; applyGlyphMapping and applyCharacterMapping replace it with a font
     * reloaded from serialized bytes.
     */
    protected TrueTypeFont result;
    /**
     * Reader over the table data for paths 0, 1, 2 and 4; path 3 neither sets nor reads it.
     */
    protected FontSource3 glyphSource;
    /**
     * Table set shared with result and glyphSource and filled by readTables; prepareSource
     * recreates it so one load never sees another's tables.
     */
    protected OpenTypeFont fontTables = OpenTypeFont.create();
    /**
     * Load path chosen by prepareSource, 0 to 4, with the same numbers as the LoadKind constants.
     */
    protected int loadState = 0;

    public FontLoader2() {
    }

    /**
     * In tolerant error mode a truncated stream ends parsing early and whatever result holds is
     * still returned, possibly a partly filled font. FontException passes through unchanged, and
     * any other runtime failure is wrapped in FontParseException.
     */
    @Override
    public FontBase load(FontDefinition source) {
        try {
            this.sourceFont = source;
            prepareSource();
            // Path 2 runs readTables first because applyGlyphMapping fetches glyphs from the font
            // those tables describe; path 3 builds glyphs from metrics alone and parses no tables.
            switch (loadState) {
                case 0:
                case 1:
                    readTables();
                    break;
                case 2:
                    readTables();
                    applyGlyphMapping();
                    break;
                case 3:
                    applyCharacterMapping();
                    break;
                case 4:
                    // PDF definitions are parsed by a separate reader that is given the same
                    // source, result and glyphSource.
                    new FontTableReader(source, result, glyphSource).readTables();
                    break;
            }
        } catch (EndOfStreamException ex0) {
            if (ParseSettings.getInstance().AbstractgetErrorMode() != ParseSettings.ErrorMode.Tolerant) {
                throw new FontParseException("Unexpected font parsing exception", ex0);
            }
        } catch (FontException ex) {
            throw ex;
        } catch (RuntimeException ex1) {
            throw new FontParseException("Unexpected font parsing exception", ex1);
        }

        return result;
    }

    protected void prepareSource() {
        if (this.sourceFont == null) {
            throw new FontMergeException("Font creation error. Could not find the font.");
        }
        // Resetting these fields lets one loader run load more than once; a streamLength of 0
        // later tells readTables to measure it itself.
        this.streamLength = 0;
        this.loadState = 0;
        this.fontTables = OpenTypeFont.create();
        TrueTypeFontTables eotSource;
        // Definitions that already hold decoded font structures take path 2 when their info is a
        // BinaryFontElement and path 3 otherwise; their file entries are never examined.
        if (this.sourceFont instanceof TrueTypeFontTables) {
            eotSource = (TrueTypeFontTables) this.sourceFont;
            if (eotSource.getFontInfo() instanceof TrueTypeFontTables.BinaryFontElement) {
                this.result = new TrueTypeFont(this.sourceFont, fontTables);

                this.glyphSource = new TrueTypeFontMapping((TrueTypeFontTables) this.sourceFont, this.result, fontTables);

                this.loadState = 2;
            } else {
                // Path 3 starts from an empty font that applyCharacterMapping fills with glyphs
                // built from metrics.
                this.result = new TrueTypeFont();

                this.loadState = 3;
            }
        } else {
            String targetFormat = null;
            FontFileEntry source = null;
            FontFileEntry dataSource = null;

            // A single entry with no declared extension takes its format from its path when it has
            // one, so an extension such as ".TTF" becomes "ttf" after lowercasing and trimming
            // dots. Every other case, including a single entry whose extension is set, scans all
            // entries.
            if (this.sourceFont.getSources().length == 1 && this.sourceFont.getSources()[0].getExtension() == null) {
                FontPathSource pathSource = TypeHelper.as(this.sourceFont.getSources()[0].getSource(), FontPathSource.class);
                if (pathSource != null) {
                    targetFormat = StringFormatter.trim(StringFormatter.toLowerCase(PathNames.getExtension(pathSource.getPath())), new char[]{'.'});
                }
                source = this.sourceFont.getSources()[0];
            } else {
                // The lowest-index entry with a supported extension wins
                for (int index3 = this.sourceFont.getSources().length - 1; index3 >= 0; --index3) {
                    FontFileEntry file = this.sourceFont.getSources()[index3];
                    if (StringFormatter.equalsIgnoreCase(file.getExtension(), FontConstants.getTtfExtension())
                            || StringFormatter.equalsIgnoreCase(file.getExtension(), FontConstants.getTtcExtension())
                            || StringFormatter.equalsIgnoreCase(file.getExtension(), FontConstants.getOtfExtension())
                            || StringFormatter.equalsIgnoreCase(file.getExtension(), FontConstants.getEotExtension())
                            || StringFormatter.equalsIgnoreCase(file.getExtension(), FontConstants.getFntdataExtension())
                            || StringFormatter.equalsIgnoreCase(file.getExtension(), FontConstants.getWoffExtension())
                            || StringFormatter.equalsIgnoreCase(file.getExtension(), FontConstants.getWoff2Extension()))
                    {
                        targetFormat = file.getExtension();
                        source = file;
                    }
                }
            }
            // A missing or empty format defaults to "ttf", so a single entry without a path is
            // read as TrueType; if the scan matched nothing, source stays null and the load fails
            // below.
            if (targetFormat == null || StringFormatter.equalsIgnoreCase(targetFormat, StringFormatter.EMPTY)) {
                targetFormat = "ttf";
            }

            // ttf, ttc and otf are read in place; eot and fntdata are converted and flagged as
            // path 1; woff and woff2 are decoded and stay on path 0. Any other format, such as
            // "xyz" taken from a path, leaves dataSource null.
            if (source != null) {
                if (!StringFormatter.equalsIgnoreCase(targetFormat, FontConstants.getTtfExtension())
                        && !StringFormatter.equalsIgnoreCase(targetFormat, FontConstants.getTtcExtension())
                        && !StringFormatter.equalsIgnoreCase(targetFormat, FontConstants.getOtfExtension()))
                {
                    if (!StringFormatter.equalsIgnoreCase(targetFormat, FontConstants.getEotExtension())
                            && !StringFormatter.equalsIgnoreCase(targetFormat, FontConstants.getFntdataExtension()))
                    {
                        if (StringFormatter.equalsIgnoreCase(targetFormat, FontConstants.getWoffExtension())
                                || StringFormatter.equalsIgnoreCase(targetFormat, FontConstants.getWoff2Extension()))
                        {
                            // The decoder writes plain TrueType into this memory stream, its bytes
                            // become a new single-entry definition, and streamLength takes the
                            // value the decoder reports.
                            MemoryStream ttfStream = new MemoryStream();

                            try {
                                WoffReader woffReader = TableWriter.createReader(source.getSource(), ttfStream);
                                woffReader.read();
                                ttfStream.close();
                                this.sourceFont = new FontDefinition(FontFormat.TTF, "ttf",
                                        new ByteFontSource(ttfStream.toArray()));
                                dataSource = this.sourceFont.getSources()[0];
                                this.streamLength = woffReader.getStreamLength();
                            } finally {
                                if (ttfStream != null) {
                                    ttfStream.dispose();
                                }
                            }
                        }
                    } else {
                        // EOT and fntdata input: the converter writes TrueType bytes into memory,
                        // and streamLength becomes the length of the original stream.
                        this.loadState = 1;
                        Stream eotStream = source.getSource().openStream();

                        try {
                            MemoryStream ttfStream = new MemoryStream();

                            try {
                                (new EotConverter(eotStream)).convert(ttfStream);
                                ttfStream.close();
                                this.sourceFont = new FontDefinition(FontFormat.TTF, "ttf",
                                        new ByteFontSource(ttfStream.toArray()));
                                dataSource = this.sourceFont.getSources()[0];
                            } finally {
                                if (ttfStream != null) {
                                    ttfStream.dispose();
                                }
                            }
                            // Read after conversion while eotStream is still open; it is disposed
                            // only in the outer finally.
                            this.streamLength = eotStream.getLength();
                        } finally {
                            if (eotStream != null) {
                                eotStream.dispose();
                            }
                        }
                    }
                } else {
                    dataSource = source;
                }
            }

            // Reached when no entry had a supported extension or when a path gave an unrecognised
            // format.
            if (dataSource == null) {
                throw new NullArgumentException("could not load font");
            }

            // Checked after any conversion, so path 4 applies only when the definition at this
            // point is a PdfFontDefinition.
            if (this.sourceFont instanceof PdfFontDefinition) {
                this.loadState = 4;
            }

            // For converted input both objects read the new in-memory definition, not the original
            // entry.
            this.result = new TrueTypeFont(this.sourceFont, fontTables);

            this.glyphSource = new FontSource3(dataSource, this.result, fontTables);
        }
    }

    /**
     * Path 2: adds the glyph source to result as an extra glyf table, then copies each listed
     * glyph into a fresh TTF subset and maps it to its code point. The subset is then written out
     * and reloaded, so the final result is a font parsed from its own bytes. Nothing happens when
     * the definition is not TrueTypeFontTables.
     */
    private void applyGlyphMapping() {
        TrueTypeFontTables eotSource = TypeHelper.as(this.sourceFont, TrueTypeFontTables.class);

        if (eotSource != null) {
            this.result.setFullName(eotSource.getFontInfo().getName());
            this.result.setFullNameValue(new MultiLanguageString(eotSource.getFontName()));
            this.result.setFontFamily(eotSource.getFontInfo().getName());
            this.result.getFontProgram2().addExtraTable(new GlyfTable(this.glyphSource, 0L, 0L, 0L));
            TrueTypeFont subset = (TrueTypeFont) FontBase.createSubset(FontFormat.TTF, this.result, new ParseOptions(false));

            subset.setFullName(eotSource.getFontInfo().getName());
            subset.setFullNameValue(new MultiLanguageString(eotSource.getFontInfo().getName()));
            int index = 0;

            // Each key is a glyph index into result, and its entry supplies that glyph's code
            // point and advance.
            for (int index2 : eotSource.getGlyphTables().getKeys()) {
                ++index;
                TrueTypeFontTables.CharMapTable glyphs = eotSource.getGlyphTables().get_Item(index2);
                ShapeGroup g = this.result.getGlyphByIndex(index2);

                if (g instanceof GlyphPath) {
                    // GlyphPath glyphs go in as copies made by copyWithoutRuns; other shapes are
                    // added as fetched.
                    g = ((GlyphPath) g).copyWithoutRuns();
                }

                // When the parsed font has no hmtx table, the entry's advance becomes the glyph's
                // x offset.
                if (this.result.getFontProgram2().getHmtx() == null) {
                    g.setOffsetX(glyphs.getAdvance());
                }
                int glyphIndex = subset.addGlyph(g);

                // The char cast keeps only the low 16 bits of the code point, so 0x1F600 is mapped
                // as 0xF600.
                subset.getGlyphs().map(glyphIndex, (char) glyphs.getCodePoint());

            }

            MemoryStream stream = new MemoryStream();
            byte[] data;

            try {
                // The subset's tables are written to memory and parsed back through
                // FontBase.loadFromSource, and the parsed font replaces result.
                TableWriter writer = TableWriter.createWriter(subset, stream, 0);
                writer.write();
                stream.close();
                data = stream.toArray();
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
            this.result = (TrueTypeFont) FontBase.loadFromSource(FontFormat.TTF, new ByteFontSource(data));
        }
    }

    /**
     * Path 3: builds one glyph per metrics entry, scaled into the font's units, maps it to its
     * code point, then serializes and reloads result the same way as path 2.
     */
    private void applyCharacterMapping() {
        TrueTypeFontTables eotSource = TypeHelper.as(this.sourceFont, TrueTypeFontTables.class);
        if (eotSource != null) {
            this.result.setFullName(eotSource.getFontInfo().getName());
            this.result.setFullNameValue(new MultiLanguageString(eotSource.getFontName()));
            this.result.setFontFamily(eotSource.getFontInfo().getName());
            // This path always sets the subfamily to "Regular"; it reads no style data.
            this.result.setSubfamily("Regular");

            // The font info must be a NumberedFontElement; any other kind fails the cast, and load
            // wraps that ClassCastException in FontParseException.
            int number = ((TrueTypeFontTables.NumberedFontElement) eotSource.getFontInfo()).getNumber();
            // Units per em over number times size divided by 72, with unitsPerEm read as unsigned
            // 32-bit. Example: 2048 units, number 300 and size 12 give 300 × 12 / 72 = 50, so
            // scale is 40.96.
            double scale = (result.getCmapTable().getUnitsPerEm() & 0xffffffffL) / (number * eotSource.getFontInfo().getSize() / 72.0);
            Iterator<Integer> iter = eotSource.getCharMapTables().getKeys().iterator();
            while (iter.hasNext()) {
                int key = iter.next();
                TrueTypeFontTables.MetricsTable g = eotSource.getCharMapTables().get_Item(key);
                ShapeGroup p = new ShapeGroup();
                GlyphMetricsWriter writer = new GlyphMetricsWriter(p, scale);
                writer.write(g);
                // The advance is divided by 4 before scaling: an advance of 100 with scale 40.96
                // gives 25 × 40.96 = 1024.
                p.setOffsetX(g.getAdvance() / 4.0 * scale);
                // addGlyph returns the new glyph's index, which the character map then points at.
                int index = this.result.addGlyph(p);
                this.result.getGlyphs().map(index, (char) g.getCodePoint());
            }
            MemoryStream stream = new MemoryStream();
            byte[] data1;
            try {
                TableWriter writer1 = TableWriter.createWriter(this.result, stream, 0);
                writer1.write();
                stream.close();
                data1 = stream.toArray();
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
            this.result = (TrueTypeFont) FontBase.loadFromSource(FontFormat.TTF, new ByteFontSource(data1));
        }
    }

    /**
     * Reads the directory header at the glyph set's offset, registers one record per table on
     * result, parses the known tables into fontTables, then copies names from the name table.
     */
    protected void readTables() {
        FontDataReader reader = new FontDataReader(this.glyphSource.getGlyphSet());
        try {
            reader.seek(this.glyphSource.getGlyphSet().getOffset());

            long startOffset = reader.getPosition();
            fontTables.setDirectory(reader.readTableRecord());


            // This sfnt version marks CFF outlines; any other version leaves the outline type
            // unchanged.
            if (fontTables.getHeaderTable().getSfntVersion() == 0x4F54544FL) {
                this.result.setOutlineType(FontFormat2.CFF);
            }

            // The count is masked to unsigned 16 bits, so a stored 0xFFFF means 65535 records.
            // Each record takes 16 bytes: tag, checksum, offset and length.
            for (int i = 0; i < (fontTables.getHeaderTable().getNumTables() & 0xffff); i++) {
                String tag = reader.readString(4);
                long checksum = reader.readUInt32();
                long offset = reader.readUInt32();
                long length = reader.readUInt32();
                this.result.addTableRecord(tag, this.glyphSource, checksum, offset, length);
            }


            // Only head and maxp use the required overload; every other table is skipped silently
            // when absent or when its offset lies past the end of the data.
            this.readTable("head", fontTables.getHead(), reader);
            this.readTable("name", fontTables.getName(), reader, false);
            this.readTable("maxp", fontTables.getMaxp(), reader);
            this.readTable("loca", fontTables.getLoca(), reader, false);
            this.readTable("cmap", fontTables.getCmap(), reader, false);
            this.readTable("hhea", fontTables.getHhea(), reader, false);
            this.readTable("hmtx", fontTables.getHmtx(), reader, false);
            this.readTable("post", fontTables.getPost(), reader, false);
            this.readTable("glyf", fontTables.getGlyf(), reader, false);
            this.readTable("kern", fontTables.getKern(), reader, false);
            this.readTable("cff", fontTables.getCff(), reader, false);
            this.readTable("cvt", fontTables.getCvt(), reader, false);
            this.readTable("fpgm", fontTables.getFpgm(), reader, false);
            this.readTable("prep", fontTables.getPrep(), reader, false);
            this.readTable("OS/2", fontTables.getOs2(), reader, false);
            this.readTable("vhea", fontTables.getVhea(), reader, false);
            this.readTable("vmtx", fontTables.getVmtx(), reader, false);
            this.readTable("GDEF", fontTables.getGdef(), reader, false);
            this.readTable("GSUB", fontTables.getGsub(), reader, false);
            this.readTable("GPOS", fontTables.getGpos(), reader, false);

            // Each successful readTable restores the position, so the reader still stands just
            // past the directory. A measured length is therefore the directory header plus 16
            // bytes per record, and a length already set by conversion is kept.
            if (this.streamLength == 0) {
                this.streamLength = reader.getPosition() - startOffset;
            }

            // The NoUpdate setters copy names from the parsed name table; without one, the names
            // set earlier stay.
            if (this.result.getFontProgram2().getName() != null)
            {
                this.result.setFullNameNoUpdate(this.result.getFontProgram2().getName().getString(FontNameId.FullName));
                this.result.setFullNameValue(this.result.getFontProgram2().getName().getValue(FontNameId.FullName));
                this.result.setPostScriptNameValue(this.result.getFontProgram2().getName().getValue(FontNameId.PostScriptName));
                this.result.setFontFamilyNoUpdate(this.result.getFontProgram2().getName().getString(FontNameId.FontFamily));
                this.result.setSubfamilyNoUpdate(this.result.getFontProgram2().getName().getString(FontNameId.FontSubfamily));
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    protected void readTable(String tag, TableRecord2 source, FontDataReader reader) {
        this.readTable(tag, source, reader, true);
    }

    /**
     * A null record, or an offset (read unsigned) at or past the reader length, is ignored for
     * optional tables. For required tables it throws FontFormatException3, worded as "not found"
     * when the record is null and "out of file" otherwise.
     */
    protected void readTable(String tag, TableRecord2 source, FontDataReader reader, boolean required) {
        if (source == null || (source.getOffset() & 0xffffffffL) >= reader.getLength()) {
            if (!required) {
                return;
            }

            if (source == null) {
                throw new FontFormatException3(StringFormatter.format("The required table \'{0}\' was not found.", new Object[]{tag}));
            }

            throw new FontFormatException3(StringFormatter.format("The required table \'{0}\' is out of file. The font file is broken.", new Object[]{tag}));
        } else {
            try {
                // The position is saved and restored so one table's read does not move the cursor
                // for the next call; in tolerant mode a truncated read is swallowed and the
                // position stays where the read stopped.
                long originalOffset = reader.getPosition();
                source.readFrom(reader);
                reader.seek(originalOffset);
            } catch (EndOfStreamException ex) {
                if (ParseSettings.getInstance().AbstractgetErrorMode() != ParseSettings.ErrorMode.Tolerant) {
                    throw new FontParseException("Unexpected font parsing exception", ex);
                }
            } catch (RuntimeException ex) {
                // Other runtime failures are rethrown with the table tag in the message.
                throw new FontFormatException3(StringFormatter.format("Parsing of table \'{0}\' has failed.", new Object[]{tag}), ex);
            }
        }
    }

    /**
     * Named values for the loadState numbers set in prepareSource: 0 plain, 1 EOT, 2 and 3 the two
     * TrueTypeFontTables paths, 4 PDF.
     */
    private static final class LoadKind
            extends com.belvovio.signature.internal.c.a.i.system.Enum {

        public static final int TTF = 0;
        public static final int EOT = 1;
        public static final int PCL_TRUE_TYPE = 2;
        public static final int PCL_BITMAP = 3;
        public static final int PDF_OPEN_TYPE = 4;

        static {
            // Registers each name with its numeric value in the shared enum registry.
            com.belvovio.signature.internal.c.a.i.system.Enum.register(new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(LoadKind.class, Integer.class) {
                {
                    addConstant("TTF", 0L);
                    addConstant("EOT", 1L);
                    addConstant("PCLTrueType", 2L);
                    addConstant("PCLBitmap", 3L);
                    addConstant("PdfOpenType", 4L);
                }
            });
        }
    }

}
