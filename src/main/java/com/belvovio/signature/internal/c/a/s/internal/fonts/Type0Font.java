/*
 * Writes a composite Type0 font with Identity-H encoding, where text is emitted as two-byte glyph
 * codes looked up through a GlyphMapper. write outputs the Type0 dictionary, then the descendant
 * font, then a ToUnicode CMap that maps each glyph code back to its Unicode value from the
 * mapper's character map. Text goes through writeTextRun, which uses plain TJ output with optional
 * kerning. It switches to writePositionedText, with explicit Td moves, when the text holds a
 * zero-advance glyph and the font has positioning data. Every text writer returns whether any
 * character resolved to a missing glyph.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.paths.GlyphIndexMap;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.font2.Bounds;
import com.belvovio.signature.internal.font2.GlyphMapper;
import com.belvovio.signature.internal.c.a.s.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.c.a.s.internal.flags.FlagHelper;
import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class Type0Font extends FontBase {
    private final FontMetrics2 descendantFont;
    private final PdfStream toUnicodeCMap;
    private final GlyphMapper fontProgram;

    public Type0Font(ExportContext displayOptionsPtr, int type, TrueTypeFont font, int type1, int fontDescriptorFlags) {
        super(displayOptionsPtr, type, font, type1);
        descendantFont = new FontMetrics2(displayOptionsPtr, this);
        toUnicodeCMap = new PdfStream(displayOptionsPtr);
        setSubset(FlagHelper.hasFlag(fontDescriptorFlags, 4));
        fontProgram = new GlyphMapper(font, isSubset(), !isSubset() && displayOptionsPtr.getSource().getMode() == 0);
        fontProgram.getGlyphIndex('A');
    }

    public final boolean writeTextRun(TextElement2 element, String text, PdfWriter2 writer) {
        // The positioned path is taken only when some character has zero advance and positioning
        // data exists; without positioning data, zero-advance characters still go through plain
        // TJ.
        boolean hasMissingGlyph;

        // If we have a positioned font, then we can do better to render the glyphs
        if (hasZeroWidthGlyph(text) && (fontInfo.getPositioning() != null)) {
            hasMissingGlyph = writePositionedText(text, writer, element);
        } else {
            // Write the text run with kerning information, if it exists.
            writer.writeString("[");
            // writeTextSegment writes raw two-byte codes between the '(' and ')' written here, and
            // it inserts ') n (' pieces for kerning so the TJ array stays well formed.
            writer.writeString("(");
            hasMissingGlyph = writeTextSegment(text, writer, element.isReady());
            writer.writeOperand(")");
            writer.writeOperand("]");
            writer.writeOperand("TJ");
        }
        return hasMissingGlyph;
    }

    public final boolean writeTextSegment(String text, PdfWriter2 writer, boolean writeKerning) {
        boolean hasMissingGlyph = false;
        double kerningDeltaWidth = 0.0;
        int previousUnicodeChar = Integer.MIN_VALUE;
        for (int i = 0; i < text.length(); i++) {
            // A high surrogate is combined with the next char into one code point, and the index
            // skips past that next char; a high surrogate as the last char makes charAt(i + 1)
            // throw.
            int unicodeChar = text.charAt(i);
            // combine a surrogate pair into a single code point
            if (CharHelper.isHighSurrogate(text.charAt(i))) {
                unicodeChar = CharHelper.toUtf32(text.charAt(i), text.charAt(i + 1));
                i++;
            }

            int charCode = fontInfo.getMetricsTable().getCharMetrics(unicodeChar).getCode();
            int glyphIndex = fontProgram.getGlyphIndex(unicodeChar);
            if (glyphIndex >= 0) {
                if (previousUnicodeChar != Integer.MIN_VALUE) {
                    if (writeKerning && (fontInfo.getKerningTable()) != null) {
                        // Kerning is looked up between the previous and current character codes,
                        // both widened to unsigned longs.
                        kerningDeltaWidth = fontInfo.getKerning(previousUnicodeChar & 0xFFFFFFFFL, charCode & 0xFFFFFFFFL);
                    }
                }

                if (kerningDeltaWidth != 0.0) {
                    writer.writeString(StringHelper.format(
                            ") {0} (", new Object[]{-TypeHelper.toInt(kerningDeltaWidth / fontInfo.getUnitsPerEm() * 1000.0, 14)})
                    );
                }

                // Each glyph index goes out as two bytes, matching the Identity-H encoding.
                writer.writeShort(glyphIndex);
            }

            // Index 0 is both written and reported missing, since in TrueType glyph 0 is the
            // .notdef glyph; negative indexes are not written at all.
            if (glyphIndex <= 0) {
                hasMissingGlyph = true;
            }

            previousUnicodeChar = charCode;
        }

        return hasMissingGlyph;
    }

    /**
     * Td offsets are relative to the start of the current text line set by the last Td, not to the
     * current point after Tj. For that reason currentWidth accumulates advances since the last
     * move and is reset after each Td.
     */
    public final boolean writePositionedText(String text, PdfWriter2 writer, TextElement2 element) {
        /*
         * Encodes text based on positioned glyph information. Depending on the glyph chosen, the width of a
         * character can vary, so the raw positioning of the glyphs is written. Each call to PDF's Tj displays
         * one or more glyphs with the current font; a Td move is issued only when an unusual movement between
         * characters occurs.
         */
        float fontSize = element.getFont().getSize();

        boolean hasMissingGlyph = false;

        double horizontalKerning = 0.0;

        // Integer.MIN_VALUE in previousCharCode marks that no glyph has been written yet.
        int previousCharCode = Integer.MIN_VALUE;
        int previousUnicodeChar = Integer.MIN_VALUE;
        int unicodeChar;

        float deltaX = 0;
        float deltaY = 0;
        float baseLineY = 0.0f;

        int charCode;
        float charHorizontalAdvance = 0;
        float currentWidth = 0;

        // Keeps the last positive advance of the glyph preceding a positioned glyph; it is used to
        // step to that glyph's end once the positioned glyphs are done.
        float previousHorizontalAdvance = 0;

        for (int i = 0; i < text.length(); i++) {
            unicodeChar = text.charAt(i);

            // combine a surrogate pair into a single code point
            if (CharHelper.isHighSurrogate(text.charAt(i))) {
                unicodeChar = CharHelper.toUtf32(text.charAt(i), text.charAt(i + 1));
                i++;
            }

            charCode = fontInfo.getMetricsTable().getCharMetrics(unicodeChar).getCode();
            int glyphIndex = fontProgram.getGlyphIndex(unicodeChar);
            if (glyphIndex >= 0) {
                // Kerning is reset for each glyph after the first and then set from the kerning
                // table, scaled from font units to the font size.
                if (i > 0) {
                    horizontalKerning = 0.0;
                }

                if (fontInfo.getKerningTable() != null) {
                    horizontalKerning += (fontInfo.getKerning(previousCharCode & 0xFFFFFFFFL,
                            charCode & 0xFFFFFFFFL) / fontInfo.getUnitsPerEm()) * fontSize;
                }

                // If there is an overriding position for this glyph, then we will re-issue a text move command.
                if ((fontInfo.getPositioning() != null) && (fontInfo.getPositioning().getGlyphOffsets()
                        .containsKey(charCode & 0xFFFFFFFFL))) {
                    // A positioned glyph gets its own Td move only when it follows another glyph;
                    // in first place it is written with no move.
                    if (previousCharCode != Integer.MIN_VALUE) {
                        charHorizontalAdvance = fontInfo.measureCodePoint(previousUnicodeChar, fontSize);
                        if (charHorizontalAdvance > 0.0f) {
                            previousHorizontalAdvance = charHorizontalAdvance;
                        }

                        Dictionary widths = (Dictionary) fontInfo.getPositioning().getGlyphOffsets()
                                .get_Item(charCode & 0xFFFFFFFFL);
                        // The loop finds the smallest non-negative key in the offset dictionary,
                        // and an empty dictionary leaves firstKey at 0.
                        int firstKey = 0;
                        // find the first key present in the dictionary
                        while (!widths.containsKey(firstKey) && (widths.size() > 0)) {
                            firstKey++;
                        }

                        float moveX;
                        float moveY;
                        if (fontInfo.getPositioning().getPairOffsets().
                                containsKey(previousCharCode & 0xFFFFFFFFL)) {
                            Dictionary pairs =
                                    (Dictionary) fontInfo.getPositioning().getPairOffsets().get_Item(previousCharCode & 0xFFFFFFFFL);

                            Point3 yAxisKerning = new Point3();
                            // When the previous glyph has a pair offset under the same key, the
                            // move is the difference of the two anchors, scaled to font size,
                            // measured from the previous glyph's start. Example: previous advance
                            // 10, currentWidth 10 and deltas 2 and 3 give Td 2 3. Without kerning,
                            // the next ordinary glyph then moves 10 - 2 = 8 and -3, back to the
                            // previous glyph's end on the baseline.
                            if (pairs.containsKey(firstKey)) {
                                ((Point3) pairs.get_Item(firstKey)).copyTo(yAxisKerning);

                                deltaX = (float) (yAxisKerning.getX() - ((Point3) widths.get_Item(
                                        firstKey)).getX()) / fontInfo.getUnitsPerEm() * fontSize;
                                deltaY = ((float) (yAxisKerning.getY() - ((Point3) widths
                                        .get_Item(firstKey)).getY()) / fontInfo.getUnitsPerEm()) * fontSize;
                                moveX = deltaX + currentWidth - charHorizontalAdvance;
                                moveY = deltaY;
                            } else {
                                deltaX = 0.0f;
                                deltaY = 0.0f;
                                moveX = currentWidth - charHorizontalAdvance;
                                moveY = 0.0f;
                            }

                        } else {
                            // Without pair data the glyph is shifted vertically by 150 font units,
                            // upward when key 0 exists and doubled for bold. Horizontally it is
                            // centred on the previous glyph, less its own x offset.
                            baseLineY = (widths.containsKey(0) ? 150.0f : -150.0f) / fontInfo.getUnitsPerEm() * fontSize;
                            // bold style
                            if (((fontInfo.getStyle() & 1) != 0)) {
                                baseLineY *= 2;
                            }
                            moveY = baseLineY;

                            // A zero previous advance leaves nothing to step back over, so the
                            // move starts at the current pen position.
                            if (charHorizontalAdvance == 0.0f) {
                                moveX = currentWidth;
                            } else {
                                moveX = currentWidth - charHorizontalAdvance + (fontInfo
                                        .measureCodePoint(previousUnicodeChar, fontSize) / 2) - ((float)
                                        ((Point3) widths.get_Item(firstKey)).getX() / fontInfo
                                                .getUnitsPerEm()) * fontSize;
                            }

                            // Apply the deltas so that the next glyph has them
                            deltaY += moveY;
                            deltaX += moveX - currentWidth + charHorizontalAdvance;
                        }

                        // Offsets are rounded to one decimal, and replacing commas with dots keeps
                        // them valid PDF numbers when formatting yields a decimal comma.
                        String str = StringHelper.replace(StringHelper.format("{0} {1} Td ",
                                new Object[]{MathUtil.roundToDigits((double) moveX, 1),
                                        MathUtil.roundToDigits((double) moveY, 1)}),
                                ",", ".");
                        writer.writeString(str);
                        writer.writeString("(");
                        writer.writeShort(glyphIndex);
                        writer.writeString(")Tj ");
                        // The Td just issued sets a new line start, so the width counted from the
                        // old one is dropped.
                        currentWidth = 0.0f;
                    } else {
                        writer.writeString("(");
                        writer.writeShort(glyphIndex);
                        writer.writeString(")Tj ");
                    }
                } else {
                    // After positioned glyphs, one Td undoes the pending deltas: it steps to the
                    // end of the base glyph, adds any kerning and returns to the baseline, after
                    // which all offsets are cleared.
                    if ((deltaX != 0.0f) || (deltaY != 0.0f)) {
                        String str = StringHelper.replace(StringHelper.format("{0} {1} Td ",
                                new Object[]{MathUtil.roundToDigits(previousHorizontalAdvance -
                                        deltaX + horizontalKerning, 1),
                                        MathUtil.roundToDigits((double) -deltaY, 1)}), ",", ".");
                        writer.writeString(str);
                        deltaX = 0.0f;
                        deltaY = 0.0f;
                        horizontalKerning = 0.0f;
                        currentWidth = 0.0f;
                    } else if (horizontalKerning != 0.0) {
                        // With no pending deltas, kerning alone moves the line start to the
                        // current pen position plus the kerning, since Tj advances do not move the
                        // line start.
                        String str = StringHelper.replace(StringHelper.format("{0} {1} Td ",
                                new Object[]{MathUtil.roundToDigits(currentWidth + horizontalKerning, 1),
                                        0}), ",", ".");
                        writer.writeString(str);
                        currentWidth = 0.0f;
                    }

                    writer.writeString("(");
                    writer.writeShort(glyphIndex);
                    writer.writeString(")Tj ");
                }
            }

            if (glyphIndex <= 0) {
                hasMissingGlyph = true;
            }

            previousCharCode = charCode;
            previousUnicodeChar = unicodeChar;

            // Every code point, found or not, adds its measured advance, so currentWidth tracks
            // the pen distance from the last Td origin.
            charHorizontalAdvance = fontInfo.measureCodePoint(previousUnicodeChar, fontSize);
            currentWidth += charHorizontalAdvance;
        }

        return hasMissingGlyph;
    }

    public final boolean writeGlyphs(int[] glyphIDs, PdfWriter2 writer) {
        boolean hasMissingGlyph = false;
        // Each glyph ID is looked up in the font's glyph table and turned into a code by
        // mapCharacter, and that code is written as two bytes.
        for (int glyphIndex : glyphIDs) {
            Bounds glyphProperties = fontProgram.getFont().getGlyphTable().getGlyph(glyphIndex);
            int charCode = fontProgram.mapCharacter(glyphProperties, glyphProperties.getLeft());

            if (writeCharCode(writer, charCode)) {
                hasMissingGlyph = true;
            }
        }

        return hasMissingGlyph;
    }

    private boolean writeCharCode(PdfWriter2 mapper, int charCode) {
        if (charCode >= 0) {
            mapper.writeShort(charCode);
        }
        // A code of 0 is written yet still reported as missing; negative codes are skipped and
        // reported.
        return charCode <= 0;
    }

    /**
     * Stops at the first character whose advance width in the metrics table is 0, combining
     * surrogate pairs as the writers do.
     */
    private boolean hasZeroWidthGlyph(String text) {
        int unicodeChar;
        for (int i = 0; i < text.length(); i++) {
            unicodeChar = text.charAt(i);
            // combine a surrogate pair into a single code point
            if (CharHelper.isHighSurrogate(text.charAt(i))) {
                unicodeChar = CharHelper.toUtf32(text.charAt(i), text.charAt(i + 1));
                i++;
            }

            if (fontInfo.getMetricsTable().getCharMetrics(unicodeChar).getAdvanceWidth() == 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void writeContent(Stream2 stream) {
        fontProgram.emit(stream, false, isSubset());
    }

    @Override
    public byte[] getData() {
        // One bit per character map entry, with every bit set: 10 entries give ceiling(10 / 8) = 2
        // bytes of 0xFF.
        byte[] data = new byte[TypeHelper.toInt(
                MathUtil.ceiling((double) fontProgram.getCharMap().getCount() / 8),
                14)];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) 0xFF;

        return data;
    }

    public final String buildWidths(int defaultWidth) {
        // Builds the W array of a CIDFontType2 dictionary: each CID followed by its width in brackets
        TextBuilder2 builder = new TextBuilder2();
        builder.append("[");
        for (int i = 0; i < fontProgram.getCharMap().getCount(); i++) {
            int unicodeChar = fontProgram.getCharMap().getKey(i);
            int cid = TypeHelper.castTo(fontProgram.getCharMap().getValue(i), int.class).intValue();
            // Entries at defaultWidth are omitted, and so are widths of Short.MAX_VALUE or more.
            // Example: defaultWidth 1000 with CID 3 at 500 and CID 4 at 1000 gives [3[500]].
            int width = toTextSpace(fontInfo.getMetricsTable().getCharMetrics(unicodeChar).getAdvanceWidth());

            // Only print out glyph-width pairs if the width is not the default
            if ((width != defaultWidth) && (width < Short.MAX_VALUE)) {
                builder.append(InvariantFormat.formatInt(cid));
                builder.append("[");
                builder.append(InvariantFormat.formatInt(width));
                builder.append("]");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    @Override
    public void write(XrefWriter stream) {
        // The Type0 dictionary goes first and names the descendant font and the CMap only by
        // reference; their own objects follow.
        writeFontDictionary(stream);
        descendantFont.write(stream);
        writeToUnicodeCMap(stream);
    }

    private void writeFontDictionary(XrefWriter stream) {
        stream.beginObject(this);
        stream.beginDictionary();
        stream.writeEntry("/Type", "/Font");
        stream.writeEntry("/Subtype", "/Type0");
        stream.writeEntry("/Encoding", "/Identity-H");
        stream.writeEntry("/BaseFont", StringHelper.format("/{0}", new Object[]{getName()}));
        stream.writeEntry("/DescendantFonts", StringHelper.format("[{0}]", new Object[]{descendantFont.getReference()}));
        stream.writeEntry("/ToUnicode", toUnicodeCMap.getReference());
        stream.endDictionary();
        stream.endObject();
    }

    private void writeToUnicodeCMap(XrefWriter stream) {
        // Write startup
        toUnicodeCMap.writeLine("/CIDInit /ProcSet findresource begin");
        toUnicodeCMap.writeLine("11 dict begin");
        toUnicodeCMap.writeLine("begincmap");
        toUnicodeCMap.writeLine("/CIDSystemInfo");
        toUnicodeCMap.writeLine("<< /Registry (Adobe)");
        toUnicodeCMap.writeLine("/Ordering (UCS)");
        toUnicodeCMap.writeLine("/Supplement 0");
        toUnicodeCMap.writeLine(">> def");
        toUnicodeCMap.writeLine("/CMapName /Adobe-Identity-UCS def");
        toUnicodeCMap.writeLine("/CMapType 2 def");
        toUnicodeCMap.writeLine("1 begincodespacerange");
        // The two-byte code space matches the glyph codes written by writeShort in the text
        // writers.
        toUnicodeCMap.writeLine("<0000><FFFF>");
        toUnicodeCMap.writeLine("endcodespacerange");

        // Now create our map
        writeBfCharMappings();
        toUnicodeCMap.writeLine("endcmap");
        toUnicodeCMap.writeLine("CMapName currentdict /CMap defineresource pop");
        toUnicodeCMap.writeLine("end");
        toUnicodeCMap.writeLine("end");

        // Now write out the finished CMap stream
        toUnicodeCMap.write(stream);
    }

    private void writeBfCharMappings() {
        // All mappings go into a single bfchar block, whose count is written first.
        GlyphIndexMap bfChar = buildGlyphMap();
        toUnicodeCMap.writePair("{0} beginbfchar",
                InvariantFormat.formatInt(bfChar.getCount()));

        for (int j = 0; j < bfChar.getCount(); j++) {
            int glyph = bfChar.getKey(j);
            int unicode = TypeHelper.castTo(bfChar.getValue(j), int.class).intValue();
            // Each line maps one glyph code to its Unicode value as <glyph><unicode>.
            toUnicodeCMap.writeTriple("<{0}><{1}>", InvariantFormat.formatHex4(glyph),
                    InvariantFormat.formatHex4(unicode));
        }

        toUnicodeCMap.writeLine("endbfchar");
    }

    private GlyphIndexMap buildGlyphMap() {
        // Inverts the mapper's character map, turning its values into keys and its keys into
        // values, so the CMap is keyed by glyph code.
        GlyphIndexMap indexMap = new GlyphIndexMap();
        for (int j = 0; j < fontProgram.getCharMap().getCount(); j++) {
            int glyph = fontProgram.getCharMap().getKey(j);
            indexMap.add(TypeHelper.castTo(fontProgram.getCharMap().getValue(j), int.class).intValue(), glyph);
        }

        return indexMap;
    }
}
