/*
 * Loads a font described by a ContentCommand into a TrueTypeFont along one of four paths kept in
 * mode. prepareSource checks the source, resets the table directory and chooses the path: a
 * renderer with a RawRegionBuffer (2), any other renderer (3), an EOT or fntdata operand converted
 * to sfnt bytes (1), or a ttf, ttc or otf operand read directly (0). read then parses the table
 * directory through copyTables for modes 0 to 2. Modes 2 and 3 build glyphs, write them with
 * FontWriter and reparse those bytes as the returned font. The fields are per-call state that
 * prepareSource sets.
 */
package com.belvovio.signature.internal.c.a.a.g.fontsubset;

import com.belvovio.signature.internal.c.a.a.g.exceptions2.OperationException;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.SignatureException;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.DiagnosticException;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorContextException;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ByteSource;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.CommandOperand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.TextSource;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.render.CachedRenderContext;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tables.FontTable;
import com.belvovio.signature.internal.c.a.a.g.tables.FontTables;
import com.belvovio.signature.internal.c.a.a.g.tables.GlyphLoader;
import com.belvovio.signature.internal.core.engine.common.graphics.tables.OffsetTable;
import com.belvovio.signature.internal.eot.EotFile;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.rendering.BooleanOption;
import com.belvovio.signature.internal.rendering.CompositeGeometry;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.rendering.FontReaderFactory;
import com.belvovio.signature.internal.rendering.FontWriter;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.core.engine.common.graphics.rendering.GlyphLayoutFiller;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.rendering.NameObject;
import com.belvovio.signature.internal.rendering.RuntimeSettings;

import java.util.Iterator;

public class FontLoader extends FontReaderFactory {
    /**
     * The command being loaded; prepareSource may replace it with a new in-memory command holding
     * converted EOT bytes, and every later step uses that replacement.
     */
    private ContentCommand source;
    /**
     * The font under construction and the value read returns; the subset and outline paths replace
     * it with a font reparsed from the bytes they write.
     */
    private TrueTypeFont font;
    /**
     * Reader over the raw font data; copyTables takes the offset table position and the table
     * bytes from its default glyph stream. For a renderer with a raw buffer it is a
     * CachedRenderContext.
     */
    private RenderContext2 glyphLoader;
    /**
     * Shared with the font built in prepareSource, which swaps in a fresh instance on every read
     * so tables from an earlier load do not carry over.
     */
    private FontTables tableDirectory = FontTables.create();
    /**
     * Selected path: 0 direct sfnt, 1 converted EOT or fntdata, 2 renderer subset, 3 renderer
     * outlines; prepareSource resets it to 0 before choosing.
     */
    private int mode = 0;

    /**
     * Sets the source, lets prepareSource choose the mode and dispatches: modes 0 and 1 only parse
     * tables, mode 2 parses and then subsets, and mode 3 skips table parsing and builds glyphs
     * from outlines.
     */
    @Override
    public FontBase read(ContentCommand source) {
        try {
            this.source = source;
            prepareSource();
            switch (this.mode) {
                case 0:
                case 1:
                    copyTables();
                    break;
                case 2:
                    copyTables();
                    subsetGlyphs();
                    break;
                case 3:
                    buildFromOutlines();
                    break;
            }
        } catch (EndOfStreamException2 efx) {
            // error mode 1 ignores truncated font data
            if (RuntimeSettings.getInstance().getErrorMode() != 1) {
                // Outside error mode 1 truncated data is wrapped as an OperationException; in mode
                // 1 read returns whatever font was built before the data ran out, which may be
                // only partly filled.
                throw new OperationException("Unexpected font parsing exception", efx);
            }
        } catch (DiagnosticException dx) {
            // Diagnostic exceptions pass through unchanged so their context is kept; this catch
            // must stay ahead of the RuntimeException catch, which wraps everything else in an
            // OperationException.
            throw dx;
        } catch (RuntimeException rx) {
            throw new OperationException("Unexpected font parsing exception", rx);
        }

        return font;
    }

