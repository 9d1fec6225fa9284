/*
 * Turns a FontDefinition into a TrueTypeFontProgram. load first calls initialize, which inspects
 * the source, picks a numeric load mode, creates the program and the LookupContext it reads from,
 * and may replace source with unpacked TrueType bytes. The switch in load then runs the table
 * reader or the rebuild step for that mode. readTables walks the sfnt table directory and passes
 * each known table to readTable, which parses it and restores the reader position. The two rebuild
 * paths add glyphs to a program, write it to bytes and parse those bytes back into font, and the
 * fields hold the state of the current load until the next one overwrites them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IoException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class FontProgramLoader extends FontLoaderBase {
    /**
     * The definition being loaded; initialize may swap it for a TTF definition over unpacked
     * bytes.
     */
    protected FontDefinition source;
    /**
     * Program returned by load; both rebuild paths replace it with a program reparsed from written
     * bytes.
     */
    protected TrueTypeFontProgram font;
    /**
     * Context the tables are read from, bound to the source that initialize chose.
     */
    protected LookupContext fontTable;
    protected FontTables tables = FontTables.create();
    /**
     * Mode chosen by initialize; its numbers match the LoadMode constants, and 0 also covers WOFF
     * input, which is unpacked to TTF first.
     */
    protected int loadMode = 0;

    public FontProgramLoader() {
    }

    @Override
    public FontProgram load(FontDefinition source1) {
        // IoException is swallowed in Tolerant mode, so a partly read font is still returned;
        // FontException2 is caught first and rethrown unchanged; any other RuntimeException is
        // wrapped in FontException.
        try {
            source = source1;
            initialize();
            // Modes 0 and 1 only read tables, since EOT input was already unpacked in initialize;
            // mode 2 reads and then rebuilds; mode 3 builds glyphs without reading tables; mode 4
            // hands off to PdfFontLoader; mode 5 (SVG) runs the char-string processor.
            switch (loadMode) {
                case 0:
                case 1:
                    readTables();
                    break;
                case 2:
                    readTables();
                    rebuildTrueType();
                    break;
                case 3:
                    rebuildRegular();
                    break;
                case 4:
                    new PdfFontLoader(source1, font, fontTable).process();
                    break;
                case 5:
                    convertToTrueType();
                    break;
            }
        } catch (IoException ioe) {
            if (FontParseSettings.getInstance().getMode() != FontParseSettings.ParseMode.Tolerant)
                throw new FontException("Unexpected font parsing exception", ioe);
        } catch (FontException2 e2) {
            throw e2;
        } catch (RuntimeException e) {
            throw new FontException("Unexpected font parsing exception", e);
        }
        return font;
    }

    protected void initialize() {
        // A null source fails before any field is reset.
        if (source == null)
            throw new FontCreationException("Font creation error. Could not find the font.");
        // These fields are reset so that one loader can be reused for another load.
        fontLength = 0;
        loadMode = 0;
        tables = FontTables.create();
        // A bitmap header gets a program bound to tables plus a BitmapFontContext (mode 2); any
        // other header gets an empty program that rebuildRegular fills (mode 3).
        if (source instanceof TrueTypeFont) {
            if (((TrueTypeFont) source).getHeader() instanceof TrueTypeFont.BitmapEntry) {
                font = new TrueTypeFontProgram(source, tables);
                fontTable = new BitmapFontContext((TrueTypeFont) source, font, tables);
                loadMode = 2;
            } else {
                font = new TrueTypeFontProgram();
                loadMode = 3;
            }
        } else {
            String extension = null;
            FontSource2 fontSource = null;
            FontSource2 loadedSource = null;
            // A single unnamed source takes its extension from the descriptor's file path,
            // lowercased and cut to the last '.'-separated segment; without a descriptor the
            // extension stays null.
            if (source.getSources().length == 1 && source.getSources()[0].getName() == null) {
                FontDescriptorReader descriptor = TypeConverter.tryCast(source.getSources()[0].getData(), FontDescriptorReader.class);
                if (descriptor != null)
                    extension = StringHelper.lastSegment(StringHelper.toLowerCase(PathHelper.getFileName(descriptor.getPath())), new char[]{'.'});
                fontSource = source.getSources()[0];
            } else {
                // Named sources are scanned from last to first and each match overwrites the
                // previous one, so the lowest index wins: for names ['ttf', 'woff'], i=1 picks
                // woff, then i=0 picks ttf.
                for (int i = source.getSources().length - 1; i >= 0; i--) {
                    if (StringHelper.equalsIgnoreCase(source.getSources()[i].getName(), FontConstants.getTtfExtension()) || StringHelper.equalsIgnoreCase(source.getSources()[i].getName(), FontConstants.getTtcExtension()) || StringHelper.equalsIgnoreCase(source.getSources()[i].getName(), FontConstants.getOtfExtension()) || StringHelper.equalsIgnoreCase(source.getSources()[i].getName(), FontConstants.getEotExtension()) || StringHelper.equalsIgnoreCase(source.getSources()[i].getName(), FontConstants.getFntdataExtension()) || StringHelper.equalsIgnoreCase(source.getSources()[i].getName(), FontConstants.getWoffExtension()) || StringHelper.equalsIgnoreCase(source.getSources()[i].getName(), FontConstants.getWoff2Extension()) || StringHelper.equalsIgnoreCase(source.getSources()[i].getName(), FontConstants.getSvgExtension())) {
                        extension = source.getSources()[i].getName();
                        fontSource = source.getSources()[i];
                    }
                }
            }
            // A missing or empty extension falls back to ttf, so an unnamed source without a
            // descriptor is read as TrueType.
            if (extension == null || StringHelper.equalsIgnoreCase(extension, StringHelper.EMPTY))
                extension = "ttf";
            // If no source matched, or the extension is outside the recognized list, loadedSource
            // stays null and the check below throws.
            if (fontSource != null) {
                if (StringHelper.equalsIgnoreCase(extension, FontConstants.getTtfExtension()) || StringHelper.equalsIgnoreCase(extension, FontConstants.getTtcExtension()) || StringHelper.equalsIgnoreCase(extension, FontConstants.getOtfExtension()))
                    loadedSource = fontSource;
                else if (StringHelper.equalsIgnoreCase(extension, FontConstants.getEotExtension()) || StringHelper.equalsIgnoreCase(extension, FontConstants.getFntdataExtension())) {
                    // EOT and fntdata input is unpacked into a memory stream, and source is
                    // replaced by a TTF definition over those bytes.
                    loadMode = 1;
                    Stream stream = fontSource.getData().getStream();
                    try {
                        MemoryStream2 memory = new MemoryStream2();
                        try {
                            new EotFontFile(stream).writeTo(memory);
                            memory.close();
                            source = new FontDefinition(com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat.TTF, "ttf", new FontDataSource(memory.toByteArray()));
                            loadedSource = source.getSources()[0];
                        } finally {
                            if (memory != null) {
                                memory.dispose();
                            }
                        }
                        // fontLength records the size of the packed input, not of the unpacked
                        // bytes; being nonzero, it is kept by readTables.
                        fontLength = stream.getLength();
                    } finally {
                        if (stream != null) {
                            stream.dispose();
                        }
                    }
                } else if (StringHelper.equalsIgnoreCase(extension, FontConstants.getWoffExtension()) || StringHelper.equalsIgnoreCase(extension, FontConstants.getWoff2Extension())) {
                    // WOFF and WOFF2 are unpacked the same way, but loadMode stays 0 and
                    // fontLength comes from the WOFF reader.
                    MemoryStream2 memory = new MemoryStream2();
                    try {
                        WoffReader woff = FontWriter.wrapStream(fontSource.getData(), memory);
                        woff.load();
                        memory.close();
                        source = new FontDefinition(com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat.TTF, "ttf", new FontDataSource(memory.toByteArray()));
                        loadedSource = source.getSources()[0];
                        fontLength = woff.getLength();
                    } finally {
                        if (memory != null) {
                            memory.dispose();
                        }
                    }
                } else if (StringHelper.equalsIgnoreCase(extension, FontConstants.getSvgExtension())) {
                    // SVG returns here, before the loadedSource check, and its context uses the
                    // program's own table set rather than tables.
                    loadMode = 5;
                    FontSource2 svgSource = fontSource;
                    font = new TrueTypeFontProgram();
                    fontTable = new LookupContext(svgSource, font, font.getContext());
                    return;
                }
            }
            if (loadedSource == null)
                throw new FontFormatException3("could not load font");
            // Checked after the source is resolved, so PdfFontLoader still receives the program
            // and context built below.
            if (source instanceof PdfFontDefinition)
                loadMode = 4;
            // Program and context share tables, whose directory readTables sets and whose entries
            // it reads.
            font = new TrueTypeFontProgram(source, tables);
            fontTable = new LookupContext(loadedSource, font, tables);
        }
    }

    /**
     * Mode 2, after readTables: every glyph in the index map is added to a new program created
     * from font, which is then written to bytes and parsed back into font.
     */
    private void rebuildTrueType() {
        TrueTypeFont trueType = TypeConverter.tryCast(source, TrueTypeFont.class);
        if (trueType != null) {
            font.setFullName(trueType.getHeader().getFullName());
            font.setEncoding(new FontEncoding(trueType.getEncodingTable()));
            font.setFontFamily(trueType.getHeader().getFullName());
            // The glyf table is replaced with a flusher whose offset and lengths are zero before
            // the new program is created.
            font.getContext().setGlyf(new TableFlusher(fontTable, 0L, 0L, 0L));
            TrueTypeFontProgram copy = (TrueTypeFontProgram) FontProgram.create(com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat.TTF, font, new FontOptions(false));
            copy.setFullName(trueType.getHeader().getFullName());
            copy.setEncoding(new FontEncoding(trueType.getHeader().getFullName()));
            int i = 0;
            for (int key : trueType.getIndexMap().getKeys()) {
                i++;
                TrueTypeFont.IndexedTableEntry entry = trueType.getIndexMap().get_Item(key);
                GraphicsElement glyph = font.getGlyphByIndex(key);
                // Composite glyphs are added as copies rather than as the instances held by font.
                if (glyph instanceof CompositeGlyph)
                    glyph = ((CompositeGlyph) glyph).copy();
                // Without an hmtx table, each glyph's thickness is taken from its entry's format
                // value.
                if (font.getContext().getHmtx() == null)
                    glyph.setThickness(entry.getFormat());
                // addGlyph returns the new glyph index, which is then mapped to the entry's
                // character code cast to char.
                int glyphIndex = copy.addGlyph(glyph);
                copy.getGlyphSource().setCharCode(glyphIndex, (char) entry.getCharCode());
            }
            byte[] bs;
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2 memory = new MemoryStream2();
            try {
                FontWriter.createWriter(copy, memory, 0).write();
                memory.close();
                bs = memory.toByteArray();
            } finally {
                if (memory != null) {
                    memory.dispose();
                }
            }
            // The returned font is the program parsed from the written bytes, not the in-memory
            // copy.
            font = (TrueTypeFontProgram) FontProgram.create(com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat.TTF, new FontDataSource(bs));
        }
    }

    /**
     * Mode 3: each code-map record is built into a glyph scaled into the program's units, added to
     * font, and the result is written and reparsed as in rebuildTrueType.
     */
    private void rebuildRegular() {
        TrueTypeFont trueType = TypeConverter.tryCast(source, TrueTypeFont.class);
        if (trueType != null) {
            font.setFullName(trueType.getHeader().getFullName());
            font.setEncoding(new FontEncoding(trueType.getEncodingTable()));
            font.setFontFamily(trueType.getHeader().getFullName());
            font.setFontSubfamily("Regular");
            int unitsPerEm = ((TrueTypeFont.HeaderRecord) trueType.getHeader()).getUnitsPerEm();
            // d is the loader's units per em over unitsPerEm * resolution / 72; with 2000 loader
            // units, unitsPerEm 24 and resolution 300, the divisor is 100 and d is 20.
            double d = (font.getGlyphsLoader().getUnitsPerEm() & 0xFFFFFFFFL) / (unitsPerEm * trueType.getHeader().getResolution() / 72.0);
            for (int key : trueType.getCodeMap().getKeys()) {
                TrueTypeFont.HeadTable head = trueType.getCodeMap().get_Item(key);
                GraphicsElement glyph = new GraphicsElement();
                new GlyphBuilder(glyph, d).build(head);
                // Thickness is a quarter of xMin, scaled by d: xMin 8 with d 20 gives 40.
                glyph.setThickness(head.getXMin() / 4.0 * d);
                int glyphIndex = font.addGlyph(glyph);
                font.getGlyphSource().setCharCode(glyphIndex, (char) head.getCharCode());
            }
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2 memory = new MemoryStream2();
            byte[] bs;
            try {
                FontWriter.createWriter(font, memory, 0).write();
                memory.close();
                bs = memory.toByteArray();
            } finally {
                if (memory != null) {
                    memory.dispose();
                }
            }
            font = (TrueTypeFontProgram) FontProgram.create(com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat.TTF, new FontDataSource(bs));
        }
    }

    /**
     * Mode 5: the configured char-string processor converts the context's data into font, and its
     * length becomes fontLength.
     */
    private void convertToTrueType() {
        CharStringProcessor processor = FontSettings.getInstance().getCharStrings().process(fontTable.getFontTable(), font);
        processor.run();
        fontLength = processor.getLength();
    }

    protected void readTables() {
        FontDataReader reader = new FontDataReader(fontTable.getFontTable());
        try {
            // Reading starts at the context's offset, and that position is the base for the
            // fontLength fallback below.
            reader.seek(fontTable.getFontTable().getOffset());
            long startPos = reader.getPosition();
            tables.setDirectory(reader.readTableEntry());
            // This sfnt version value marks CFF outlines; any other value leaves the outline type
            // as it was.
            if (tables.getDirectory().getSfntVersion() == 1330926671L)
                font.setOutlineType(OutlineType.CFF);
            // numTables is read as unsigned 16-bit, and each 16-byte record holds a 4-character
            // tag and three 32-bit values, registered on font in file order.
            for (int i = 0; i < (tables.getDirectory().getNumTables() & 0xFFFF); i++) {
                String tag = reader.readString(4);
                long checksum = reader.readUInt32();
                long offset = reader.readUInt32();
                long length = reader.readUInt32();
                font.addTable(tag, fontTable, checksum, offset, length);
            }
            // Only head and maxp use the required overload and throw when absent or out of file;
            // every other table is optional, and each successful readTable returns the reader to
            // where it was.
            readTable("head", tables.getHead(), reader);
            readTable("name", tables.getName(), reader, false);
            readTable("maxp", tables.getMaxp(), reader);
            readTable("loca", tables.getLoca(), reader, false);
            readTable("cmap", tables.getCmap(), reader, false);
            readTable("hhea", tables.getHhea(), reader, false);
            readTable("hmtx", tables.getHmtx(), reader, false);
            readTable("post", tables.getPost(), reader, false);
            readTable("glyf", tables.getGlyf(), reader, false);
            readTable("kern", tables.getKern(), reader, false);
            readTable("cff", tables.getCff(), reader, false);
            readTable("cvt", tables.getCvt(), reader, false);
            readTable("fpgm", tables.getFpgm(), reader, false);
            readTable("prep", tables.getPrep(), reader, false);
            readTable("OS/2", tables.getOs2(), reader, false);
            readTable("vhea", tables.getVhea(), reader, false);
            readTable("vmtx", tables.getVmtx(), reader, false);
            readTable("GDEF", tables.getGdef(), reader, false);
            readTable("GSUB", tables.getGsub(), reader, false);
            readTable("GPOS", tables.getGpos(), reader, false);
            // Used only when no earlier step set fontLength: the span is the directory plus 16
            // bytes per record, so 10 tables add 160 bytes.
            if (fontLength == 0)
                fontLength = reader.getPosition() - startPos;
            // Names come from the name table when present; the family is set from the full name,
            // then the quiet setters are called with the PostScript name and family records, in
            // that order.
            if (font.getContext().getName() != null) {
                font.setFullNameQuietly(font.getContext().getName().getNameValue(RecordType.FullName));
                font.setFontFamily(font.getContext().getName().findNameValue(RecordType.FullName));
                font.setFontFamilyQuietly(font.getContext().getName().findNameValue(RecordType.PostScriptName));
                font.setFontFamilyQuietly(font.getContext().getName().getNameValue(RecordType.FontFamily));
                font.setFontSubfamilyQuietly(font.getContext().getName().getNameValue(RecordType.FontSubfamily));
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    /**
     * The three-argument form treats the table as required.
     */
    protected void readTable(String s, FontTable2 table, FontDataReader reader) {
        readTable(s, table, reader, true);
    }

    protected void readTable(String s, FontTable2 table, FontDataReader reader, boolean required) {
        // A table is skipped when absent or when its offset, read as unsigned 32-bit, is at or
        // past the reader's end, as with offset 65536 in a 40000-byte reader; for a required table
        // either case becomes a FontParseException whose message tells which.
        if (table == null || (table.getOffset() & 0xFFFFFFFFL) >= reader.getLength()) {
            if (required) {
                if (table == null)
                    throw new FontParseException(StringHelper.format("The required table '{0}' was not found.", new Object[]{s}));
                throw new FontParseException(StringHelper.format("The required table '{0}' is out of file. The font file is broken.", new Object[]{s}));
            }
            return;
        }
        try {
            // Saving and restoring the position lets the caller keep reading from where it was; an
            // IoException skips the restore and is swallowed in Tolerant mode.
            long savedPosition = reader.getPosition();
            table.read(reader);
            reader.seek(savedPosition);
        } catch (IoException ioe) {
            if (FontParseSettings.getInstance().getMode() != FontParseSettings.ParseMode.Tolerant)
                throw new FontException("Unexpected font parsing exception", ioe);
        } catch (RuntimeException e) {
            // Other runtime failures are wrapped with the table tag in the message.
            throw new FontParseException(StringHelper.format("Parsing of table '{0}' has failed.", new Object[]{s}), e);
        }
    }

    /**
     * Names for the numeric load modes; the same numbers are assigned to loadMode directly, and
     * the static block registers each name with EnumBase.
     */
    private static final class LoadMode extends EnumBase {
        public static final int TTF = 0;
        public static final int EOT = 1;
        public static final int PCL_TRUE_TYPE = 2;
        public static final int PCL_BITMAP = 3;
        public static final int PDF_OPEN_TYPE = 4;
        public static final int SVG = 5;

        static {
            EnumBase.register(new EnumBase.EnumDefinition(LoadMode.class, Integer.class) {{
                addValue("TTF", 0L);
                addValue("EOT", 1L);
                addValue("PCLTrueType", 2L);
                addValue("PCLBitmap", 3L);
                addValue("PdfOpenType", 4L);
                addValue("Svg", 5L);
            }});
        }
    }
}
