/*
 * Builds an SVG 1.1 font document from a TrueType font program and returns it as text. The
 * constructor creates the skeleton: a doctype, an svg root, a metadata note with the current time
 * and an empty defs element. writeFont must run before writeFontFace, writeMissingGlyph and
 * writeGlyphs, because each of them appends to the font element it creates and stores. Glyphs come
 * from a cmap subtable when it yields any, and otherwise by glyph name from the post table. toSvg
 * serializes whatever has been appended so far.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Int16Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt16Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UShort;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringWriter;

class SvgFontWriter {
    private TrueTypeFontProgram font;
    private XmlReader document;
    /**
     * Kept from createDocument so that writeFont can attach the font element under it.
     */
    private XmlElement defsElement;
    /**
     * Null until writeFont runs; the other write methods append to it.
     */
    private XmlElement fontElement;

    public SvgFontWriter(TrueTypeFontProgram fontProgram) {
        this.font = fontProgram;
        this.document = createDocument();
    }

    public String toSvg() {
        StringWriter stringWriter = new StringWriter();
        try {
            // The whole document is serialized on each call, so write calls made after an earlier
            // toSvg still show up in the next one.
            document.write(stringWriter);
            return stringWriter.toString();
        } finally {
            // The string writer is disposed even when serialization throws.
            if (stringWriter != null) {
                stringWriter.dispose();
            }
        }
    }

    private XmlReader createDocument() {
        XmlReader svgDocument = new XmlReader();
        svgDocument.appendChild((XmlNode) svgDocument.createDocumentType("svg", "-//W3C//DTD SVG 1.1//EN", "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd", null));
        XmlElement svgElement = svgDocument.createElement("svg", "http://www.w3.org/2000/svg");
        svgElement.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
        svgElement.setAttribute("version", "1.1");
        XmlElement metadataElement = svgDocument.createElement("metadata", (String) null);
        metadataElement.addAttribute("xmlns");
        // The metadata text carries the time the document was created, so two runs over the same
        // font give different output.
        metadataElement.appendText(StringHelper.format("Created by Aspose.Font at {0}", new Object[]{DateHelper.getNow().toString()}));
        XmlElement defsElement = svgDocument.createElement("defs", (String) null);
        defsElement.setEmpty();
        svgDocument.appendChild((XmlNode) svgElement);
        svgElement.appendChild((XmlNode) metadataElement);
        svgElement.appendChild((XmlNode) defsElement);
        this.defsElement = defsElement;
        return svgDocument;
    }

    public void writeFont() {
        XmlElement fontElement = document.createElement("font");
        // The font's horiz-adv-x is the average advance from getUnitsPerEm, truncated to int.
        fontElement.setAttribute("id", TableFactory.getFontId(font));
        fontElement.setAttribute("horiz-adv-x", IntParser.toString((int) getUnitsPerEm(font)));
        defsElement.appendChild((XmlNode) fontElement);
        this.fontElement = fontElement;
    }

    public void writeFontFace() {
        XmlElement fontFaceElement = document.createElement("font-face");
        // Requires writeFont to have run, since the face is appended to the stored font element.
        fontElement.appendChild((XmlNode) fontFaceElement);
        fontFaceElement.setAttribute("font-family", TableFactory.getFontFamily(font));
        fontFaceElement.setAttribute("font-weight", TableFactory.getFontWeight(font));
        fontFaceElement.setAttribute("units-per-em", UInt16Helper.toString(font.getHeadTable().getUnitsPerEm()));
        writeFontStyle(fontFaceElement);
        double ascent = 0.0;
        double descent = 0.0;
        // single-element arrays receive the values computed by the table factory
        double[] ascent1 = {0.0};
        double[] descent1 = {0.0};
        TableFactory.getAscentDescent(font, ascent1, descent1);
        ascent = ascent1[0];
        descent = descent1[0];
        // A zero ascent or descent is treated as absent and left out; other values are truncated
        // to int and then to short before formatting.
        if (ascent != 0.0) {
            fontFaceElement.setAttribute("ascent", UShort.toString((short) (int) ascent));
        }
        if (descent != 0.0) {
            fontFaceElement.setAttribute("descent", UShort.toString((short) (int) descent));
        }
        Os2Table os2Table = font.getContext().getOs2();
        // Without an OS/2 table the stretch, panose and cap-height attributes are all skipped.
        if (os2Table != null) {
            if (os2Table.getUsWidthClass() != 0) {
                fontFaceElement.setAttribute("font-stretch", TableFactory.toFontStretch(os2Table.getUsWidthClass()));
            }
            // Panose is written only when at least one of its bytes is non-zero.
            if (hasNonZeroByte(os2Table.getPanose())) {
                fontFaceElement.setAttribute("panose-1", bytesToString(os2Table.getPanose()));
            }
            if (os2Table.getSCapHeight() != 0) {
                fontFaceElement.setAttribute("cap-height", Int16Helper.toString(os2Table.getSCapHeight()));
            }
        }
        // x-height is always written, and falls back to 1024 when there is no OS/2 table or its
        // value is zero.
        fontFaceElement.setAttribute("x-height", IntParser.toString(os2Table != null && os2Table.getSxHeight() != 0 ? (int) os2Table.getSxHeight() : 1024));
        Brush2 bounds = font.getHeadTable().getBounds();
        if (!MathUtils.isEmptyRect(bounds)) {
            // bbox lists left, bottom, right and top in that order, and is left out when the head
            // bounds are an empty rectangle.
            fontFaceElement.setAttribute("bbox", StringHelper.format("{0} {1} {2} {3}", new Object[]{Double.valueOf(bounds.getLeft()), Double.valueOf(bounds.getBottom()), Double.valueOf(bounds.getRight()), Double.valueOf(bounds.getTop())}));
        }
        FontTableWriter postTable = font.getContext().getPost();
        if (postTable != null) {
            if (postTable.getUnderlineThickness() != 0) {
                fontFaceElement.setAttribute("underline-thickness", UShort.toString(postTable.getUnderlineThickness()));
            }
            if (postTable.getUnderlinePosition() != 0) {
                fontFaceElement.setAttribute("underline-position", Int16Helper.toString(postTable.getUnderlinePosition()));
            }
        }
        writeUnicodeRange(fontFaceElement);
    }

    public void writeMissingGlyph() {
        XmlElement missingGlyphElement = createGlyphElement(true);
        fontElement.appendChild((XmlNode) missingGlyphElement);
        // Glyph index 0 supplies the missing-glyph outline and advance.
        writeGlyphMetrics(missingGlyphElement, font.getGlyphByIndex(new LongObject(0L)));
    }

    public void writeGlyphs() {
        CmapContext cmap = font.getContext().getCmap();
        // The post table is used only when there is no cmap, no usable subtable, or the subtable
        // produced no glyph element.
        if (cmap != null && writeCmapGlyphs(cmap)) {
            return;
        }
        FontTableWriter postTable = font.getContext().getPost();
        if (postTable != null) {
            writeGlyphsByName(postTable);
        }
    }

    private void writeFontStyle(XmlElement element) {
        String str = "font-style";
        Os2Table os2Table = font.getContext().getOs2();
        // With no OS/2 table or a zero selection field, the style comes from the style code, where
        // a set 4 bit gives Italic, or else from the subfamily name.
        if (os2Table == null || os2Table.getFsSelection() == 0) {
            if ((font.getStyleCode() & 4) != 0) {
                element.setAttribute(str, StringHelper.normalize("Italic"));
            } else if (!StringHelper.isNullOrEmpty(font.getFontSubfamily())) {
                // Both searches start at the second character of the subfamily, and Italic is
                // checked before oblique.
                if (font.getFontSubfamily().indexOf("Italic", 1) != -1) {
                    element.setAttribute(str, StringHelper.normalize("Italic"));
                } else if (font.getFontSubfamily().indexOf("oblique", 1) != -1) {
                    element.setAttribute(str, "oblique");
                }
            }
        } else if (MathUtils.isBitSet(os2Table.getFsSelection(), 0)) {
            element.setAttribute(str, StringHelper.normalize("Italic"));
        } else if (MathUtils.isBitSet(os2Table.getFsSelection(), 6)) {
            element.setAttribute(str, "normal");
        } else if (MathUtils.isBitSet(os2Table.getFsSelection(), 9)) {
            element.setAttribute(str, "oblique");
        }
    }

    /**
     * Each start-end pair carries the "U+" prefix and is written in four-digit hex, comma-separated.
     * For example, ranges 0x20..0x7E and 0xA0..0xFF give "U+0020-007E,U+00A0-00FF". With no ranges
     * the attribute is omitted.
     */
    private void writeUnicodeRange(XmlElement fontFaceElement) {
        UnicodeRange[] unicodeRanges = TableFactory.getUnicodeRanges(font);
        if (unicodeRanges.length != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("U+");
            for (int i = 0; i < unicodeRanges.length; i++) {
                builder.append(StringHelper.format("{0}-{1}", new Object[]{IntParser.toString(unicodeRanges[i].start, "X4"), IntParser.toString(unicodeRanges[i].end, "X4")}));
                if (i != unicodeRanges.length - 1) {
                    builder.append(",U+");
                }
            }
            fontFaceElement.setAttribute("unicode-range", builder.toString());
        }
    }

    private void writeGlyphMetrics(XmlElement glyphElement, GraphicsElement glyphProgram) {
        // The glyph's advance is read from getThickness and written as the double's text form.
        glyphElement.setAttribute("horiz-adv-x", DoubleParser.toString(glyphProgram.getThickness()));
        writeGlyphPath(glyphElement, glyphProgram);
    }

    private void writeNamedGlyph(XmlElement glyphElement, GraphicsElement glyphProgram, String glyphName, boolean useChar) {
        glyphElement.setAttribute(useChar ? "unicode" : "glyph-name", glyphName);
        glyphElement.setAttribute("horiz-adv-x", DoubleParser.toString(glyphProgram.getThickness()));
        writeGlyphPath(glyphElement, glyphProgram);
    }

    private void writeGlyphPath(XmlElement glyphElement, GraphicsElement glyph) {
        String pathData = buildPathData(glyph);
        if (!StringHelper.isNullOrEmpty(pathData)) {
            glyphElement.setAttribute("d", pathData);
        }
    }

    private boolean writeCmapGlyphs(CmapContext cmapContext) {
        boolean hasValidGlyphs = false;
        boolean[] isUnicodeBMP = {true};
        int[] isUnicodeFull = {0};
        int[] isPlatformId = {0};
        // The three arrays are out parameters filled by the subtable lookup; only the returned
        // subtable is used here.
        CmapSubtable cmapSubtable = TableFactory.findCmapSubtable(cmapContext, isUnicodeBMP, isUnicodeFull, isPlatformId);
        if (cmapSubtable == null) {
            return false;
        }
        // Glyph elements are appended in the order getCharCodes returns the codes.
        for (Long cmapKey : cmapSubtable.getCharCodes()) {
            long glyphIndex = cmapSubtable.getGlyphIndex(cmapKey.longValue());
            // Char codes mapped to the value of LongObject.getZero() are skipped, as are codes
            // whose glyph cannot be loaded.
            if (glyphIndex == LongObject.getZero().getValue()) {
                continue;
            }
            GraphicsElement glyph = font.getGlyphByIndex(new LongObject(glyphIndex));
            if (glyph == null) {
                continue;
            }
            XmlElement glyphElement = createGlyphElement(false);
            fontElement.appendChild((XmlNode) glyphElement);
            // The char code itself becomes the unicode attribute, so each mapped code gets its own
            // glyph element even when several codes share one glyph.
            writeNamedGlyph(glyphElement, glyph, encodeChar(cmapKey.longValue()), true);
            if (!hasValidGlyphs) {
                hasValidGlyphs = true;
            }
        }
        return hasValidGlyphs;
    }

    private void writeGlyphsByName(FontTableWriter postTable) {
        // Starts at 1 because index 0 is the one writeMissingGlyph uses; names identical to the
        // notdef name are skipped too.
        for (long i = 1; i < font.getGlyphCount(); i++) {
            String glyphname = postTable.getGlyphName(i);
            if (glyphname == GlyphName.getNotdef().getName()) {
                continue;
            }
            GraphicsElement glyph = font.getGlyphByIndex(new LongObject(i));
            if (glyph != null) {
                XmlElement glyphElement = createGlyphElement(false);
                fontElement.appendChild((XmlNode) glyphElement);
                writeNamedGlyph(glyphElement, glyph, glyphname, false);
            }
        }
    }

    /**
     * Returns false for an empty array.
     */
    private static boolean hasNonZeroByte(byte[] buffer) {
        for (byte b : buffer) {
            if (b != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bytes print as signed decimals separated by single spaces, so {2, 11, -1} gives "2 11 -1"
     * and values above 127 appear negative.
     */
    private static String bytesToString(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            sb.append(buffer[i]);
            if (i != buffer.length - 1) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * Returns an average advance: the OS/2 average width when it is non-zero, else the mean of the
     * non-zero advance widths, else 1000.
     */
    private static double getUnitsPerEm(TrueTypeFontProgram fontProgram) {
        Os2Table os2 = fontProgram.getContext().getOs2();
        if (os2 != null && os2.getXAvgCharWidth() != 0) {
            return os2.getXAvgCharWidth();
        }
        HmtxTable hmtx = fontProgram.getContext().getHmtx();
        if (fontProgram.getContext().getMaxp() != null && hmtx != null) {
            int sum = 0;
            int cnt = 0;
            for (int i = 0; i < fontProgram.getGlyphCount(); i++) {
                int advanceWidth = TableFactory.getAdvanceWidth(fontProgram, i);
                if (advanceWidth != 0) {
                    sum += advanceWidth;
                    cnt++;
                }
            }
            // The mean uses integer division before the cast, so widths 501 and 600 give 1101 / 2
            // = 550; when every width is zero it falls back to 1000.
            return cnt != 0 ? (double) (sum / cnt) : 1000.0;
        } else {
            return 1000.0;
        }
    }

    private String buildPathData(GraphicsElement glyph) {
        StringBuilder sb = new StringBuilder();
        // Each segment type maps to one SVG path command: LineSegment2 to M, LineElement to L,
        // AffineMatrix3 to C and PathPoint to z; other types add nothing.
        for (Element2 segment : glyph.getPath().getElements()) {
            if (segment instanceof LineSegment2) {
                LineSegment2 moveto = TypeConverter.cast(segment, LineSegment2.class);
                sb.append(StringHelper.format("M{0} {1}", new Object[]{Double.valueOf(moveto.getX()), Double.valueOf(moveto.getY())}));
            } else if (segment instanceof LineElement) {
                LineElement lineto = TypeConverter.cast(segment, LineElement.class);
                sb.append(StringHelper.format("L{0} {1}", new Object[]{Double.valueOf(lineto.getX()), Double.valueOf(lineto.getY())}));
            } else if (segment instanceof AffineMatrix3) {
                AffineMatrix3 curveto = TypeConverter.cast(segment, AffineMatrix3.class);
                // The two control points come before the end point, and every coordinate is cut to
                // int and then to short, so 12.7 is written as 12, while M and L keep the full
                // double text.
                sb.append(StringHelper.format("C{0} {1} {2} {3} {4} {5}", new Object[]{Short.valueOf((short) (int) curveto.getX1()), Short.valueOf((short) (int) curveto.getY1()), Short.valueOf((short) (int) curveto.getX2()), Short.valueOf((short) (int) curveto.getY2()), Short.valueOf((short) (int) curveto.getX0()), Short.valueOf((short) (int) curveto.getY0())}));
            } else if (segment instanceof PathPoint) {
                sb.append('z');
            }
        }
        return sb.toString();
    }

    // printable ASCII other than '&' is written as-is, everything else as the code point's characters
    private String encodeChar(long c) {
        if (isSimpleChar(c)) {
            // A single char holds the code point directly, since every value reaching here is
            // below 127.
            return StringHelper.newString((char) ((int) c), 1);
        }
        // The document writer escapes the value. Code points above 0xFFFF become a surrogate pair.
        return new String(Character.toChars((int) c));
    }

    private boolean isSimpleChar(long c) {
        return c < 127 && c != 38;
    }

    private XmlElement createGlyphElement(boolean missing) {
        if (!missing) {
            return document.createElement("glyph");
        }
        return document.createElement("missing-glyph");
    }
}