    /**
     * Must run before any other step: it resets mode and the table directory, then creates font
     * and, except for mode 3, glyphLoader, both bound to the new directory.
     */
    private void prepareSource() {
        if (source == null) {
            throw new ErrorContextException("Font creation error. Could not find the font.");
        }

        this.mode = 0;
        this.tableDirectory = FontTables.create();
        // Renderer sources skip operand inspection; mode 3 gets an empty font and no glyphLoader,
        // which is why read never calls copyTables for it.
        if (TypeUtils.isInstance(source, BasePathRenderer.class)) {
            if (TypeUtils.isInstance(((BasePathRenderer) source).getBuffer(), BasePathRenderer.RawRegionBuffer.class)) {
                this.font = new TrueTypeFont(source, tableDirectory);
                this.glyphLoader = new CachedRenderContext((BasePathRenderer) source, font, tableDirectory);
                this.mode = 2;
            } else {
                this.font = new TrueTypeFont();
                this.mode = 3;
            }
        } else {
            String ext = null;
            CommandOperand readCo = null;
            CommandOperand co = null;
            // A single operand without a format is taken as the font; its type comes from the file
            // extension of its path when the data is a TextSource, otherwise ext stays null and
            // defaults below.
            if (source.getOperands().length == 1 && source.getOperands()[0].getFormat() == null) {
                TextSource textSource;
                if ((textSource = TypeUtils.as(source.getOperands()[0].getData(), TextSource.class)) != null) {
                    // Example: an extension returned as ".TTF" is lowercased and stripped of
                    // leading dots, giving "ttf".
                    ext = StringUtils.trimStart(StringUtils.toLowerCase(PathUtils.getExtension(textSource.getPath())), new char[]{'.'});
                }
                co = source.getOperands()[0];
            } else {
                // Scans from the last operand to the first and overwrites ext and co on every
                // recognised format, so the lowest-index match wins: for operands formatted [otf,
                // eot], index 1 picks eot and index 0 then replaces it with otf. Operands with
                // other formats are ignored.
                int i = source.getOperands().length - 1;
                while (i >= 0) {
                    if (StringUtils.areEqual(source.getOperands()[i].getFormat(), FontFormats.ttfExtension())) {
                        ext = source.getOperands()[i].getFormat();
                        co = source.getOperands()[i];
                    } else if (StringUtils.areEqual(source.getOperands()[i].getFormat(), FontFormats.ttcExtension())) {
                        ext = source.getOperands()[i].getFormat();
                        co = source.getOperands()[i];
                    } else if (StringUtils.areEqual(source.getOperands()[i].getFormat(), FontFormats.otfExtension())) {
                        ext = source.getOperands()[i].getFormat();
                        co = source.getOperands()[i];
                    } else if (StringUtils.areEqual(source.getOperands()[i].getFormat(), FontFormats.eotExtension())) {
                        ext = source.getOperands()[i].getFormat();
                        co = source.getOperands()[i];
                    } else if (StringUtils.areEqual(source.getOperands()[i].getFormat(), FontFormats.fntdataExtension())) {
                        ext = source.getOperands()[i].getFormat();
                        co = source.getOperands()[i];
                    }

                    --i;
                }
            }

            // A missing type defaults to "ttf"; if no operand matched at all, co is still null and
            // the load fails below.
            if (StringUtils.isNullOrEmpty(ext)) {
                ext = "ttf";
            }

            if (co != null) {
                // ttf, ttc and otf operands are read as they are, eot and fntdata are converted
                // first, and any other extension leaves readCo null.
                if (!StringUtils.areEqual(ext, FontFormats.ttfExtension()) && !StringUtils.areEqual(ext, FontFormats.ttcExtension()) && !StringUtils.areEqual(ext, FontFormats.otfExtension())) {
                    if (StringUtils.areEqual(ext, FontFormats.eotExtension()) || StringUtils.areEqual(ext, FontFormats.fntdataExtension())) {
                        // EotFile decodes the data into plain sfnt bytes, and source becomes a
                        // single-operand "ttf" command holding them, so the font below is built
                        // from the converted bytes rather than the original operand.
                        this.mode = 1;
                        ColorSpace2 s = co.getData().openStream();
                        try {
                            MemoryStream2 ms = new MemoryStream2();
                            try {
                                EotFile f = new EotFile(s);
                                f.write(ms);
                                ms.close();
                                this.source = new ContentCommand(0, "ttf", new ByteSource(ms.toArray()));
                                readCo = this.source.getOperands()[0];
                            } finally {
                                if (ms != null) {
                                    ms.dispose();
                                }

                            }
                        } finally {
                            if (s != null) {
                                s.dispose();
                            }

                        }
                    }
                } else {
                    readCo = co;
                }
            }

            // Reached when no operand matched or its extension is not one of the five handled
            // types.
            if (readCo == null) {
                throw new SignatureException("could not load font");
            }

            // Uses this.source, which in mode 1 is the converted command; the font and the render
            // context share tableDirectory, so records registered while parsing are seen by both.
            this.font = new TrueTypeFont(this.source, tableDirectory);
            this.glyphLoader = new RenderContext2(readCo, this.font, tableDirectory);
        }

    }

