/*
 * Writes a TrueType font to a PrintStream as a PostScript Type 42 font resource, followed by a UCS
 * CMap and a composite font built from it. The constructor resolves a TextStyle from the Type1Font
 * source. writeHeader then loads the font program, subsets it to the source's used characters and
 * opens the font dictionary. writeEncoding writes the encoding and the CharStrings, and
 * writeFooter closes the dictionary with the sfnts data and the CMap. writeHeader must run before
 * writeEncoding and writeFooter, because only it fills sfntFont and cmapTable, and fontName must
 * be set before writeHeader because every section writes it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.postscript2;

import com.belvovio.signature.internal.c.a.pd.internal.cmap3.BaseEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.font4.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.fontexport.FontEmbedder;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.streams.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.type1.Type1Font;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphMetrics;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Type42FontWriter extends FontEmbedder {
    protected int cmapVersion = 11;
    protected PrintStream out;
    protected Type1Font fontSource;
    /**
     * Font whose file data is read by loadFont. After the constructor it holds either the source's
     * drawing font or one created from the source's AWT font.
     */
    TextStyle ttfFont;

    /**
     * Subset font program set by loadFont; writeSfntChunks splits it into the sfnts strings.
     */
    TrueTypeFontProgram sfntFont;
    /**
     * Maps character codes to glyph indexes in the subset program. It is set by loadFont and read
     * by writeCharStrings.
     */
    CmapSubtable cmapTable;
    /**
     * PostScript name written into FontName, definefont, the CMap name and the composite font
     * name; it must be set through setFontName before output starts.
     */
    String fontName;

    public Type42FontWriter(Type1Font font, FontRenderContext frc, PrintStream out) {
        super(frc);
        this.out = out;
        this.fontSource = font;

        ttfFont = fontSource.getDrawingFont();
        // With no drawing font, a font is created from the AWT font's family, size and style and
        // also handed back to the source through setFontMetrics.
        if (ttfFont == null) {
            Font awtFont = fontSource.getAwtFont();
            ttfFont = com.belvovio.signature.internal.c.a.pd.internal.imaging.FontFactory.createFont(awtFont.getFamily(), awtFont.getSize2D(), awtFont.getStyle());
            font.setFontMetrics(ttfFont);
        }
    }

    /**
     * Reads the whole font file into a buffer sized by the file source's length, loads it as TTF
     * and replaces it with a subset that keeps only the source's used characters. It then picks
     * the Unicode cmap subtable, falling back to the builder's table when the program still has a
     * cmap, and throws IllegalStateException when neither exists.
     */
    private void loadFont() throws IOException {
        byte[] dat = new byte[ttfFont.getFontData().getFileSource().getLength()];
        InputStream is = ttfFont.getFontData().getFileSource().getStream().toInputStream();

        is.read(dat);
        is.close();

        sfntFont = (TrueTypeFontProgram) FontProgram.load(FontFormat.TTF, dat);

        // The subset keeps the loaded program's own format, and the cast requires the result to be
        // a TrueTypeFontProgram.
        sfntFont = ((TrueTypeFontProgram) sfntFont.subset(sfntFont.getFormat(), fontSource.getUsedChars()));

        cmapTable = sfntFont.getContext().getCmap().getUnicodeSubtable();
        if (cmapTable == null) {
            if (!sfntFont.hasCmap())
                throw new IllegalStateException("No appropriate CMAP subtable in font " + ttfFont.getName());
            cmapTable = TrueTypeFontBuilder.getCmapTable(sfntFont);
        }
    }

    public String getFontName() {
        return this.fontName;
    }

    public void setFontName(String name) {
        this.fontName = name;
    }


    @Override
    protected void drawGlyph(String glyhName, Shape glyph, GlyphMetrics metrics) throws IOException {
    }

    @Override
    protected void writeGlyphs(double[] matrix) throws IOException {
    }

    @Override
    protected void writeEncoding(com.belvovio.signature.internal.c.a.pd.internal.encoding.GlyphEncoding f) throws IOException {
        out.println("/Encoding ISOLatin1Encoding def");
        writeCharStrings(f);
    }

    /**
     * Opens a CharStrings dictionary that maps each used character's glyph name to its glyph index
     * in the subset font, with .notdef fixed at glyph 0.
     */
    protected void writeCharStrings(com.belvovio.signature.internal.c.a.pd.internal.encoding.GlyphEncoding f) throws IOException {
        // One entry for each used character plus one for .notdef. For example, 40 used characters
        // give a dictionary size of 41.
        int count = fontSource.getUsedChars().size() + 1;
        out.println("/CharStrings " + count + " dict dup begin");
        out.println("/.notdef 0 def");

        writeGlyphs(ttfFont.getFontData().getFontMatrix());

        for (int c : fontSource.getUsedChars()) {
            String name = f.getGlyphName((char) c);
            // Characters the encoding cannot name would all collide on .notdef, so they get a
            // per-code name from uniName instead.
            if (name.equals(".notdef")) {
                name = uniName(c);
            }
            // The index comes from the cmap subtable chosen in loadFont, so this method fails if
            // writeHeader has not run first.
            int o = (int) cmapTable.getGlyphIndex(c);
            out.println("/" + name + " " + o + " def");
        }

        out.println("end readonly def");

    }

    /**
     * Builds the glyph name from the prefix uni and the code formatted with the X4 pattern.
     * writeCharStrings and writeToUnicodeCMap use it so that the same character gets the same name
     * in both places.
     */
    private String uniName(int c) {
        return StringHelper.format("uni{0:X4}", new Object[]{ValueConverter.toInt32(c)});

    }

    /**
     * Returns the header's own cmap, or its fallback cmap when the font data has a cmap table, and
     * otherwise throws RuntimeException.
     */
    private BaseEncoding resolveCmap(DibHeader font) {
        BaseEncoding cmapOp = font.getCmap();

        if (cmapOp == null) {
            if (!ttfFont.getFontData().hasCmapTable())
                throw new RuntimeException("No appropriate CMAP subtable in font " + ttfFont.getName());
            cmapOp = font.getFallbackCmap();
        }
        return cmapOp;
    }

    /**
     * Loads the font before anything else, because the later sections read sfntFont and cmapTable.
     * The dictionary opened here stays open until writeFooter ends it.
     */
    @Override
    protected void writeHeader() throws IOException {
        loadFont();
        writeFontComments();
        ttfFont.getFontData().getFontMatrix();

        Rectangle2D bounds = getFontBounds();
        double minX = bounds.getX();
        // Java2D bounds grow downward, so the y range is flipped. For example, y -1800 with height
        // 2300 gives minY -(-1800) - 2300 = -500 and maxY 1800.
        double minY = -bounds.getY() - bounds.getHeight();
        double maxX = bounds.getX() + bounds.getWidth();
        double maxY = -bounds.getY();

        out.println("12 dict begin");
        out.println("/FontType 42 def");
        out.println("/FontName /" + fontName + " def");
        out.println("/PaintType 0 def");
        out.println("/FontMatrix [1 0 0 1 0 0] def");
        // Each bound is divided by 2048 before formatting, and the FontMatrix above is the
        // identity.
        out.println("/FontBBox [" + formatNumber(minX / 2048) + " " + formatNumber(minY / 2048) + " " + formatNumber(maxX / 2048) + " "
                + formatNumber(maxY / 2048) + " ] def");

    }

    private void writeFontComments() {
        out.println("%%BeginFont: " + getFontResourceName());
        out.println("%!PS-Adobe-3.0 Resource-Font: " + getFontResourceName());
    }

    private void writeFontEnd() {
        out.println("%%EndFont");
    }


    @Override
    protected void writeBody() throws IOException {
    }

    /**
     * Closes the font dictionary opened in writeHeader. It writes the sfnts array, then
     * definefont, then the CMap, then the closing comment, and finally flushes the stream.
     */
    @Override
    protected void writeFooter() throws IOException {
        out.println("/sfnts [");
        writeSfntChunks();
        out.println("] def");
        // definefont consumes the dictionary left open since writeHeader, and pop discards the
        // font it returns.
        out.println("/" + fontName + " currentdict end definefont pop");
        writeToUnicodeCMap();
        writeFontEnd();
        out.flush();
    }

    private void writeSfntChunks() throws IOException {
        List<byte[]> chunks = new ArrayList<byte[]>();
        final int maxTtfFileChunkLength = 31948;
        // The builder fills chunks from the subset font, using the same length limit that is
        // checked below.
        new TrueTypeFontBuilder(sfntFont, chunks, maxTtfFileChunkLength).build();
        for (byte[] chunk : chunks) {
            // Any chunk longer than the limit stops output with a RuntimeException, leaving the
            // sfnts array unfinished in the stream.
            if (chunk.length > maxTtfFileChunkLength)
                throw new RuntimeException("Font " + ttfFont.getName() + " cannot be splitted on chunks with size <= " +
                        "maxTtfFileChunkLength" + " : " + maxTtfFileChunkLength);
            out.print("<");

            ByteArrayOutputStream asciiHex = new ByteArrayOutputStream();
            // Encode the chunk for the PostScript string between the angle brackets
            EventNameSet hos = new EventNameSet(asciiHex);
            hos.write(chunk);
            hos.flush();
            byte[] str = asciiHex.toByteArray();
            asciiHex.close();

            out.write(str);
            out.print(">");
            out.println();
        }
    }

    /**
     * Defines a CMap named APCMap plus the font name that maps 16-bit codes to the used
     * characters. It then composes a font named AP plus the font name from that CMap and the Type
     * 42 font defined just before.
     */
    private void writeToUnicodeCMap() {
        String fontName = this.fontName;

        out.println("/CIDInit /ProcSet findresource begin");
        out.println("11 dict begin");
        out.println("begincmap");
        out.println("/CIDSystemInfo");
        out.println("<< /Registry (Adobe)");
        out.println("/Ordering (UCS)");
        out.println("/Supplement 0");
        out.println(">> def");
        out.println("/CMapName /APCMap" + fontName + " def");
        out.println("/CMapType 1 def");

        out.println("1 begincodespacerange");
        out.println("<0000><FFFF>");
        out.println("endcodespacerange");
        // The extra entry counts the FFFF to .notdef line written next.
        out.println(fontSource.getUsedChars().size() + 1 + " beginbfchar");
        out.println("<FFFF>" + "/.notdef");

        // Sorts the list returned by getUsedChars, so that the loop below, which fetches it again,
        // writes the entries in ascending code order.
        Collections.sort(fontSource.getUsedChars());

        for (int charCode : fontSource.getUsedChars()) {
            String cid = StringHelper.format("{0:X}", new Object[]{charCode});
            String uniCode = cid;

            // Codes above 0xFF are written with four digits and mapped to their uni glyph name
            // rather than to a code value.
            if (charCode > 0xFF) {
                uniCode = StringHelper.format("{0:X4}", new Object[]{charCode});
                String uName = uniName(charCode);
                out.println(StringHelper.format("<{0}>/{1}", new Object[]{uniCode, uName}));
                continue;

            }
            // Code 160 is mapped to the name nbsp.
            if (charCode == 160) {
                out.println("<a0>" + "/nbsp");
                continue;
            }

            // The remaining codes at or below 0xFF map to themselves, because uniCode is still
            // equal to cid.
            out.println(StringHelper.format("<{0}><{1}>", new Object[]{cid, uniCode}));

        }

        out.println("endbfchar");
        out.println("endcmap");
        out.println("CMapName currentdict /CMap defineresource pop");
        out.println("end");
        out.println("end");
        // Uses the CMap and the Type 42 font defined above, which must keep the same fontName.
        out.println("/AP" + fontName + " /APCMap" + fontName + " [/" + fontName + "] composefont pop");
    }
}