    /**
     * Mode 2, run after copyTables has parsed the source tables: copies the glyphs the renderer
     * lists into a derived font, writes that font and reparses the bytes as the returned font.
     */
    private void subsetGlyphs() {
        // When the source is not a renderer the method does nothing and font stays as parsed.
        BasePathRenderer reader = TypeUtils.as(source, BasePathRenderer.class);
        if (reader != null) {
            font.setFullName(reader.getBuffer().getName());
            font.setFullNameEntry(new NameObject(reader.getName()));
            font.setFamilyName(reader.getBuffer().getName());
            font.getTables().setGdef(new GlyphLoader(glyphLoader, 0L, 0L, 0L));
            // The derived font receives the glyphs below and takes its names from the buffer; the
            // parsed font's full-name entry came from the renderer's own name instead.
            TrueTypeFont subsetFont = (TrueTypeFont) FontBase.createDerivedFont(0, font, new BooleanOption(false));
            subsetFont.setFullName(reader.getBuffer().getName());
            subsetFont.setFullNameEntry(new NameObject(reader.getBuffer().getName()));
            subsetFont.setFamilyName(reader.getBuffer().getName());
            int gid = 0;
            // Each key is used as a glyph id into the parsed font, and the renderer's entry under
            // the same key supplies the width and char code.
            Iterator<Integer> glyphKeys = reader.getGlyphs().getKeys().getIterator();
            try {
                while (glyphKeys.hasNext()) {
                    int key = TypeUtils.unbox(glyphKeys.next(), int.class);
                    ++gid;
                    BasePathRenderer.GlyphEntry item = (BasePathRenderer.GlyphEntry) reader.getGlyphs().get(Integer.valueOf(key));
                    GlyphLayout g = font.getGlyph(key, new GlyphRenderContext());
                    // For composite glyphs the result of copyShape is added instead of the parsed
                    // object itself.
                    if (TypeUtils.isInstance(g, CompositeGeometry.class)) {
                        g = ((CompositeGeometry) g).copyShape();
                    }

                    // When the parsed font has no hmtx table, the renderer's width is stored on
                    // the glyph through setMinX.
                    if (font.getTables().getHmtx() == null) {
                        g.setMinX(item.getWidth());
                    }

                    // addGlyph returns the glyph's id in the derived font, and that id, not the
                    // source key, is mapped to the char code; the char cast keeps only the low 16
                    // bits of the code.
                    gid = subsetFont.addGlyph(g);
                    subsetFont.getFontInfo().setChar(gid, (char) (item.getCharCode()));
                }
            } finally {
                if (TypeUtils.is(glyphKeys, Disposable.class)) {
                    ((Disposable) glyphKeys).dispose();
                }

            }
            // Written and reparsed so the returned font is read back from the tables FontWriter
            // produced for the subset.
            MemoryStream2 ms = new MemoryStream2();
            byte[] data;
            try {
                FontWriter.create(subsetFont, ms).save();
                ms.close();
                data = ms.toArray();
            } finally {
                if (ms != null) {
                    ms.dispose();
                }

            }
            this.font = (TrueTypeFont) FontBase.createFontFromStream(0, new ByteSource(data));

        }

    }

    /**
     * Mode 3: builds one glyph per region of the renderer, scaled from pixels to font units, then
     * writes the font and reparses the bytes as the returned font.
     */
    private void buildFromOutlines() {
        BasePathRenderer reader = TypeUtils.as(source, BasePathRenderer.class);
        if (reader != null) {
            font.setFullName(reader.getBuffer().getName());
            font.setFullNameEntry(new NameObject(reader.getName()));
            font.setFamilyName(reader.getBuffer().getName());
            font.setSubFamily("Regular");
            // The cast requires a LongRegionBuffer; any other buffer type fails here with a
            // ClassCastException, which read wraps.
            int sx = ((BasePathRenderer.LongRegionBuffer) reader.getBuffer()).getResolution();
            // The scale divides the unsigned metrics size by the em size in pixels. Example: size
            // 2048, resolution 96 and point size 12 give 96*12/72 = 16 pixels and a scale of 128.
            double scale = (font.getMetrics().getSize() & 0xffffffffL) / (sx * reader.getBuffer().getPointSize() / 72.0D);
            Iterator<Integer> regionKeys = reader.getRegions().getKeys().getIterator();
            try {
                while (regionKeys.hasNext()) {
                    int key = TypeUtils.unbox(regionKeys.next(), int.class);
                    BasePathRenderer.RegionBufferBase regionBuffer = (BasePathRenderer.RegionBufferBase) reader.getRegions().get(Integer.valueOf(key));
                    GlyphLayout glyph = new GlyphLayout();
                    (new GlyphLayoutFiller(glyph, scale)).fill(regionBuffer);
                    // The region width is divided by 4 and then scaled: width 40 at scale 128
                    // gives 40/4*128 = 1280.
                    glyph.setMinX((double) ((double) regionBuffer.getWidth() / 4.0D) * scale);
                    // Glyph ids are handed out in the region map's key order, and each id is
                    // mapped to its region's char code.
                    int gid = font.addGlyph(glyph);
                    font.getFontInfo().setChar(gid, (char) (regionBuffer.getCharCode()));
                }
            } finally {
                if (TypeUtils.is(regionKeys, Disposable.class)) {
                    ((Disposable) regionKeys).dispose();
                }

            }

            // Written and reparsed so the returned font is read back from the serialised tables
            // rather than the in-memory glyph list.
            MemoryStream2 ms = new MemoryStream2();
            byte[] data;
            try {
                FontWriter.create(font, ms).save();
                ms.close();
                data = ms.toArray();
            } finally {
                if (ms != null) {
                    ms.dispose();
                }

            }
           this.font = (TrueTypeFont) FontBase.createFontFromStream(0, new ByteSource(data));
        }

    }


    /**
     * Parses the sfnt header at the default glyph stream's start offset, so the font may begin
     * partway into the data, registers every table record with the font, then reads the known
     * tables. Only head and maxp are required; the rest are read when present and inside the data.
     */
    private void copyTables() {
        BinaryReader br = new BinaryReader(glyphLoader.getDefaultGlyph());
        try {
            br.setPosition(glyphLoader.getDefaultGlyph().getStartOffset());
            // Offset table layout: a 32-bit version followed by four 16-bit fields, the first of
            // which is the table count.
            tableDirectory.setTableExtra(
                    new OffsetTable(
                            br.readUInt32(),
                            br.readUInt16(),
                            br.readUInt16(),
                            br.readUInt16(),
                            br.readUInt16()));
            // The count is taken unsigned; each 16-byte record holds a 4-char tag, checksum,
            // offset and length. All records are registered before any table is read below.
            for (int i = 0; i < (tableDirectory.getTableExtra().getTableCount() & 0xffff); i++) {
                String tag = br.readString(4);
                long checkSum = br.readUInt32();
                long offset = br.readUInt32();
                long length = br.readUInt32();
                font.addNamedTable(tag, glyphLoader, checkSum, offset, length);
            }
            // head and maxp throw when missing or starting past the end of the data; every other
            // table is skipped silently in that case.
            readTable("head", tableDirectory.getHead(), br);
            readTableRequired("name", tableDirectory.getName(), br, false);
            readTable("maxp", tableDirectory.getMaxp(), br);
            readTableRequired("loca", tableDirectory.getLoca(), br, false);
            readTableRequired("cmap", tableDirectory.getCmap(), br, false);
            readTableRequired("hhea", tableDirectory.getHhea(), br, false);
            readTableRequired("hmtx", tableDirectory.getHmtx(), br, false);
            readTableRequired("post", tableDirectory.getPost(), br, false);
            readTableRequired("glyf", tableDirectory.getGlyf(), br, false);
            readTableRequired("kern", tableDirectory.getKern(), br, false);
            readTableRequired("cff", tableDirectory.getCff(), br, false);
            readTableRequired("cvt", tableDirectory.getCvt(), br, false);
            readTableRequired("fpgm", tableDirectory.getFpgm(), br, false);
            readTableRequired("prep", tableDirectory.getPrep(), br, false);
            readTableRequired("OS/2", tableDirectory.getOs2(), br, false);
            readTableRequired("GDEF", tableDirectory.getGdef(), br, false);
            readTableRequired("GSUB", tableDirectory.getGsub(), br, false);
            readTableRequired("GPOS", tableDirectory.getGpos(), br, false);
            // Names come from name IDs 4 (full name), 6 (PostScript name), 1 (family) and 2
            // (subfamily); without a name table they are not set here.
            if (font.getTables().getName() != null) {
                font.setFullName(font.getTables().getName().getNameString(4));
                font.setFullNameEntry(font.getTables().getName().getNameEntry(4));
                font.setPostScriptEntry(font.getTables().getName().getNameEntry(6));
                font.setFamilyName(font.getTables().getName().getNameString(1));
                font.setSubFamily(font.getTables().getName().getNameString(2));

            }
        } finally {
            if (br != null) {
                br.dispose();
            }
        }
    }

    /**
     * Reads a table that must be present.
     */
    private void readTable(String tag, FontTable table, BinaryReader br) {
        readTableRequired(tag, table, br, true);
    }

    /**
     * Reads a table only when it exists and its offset, taken as unsigned 32-bit, lies before the
     * end of the data; a stored int of -1 becomes 4294967295 and counts as past the end. The
     * position is saved and restored around the read so each table starts from the same reader
     * position.
     */
    private static void readTableRequired(String tag, FontTable table, BinaryReader br, boolean required) {
        if (table != null && (table.getOffset() & 4294967295L) < br.getLength()) {
            try {
                long pos = br.getPosition();
                table.read(br);
                br.setPosition(pos);
            } catch (EndOfStreamException2 gx) {
                // error mode 1 ignores truncated font data
                if (RuntimeSettings.getInstance().getErrorMode() != 1) {
                    // As in read, error mode 1 tolerates truncation and leaves the table as far as
                    // it was read.
                    throw new OperationException("Unexpected font parsing exception", gx);
                }
            } catch (RuntimeException rx) {
                // Any other parse failure is reported with the table's tag.
                throw new ValidationException(StringUtils.format("Parsing of table \'{0}\' has failed.", new Object[]{tag}), rx);
            }
        } else if (required) {
            // A required table missing from the directory and one whose offset lies past the data
            // get different messages.
            if (table == null) {
                throw new ValidationException(StringUtils.format("The required table \'{0}\' was not found.", new Object[]{tag}));
            } else {
                throw new ValidationException(StringUtils.format("The required table \'{0}\' is out of file. The font file is broken.", new Object[]{tag}));
            }
        }
    }
}
