/*
 * Builds an SVG font document in memory from a TrueType font and returns it as a string. The
 * constructor opens the svg and defs elements. The public methods then add the font element, its
 * font-face, the missing glyph, the glyphs and the hkern pairs, and toSvg closes whatever is still
 * open. Elements above glyph level go through the XmlWriter's element calls, while glyph and hkern
 * tags are written as raw text with hand-made indentation. writeFontFace falls back to the id that
 * beginFont stores. writeKerning relies on the glyph names that writeGlyphs collects into
 * glyphNames.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.CadHandle;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.PixelFormatNames;
import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TiffNumberFormat;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.xsd.FormatSettings;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlWriter;
import com.belvovio.signature.internal.shaded.vendor.graphics.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.shaded.vendor.graphics.system.collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SvgFontWriter
{
    private TrueTypeFont font;
    private XmlWriter writer;
    private MemoryStream stream;
    /**
     * Shared by every instance: configure gives it to the writer, and toSvg decodes the buffered
     * bytes with it, so both sides use the same encoding.
     */
    private static Encoding2 encoding = Encoding2.getDefault();
    /**
     * Set by writeFooter so that toSvg closes the open elements only once.
     */
    public boolean isClosed = false;
    /**
     * These flags tell writeFooter which elements were opened and still need end tags.
     */
    public boolean svgOpen;
    public boolean defsOpen;
    public boolean fontOpen;
    /**
     * Holds the finished document after the first toSvg call; null means it has not been built
     * yet.
     */
    private String svg;
    private String fontId;
    /**
     * Read once in init; when it is null, no glyph names or kerning pairs are gathered.
     */
    private KernTable kernTable = null;
    private List<KernPair> kernPairs = new ArrayList();
    /**
     * Maps glyph index to the text used in u1/u2 or g1/g2, sorted by index, so kerning pairs come
     * out in ascending left-glyph order.
     */
    private SortedDictionary<Long, String> glyphNames = new SortedDictionary();
    /**
     * Set once glyphs were named from the post table, so hkern uses g1/g2 instead of u1/u2.
     */
    private boolean useGlyphNames;

    public SvgFontWriter(TrueTypeFont ttfFont)
    {
        this.font = ttfFont;
        init();
    }

    /**
     * Opens the writer over a fresh memory stream and writes the header at once, so a new instance
     * already has svg and defs open.
     */
    private void init()
    {
        this.kernTable = this.font.getFontProgram2().getKernTable();

        this.svg = null;
        this.stream = new MemoryStream();
        FormatSettings settings = new FormatSettings();
        configure(settings);
        this.writer = XmlWriter.create(this.stream, settings);
        writeHeader();
    }

    /**
     * Builds the string on the first call and caches it; later calls return the same text without
     * touching the disposed stream.
     */
    public String toSvg()
    {
        if (this.svg == null)
        {
            if (!this.isClosed) {
                // Closes the font, defs and svg elements before flushing, unless the footer was
                // already written.
                writeFooter();
            }
            try
            {
                this.writer.close();

                this.stream.close();
                this.svg = encoding.getString(this.stream.toArray());
            }
            finally
            {
                // Runs even when closing or decoding fails, so the buffer is released either way.
                this.stream.dispose();
            }
        }
        return this.svg;
    }

    public Encoding2 getEncoding()
    {
        return encoding;
    }

    private void writeHeader()
    {
        this.writer.writeStartDocument(false);
        this.writer.writeDocType("svg", "-//W3C//DTD SVG 1.1//EN", "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd", null);

        this.writer.writeStartElement("svg", "http://www.w3.org/2000/svg");
        this.svgOpen = true;
        this.writer.writeAttributeString("xmlns", "xlink", null, "http://www.w3.org/1999/xlink");
        this.writer.writeAttributeString("version", "1.1");
        this.writer.writeStartElement("metadata");
        // The metadata comment carries the current time, so two runs over the same font do not
        // give identical text.
        this.writer.writeComment(StringFormatter.format("Created by Aspose.Font at {0}", new Object[]{DateTime2.now().toString()}));
        this.writer.writeEndElement();
        this.writer.writeStartElement("defs");
        this.defsOpen = true;
        this.isClosed = false;
    }

    /**
     * Closes the elements innermost first. Before each end tag it writes a newline and indentation
     * for that depth, so the closing tags line up with the raw glyph lines.
     */
    private void writeFooter()
    {
        if (this.fontOpen)
        {
            this.writer.writeRaw(indent(SvgFontWriter.SvgElement.Font));
            this.writer.writeEndElement();
        }
        if (this.defsOpen)
        {
            this.writer.writeRaw(indent(SvgFontWriter.SvgElement.Defs));
            this.writer.writeEndElement();
        }
        if (this.svgOpen)
        {
            this.writer.writeRaw(indent(SvgFontWriter.SvgElement.Svg));
            this.writer.writeEndElement();
        }
        this.isClosed = true;
    }

    private void configure(FormatSettings settings)
    {
        settings.setIndent(true);
        settings.setEncoding(encoding);
    }

    /**
     * Stores the font id for writeFontFace, which uses it as the family name when none is found.
     */
    public void beginFont()
    {
        this.writer.writeStartElement("font");
        this.fontOpen = true;

        this.fontId = FontInfoHelper.getFontId(this.font);

        this.writer.writeAttributeString("id", this.fontId);

        // The average advance is truncated to a whole number before it is written.
        int advance = (int)getAverageAdvance(this.font);

        this.writer.writeAttributeString("horiz-adv-x", PixelFormatNames.toString(advance));
    }

    public void writeFontFace()
    {
        this.writer.writeStartElement("font-face");
        String family = FontInfoHelper.getFontFamily(this.font);
        if (StringFormatter.isNullOrEmpty(family)) {
            family = this.fontId;
        }
        this.writer.writeAttributeString("font-family", family);
        this.writer.writeAttributeString("font-weight", FontInfoHelper.getFontWeight(this.font));
        this.writer.writeAttributeString("units-per-em", CadHandle.toString(this.font.getCmapTable().getUnitsPerEm()));

        writeFontStyle();

        // Single-element arrays serve as output parameters for getAscentDescent.
        double ascent = 0.0D;double descent = 0.0D;
        double[] ascentOut = { ascent };
        double[] descentOut = { descent };
        FontInfoHelper.getAscentDescent(this.font, ascentOut, descentOut);
        ascent = ascentOut[0];descent = descentOut[0];
        if (ascent != 0.0D) {
            // The cast truncates toward zero, so 880.7 is written as 880; a value of zero leaves
            // the attribute out.
            this.writer.writeAttributeString("ascent", ShortFormatter.toString((short)(int)ascent));
        }
        if (descent != 0.0D) {
            this.writer.writeAttributeString("descent", ShortFormatter.toString((short)(int)descent));
        }
        Os2Table os2Table = this.font.getFontProgram2().getOs2Table();
        if (os2Table != null)
        {
            if (os2Table.getWidthClass() != 0) {
                this.writer.writeAttributeString("font-stretch", FontInfoHelper.getFontStretch(os2Table.getWidthClass()));
            }
            // Panose is written only when at least one byte is nonzero. joinBytes prints signed
            // values, so a byte above 127 shows as negative.
            if (hasNonZero(os2Table.getPanose())) {
                this.writer.writeAttributeString("panose-1", joinBytes(os2Table.getPanose()));
            }
            if (os2Table.getCapHeight() != 0) {
                this.writer.writeAttributeString("cap-height", ShortFormatter.toString(os2Table.getCapHeight()));
            }
        }
        // The mask reads the height as unsigned, so -1 becomes 65535. When the OS/2 table is
        // missing or its x-height is zero, 1024 is written instead.
        int xHeight = (os2Table != null) && (os2Table.getXHeight() != 0) ? os2Table.getXHeight() & 0xFFFF : 1024;

        this.writer.writeAttributeString("x-height", PixelFormatNames.toString(xHeight));

        BoundingBox bounds = this.font.getCmapTable().getBoundingBox();
        if (!PrimitiveHelper.isEmpty(bounds)) {
            this.writer.writeAttributeString("bbox", BoxFormatter.format(bounds));
        }
        PostTable postTable = this.font.getFontProgram2().getPostTable();
        if (postTable != null)
        {
            if (postTable.getUnderlineThickness() != 0) {
                this.writer.writeAttributeString("underline-thickness", ShortFormatter.toString(postTable.getUnderlineThickness()));
            }
            if (postTable.getUnderlinePosition() != 0) {
                this.writer.writeAttributeString("underline-position", ShortFormatter.toString(postTable.getUnderlinePosition()));
            }
        }
        writeUnicodeRange();
        this.writer.writeEndElement();
    }

    /**
     * Glyph 0 becomes the missing-glyph element, with only an advance and a path and no unicode or
     * name attribute.
     */
    public void writeMissingGlyph()
    {
        beginGlyph(true);
        writeAdvanceAndPath(this.font.getGlyph(new LongValue(0L)));
        closeTag();
    }

    /**
     * Glyphs reached through a Unicode cmap subtable come first. Post-table names are used only
     * when there is no cmap, no Unicode subtable, or no glyph could be written from it.
     */
    public void writeGlyphs()
    {
        CmapTable2 cmap = this.font.getFontProgram2().getCmap();
        if ((cmap != null) && (writeUnicodeGlyphs(cmap))) {
            return;
        }
        PostTable postTable = this.font.getFontProgram2().getPostTable();
        if (postTable != null) {
            writeNamedGlyphs(postTable);
        }
    }

    /**
     * Kerning is collected again after clearing, which drops any pairs that the glyph-writing pass
     * already added. With no kern table, the list stays empty and no hkern is written.
     */
    public void writeKerning()
    {
        if (this.kernTable != null) {
            this.kernPairs.clear();
            collectKernPairs();
        }
        for (KernPair pair : this.kernPairs) {
            writeKernPair(pair);
        }
    }

    /**
     * Returns true once at least one glyph has been written, and writeGlyphs uses that to decide
     * whether the post-table route is needed.
     */
    private boolean writeUnicodeGlyphs(CmapTable2 cmapTable)
    {
        boolean result = false;boolean isUnicode = true;int firstOffset = 0;int firstLength = 0;
        boolean[] isUnicodeOut = { isUnicode };
        int[] firstOffsetOut = { firstOffset };
        int[] firstLengthOut = { firstLength };
        CmapSubtable subtable = FontInfoHelper.findUnicodeSubtable(cmapTable, isUnicodeOut, firstOffsetOut, firstLengthOut);isUnicode = isUnicodeOut[0];firstOffset = firstOffsetOut[0];firstLength = firstLengthOut[0];
        if (subtable == null) {
            return false;
        }
        Iterator iterator = subtable.getCharCodes().iterator(); while (iterator.hasNext())
        {
            long character = ((Long)iterator.next()).longValue();
            long glyphIndex = subtable.getGlyphIndex(character);
            // Character codes mapped to glyph 0 are skipped, because glyph 0 is already written as
            // the missing glyph.
            if (glyphIndex == LongValue.getZero().getValue()) {
                continue;
            }
            ShapeGroup geometry = this.font.getGlyph(new LongValue(glyphIndex));
            if (geometry == null) {
                continue;
            }
            beginGlyph(false);
            writeGlyphAttributes(geometry, toXmlChar(character), true);
            closeTag();
            if (!result) {
                result = true;
            }
            if (this.kernTable != null) {
                // The stored name is the same encoded character text written in the unicode
                // attribute, so hkern u1/u2 values match it.
                this.glyphNames.set_Item(Long.valueOf(glyphIndex), toXmlChar(character));
            }
        }
        if (this.kernTable != null) {
            collectKernPairs();
        }
        return result;
    }

    /**
     * Starts at glyph 1, because glyph 0 is the missing glyph. Each name is escaped before use,
     * since it is written as raw text.
     */
    private void writeNamedGlyphs(PostTable postTable)
    {
        boolean result = false;
        for (long i = 1L; i < this.font.getGlyphCount(); i += 1L)
        {
            String glyphName = postTable.getGlyphName(i);
            if (glyphName != GlyphName.getNotdef().getValue())
            {
                ShapeGroup geometry = this.font.getGlyph(new LongValue(i));
                if (geometry != null)
                {
                    String attributeName = escapeAttribute(glyphName);
                    beginGlyph(false);
                    writeGlyphAttributes(geometry, attributeName, false);
                    closeTag();
                    if (!result) {
                        result = true;
                    }
                    if (this.kernTable != null) {
                        this.glyphNames.set_Item(Long.valueOf(i), attributeName);
                    }
                }
            }
        }
        if (this.kernTable != null)
        {
            collectKernPairs();
            this.useGlyphNames = true;
        }
    }

    /**
     * Writes only the opening of the tag; the attribute writers append to it and closeTag ends it.
     */
    private void beginGlyph(boolean missing)
    {
        String tag = indent(SvgFontWriter.SvgElement.Glyph);
        if (!missing) {
            this.writer.writeRaw(tag + "<" + "glyph");
        } else {
            this.writer.writeRaw(tag + "<" + "missing-glyph");
        }
    }

    private void closeTag()
    {
        this.writer.writeRaw(" />");
    }

    private String indent(SvgFontWriter.SvgElement element)
    {
        // The depth comes from the element's position in SvgElement, two spaces per level: Svg 0,
        // Defs 2, Font 4, Glyph 6.
        return "\r\n" + StringFormatter.repeat(' ', getIndentSize(element));
    }

    // hkern elements are indented like glyphs.
    private int getIndentSize(SvgFontWriter.SvgElement element)
    {
        return (element == SvgFontWriter.SvgElement.HKern ? SvgFontWriter.SvgElement.Glyph : element).ordinal() * 2;
    }

    private void writeAdvanceAndPath(ShapeGroup geometry)
    {
        // The advance is the geometry's x offset.
        this.writer.writeRaw(StringFormatter.format(" {0}=\"{1}\"", new Object[] { "horiz-adv-x", DoubleHashes.toString(geometry.getOffsetX()) }));
        writePathData(geometry);
    }

    private void writeGlyphAttributes(ShapeGroup geometry, String name, boolean unicode)
    {
        String attribute = unicode ? "unicode" : "glyph-name";
        this.writer.writeRaw(StringFormatter.format(" {0}=\"{1}\"", new Object[] { attribute, name }));
        this.writer.writeRaw(StringFormatter.format(" {0}=\"{1}\"", new Object[] { "horiz-adv-x", DoubleHashes.toString(geometry.getOffsetX()) }));
        writePathData(geometry);
    }

    private void writePathData(ShapeGroup geometry)
    {
        String data = buildPathData(geometry);
        // A glyph with no path segments, such as a space, gets no d attribute.
        if (!StringFormatter.isNullOrEmpty(data)) {
            this.writer.writeRaw(StringFormatter.format(" {0}=\"{1}\"", new Object[] { "d", data }));
        }
    }

    /**
     * When the OS/2 selection flags are nonzero, they alone decide: bit 0, then bit 6, then bit 9,
     * and the first set bit wins. If none of these is set, no style is written and the other
     * sources are not consulted.
     */
    private void writeFontStyle()
    {
        String fontStyle = "font-style";
        Os2Table os2Table = this.font.getFontProgram2().getOs2Table();
        if ((os2Table != null) && (os2Table.getSelectionFlags() != 0))
        {
            if (PrimitiveHelper.isBitSet(os2Table.getSelectionFlags(), 0)) {
                this.writer.writeAttributeString(fontStyle, "Italic".toLowerCase());
            } else if (PrimitiveHelper.isBitSet(os2Table.getSelectionFlags(), 6)) {
                this.writer.writeAttributeString(fontStyle, "normal");
            } else if (PrimitiveHelper.isBitSet(os2Table.getSelectionFlags(), 9)) {
                this.writer.writeAttributeString(fontStyle, "oblique");
            }
            return;
        }
        // Without usable selection flags, bit 0x4 of the weight value marks the font italic.
        if ((this.font.getWeight() & 0x4) != 0)
        {
            this.writer.writeAttributeString(fontStyle, "Italic".toLowerCase());
            return;
        }
        if (!StringFormatter.isNullOrEmpty(this.font.getSubfamily()))
        {
            // The search starts at index 1, so a subfamily beginning with the word, such as
            // "Italic", does not match, while "Bold Italic" does. Matching is case-sensitive.
            if (this.font.getSubfamily().indexOf("Italic", 1) != -1) {
                this.writer.writeAttributeString(fontStyle, "Italic".toLowerCase());
            } else if (this.font.getSubfamily().indexOf("oblique", 1) != -1) {
                this.writer.writeAttributeString(fontStyle, "oblique");
            }
        }
    }

    private void writeUnicodeRange()
    {
        UnicodeBlock[] unicodeRange = FontInfoHelper.getUnicodeRanges(this.font);
        if (unicodeRange.length != 0)
        {
            StringBuilder rangeBuilder = new StringBuilder();
            for (int i = 0; i < unicodeRange.length; i++)
            {
                rangeBuilder.append("U+");
                // Each block is written in hex with at least four digits, so a block from 0 to 127
                // gives U+0000-007F, and blocks are joined by commas.
                rangeBuilder.append(StringFormatter.format("{0}-{1}", new Object[] { IntParser.toString(unicodeRange[i].start, "X4"), IntParser.toString(unicodeRange[i].end, "X4") }));
                if (i != unicodeRange.length - 1) {
                    rangeBuilder.append(',');
                }
            }
            this.writer.writeAttributeString("unicode-range", rangeBuilder.toString());
        }
    }

    private static boolean hasNonZero(byte[] values)
    {
        for (byte value : values) {
            if (value != 0) {
                return true;
            }
        }
        return false;
    }

    private static String joinBytes(byte[] bytes)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++)
        {
            builder.append(bytes[i]);
            if (i != bytes.length - 1) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    /**
     * Takes the OS/2 average width when it is nonzero; otherwise it averages the nonzero advances
     * of all glyphs. The integer division truncates, so advances 500, 601 and 0 give 1101 / 2 =
     * 550. With no hhea/hmtx data, or no nonzero advance, it uses 1000.
     */
    private static double getAverageAdvance(TrueTypeFont ttfFont)
    {
        Os2Table os2Table = ttfFont.getFontProgram2().getOs2Table();
        if (os2Table != null && os2Table.getAverageCharWidth() != 0) {
            return os2Table.getAverageCharWidth();
        }
        HmtxTable2 hm = ttfFont.getFontProgram2().getHmtxTable();
        if ((ttfFont.getFontProgram2().getHheaTable() != null) && (hm != null))
        {
            int count = 0;int sum = 0;
            for (int i = 0; i < ttfFont.getGlyphCount(); i++)
            {
                int adv = FontInfoHelper.getAdvanceWidth(ttfFont, i);
                if (adv != 0)
                {
                    sum += adv;
                    count++;
                }
            }
            if (count != 0) {
                return sum / count;
            }
            return 1000.0D;
        }
        return 1000.0D;
    }

    /**
     * Commands are joined with no separator, for example "M0 0L100 0C...z". Move and line
     * coordinates keep their double form, while cubic coordinates are truncated to short. Segment
     * types not listed here add nothing.
     */
    private String buildPathData(ShapeGroup geometry)
    {
        StringBuilder result = new StringBuilder();
        for (Point2DLike item : geometry.getItems().getSegments())
        {
            Object cur;
            if ((item instanceof DoublePoint))
            {
                cur = TypeHelper.cast(item, DoublePoint.class);
                result.append(StringFormatter.format("M{0} {1}", new Object[] { Double.valueOf(((DoublePoint)cur).getX()), Double.valueOf(((DoublePoint)cur).getY()) }));
            }
            else if ((item instanceof MutablePoint))
            {
                cur = TypeHelper.cast(item, MutablePoint.class);
                result.append(StringFormatter.format("L{0} {1}", new Object[] { Double.valueOf(((MutablePoint)cur).getX()), Double.valueOf(((MutablePoint)cur).getY()) }));
            }
            else if ((item instanceof AffineMatrix))
            {
                cur = TypeHelper.cast(item, AffineMatrix.class);
                // The curve's second and third points are written as the control points and its
                // first point as the end point.
                result.append(StringFormatter.format("C{0} {1} {2} {3} {4} {5}", new Object[] { Short.valueOf((short)(int)((AffineMatrix)cur).getX2()), Short.valueOf((short)(int)((AffineMatrix)cur).getY2()), Short.valueOf((short)(int)((AffineMatrix)cur).getX3()), Short.valueOf((short)(int)((AffineMatrix)cur).getY3()), Short.valueOf((short)(int)((AffineMatrix)cur).getX1()), Short.valueOf((short)(int)((AffineMatrix)cur).getY1()) }));
            }
            else if ((item instanceof PointD2))
            {
                result.append('z');
            }
        }
        return result.toString();
    }

    // Characters that are special in XML and non-ASCII characters are written as character references.
    private String toXmlChar(long character)
    {
        String result;
        if (isAsciiChar(character)) {
            // For example, 'A' (65) is written as "A", '&' (38) as "&#38;", and U+20AC as
            // "&#x20AC;". Code 127 and above always takes the hex form, with at least two digits.
            if ((character != 34L) && (character != 38L) && (character != 39L) && (character != 60L) && (character != 62L)) {
                result = StringFormatter.repeat((char)(int)character, 1);
            } else {
                result = StringFormatter.format("&#{0};", new Object[] { Long.valueOf(character) });
            }
        } else {
            result = "&#x" + TiffNumberFormat.toString(character, "X2") + ";";
        }
        return result;
    }

    /**
     * Codes from 127 up go to the hex form in toXmlChar.
     */
    private boolean isAsciiChar(long character)
    {
        return character < 127L;
    }

    /**
     * Glyph names are escaped here because they are written with writeRaw, which does not escape;
     * null passes through as null.
     */
    private static String escapeAttribute(String value)
    {
        if (value == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': builder.append("&amp;"); break;
                case '<': builder.append("&lt;"); break;
                case '>': builder.append("&gt;"); break;
                case '"': builder.append("&quot;"); break;
                case '\'': builder.append("&apos;"); break;
                default: builder.append(c); break;
            }
        }
        return builder.toString();
    }

    // Collects kerning pairs whose left and right glyphs both have been written.
    private void collectKernPairs()
    {
        KernSubtable kernData = this.kernTable.getSubtable();
        for (Iterator keyIterator = this.glyphNames.getKeys().iterator(); keyIterator.hasNext();)
        {
            long glyphIndex = ((Long)keyIterator.next()).longValue();
            // The subtable turns the left glyph index into the key of its pair table.
            int dataKey = kernData.getPairKey(new LongValue(glyphIndex));
            if (kernData.pairTables.containsKey(dataKey))
            {
                Dictionary<Integer, KernEntry> subTable = kernData.pairTables.getValue(Integer.valueOf(dataKey));
                for (Integer rightGlyphIndex : subTable.getKeys()) {
                    // Only the low 16 bits of the right-side key are used, so a key of 65541 is
                    // looked up as glyph 5. Pairs whose right glyph was never written are dropped.
                    if (this.glyphNames.containsKey((long)(rightGlyphIndex.intValue() & 0xFFFF)))
                    {
                        // The kerning value is cast to short before it is stored.
                        KernPair pair = new KernPair(this.glyphNames.get_Item(Long.valueOf(glyphIndex)), this.glyphNames.get_Item(Long.valueOf(rightGlyphIndex.intValue() & 0xFFFF)), (short)(int)((KernEntry)subTable.get_Item(rightGlyphIndex)).value);

                        this.kernPairs.add(pair);
                    }
                }
            }
        }
    }

    private void writeKernPair(KernPair kp)
    {
        String tag = indent(SvgFontWriter.SvgElement.HKern);
        this.writer.writeRaw(tag + "<" + "hkern");
        writeKernAttributes(kp);
        closeTag();
    }

    private void writeKernAttributes(KernPair kp)
    {
        // Unicode-named glyphs are referenced with u1/u2, and post-table names with g1/g2, to
        // match how the glyphs were labelled.
        String code1 = !this.useGlyphNames ? "u1" : "g1";
        String code2 = !this.useGlyphNames ? "u2" : "g2";
        this.writer.writeRaw(StringFormatter.format(" {0}=\"{1}\"", new Object[] { code1, kp.left }));
        this.writer.writeRaw(StringFormatter.format(" {0}=\"{1}\"", new Object[] { code2, kp.right }));
        this.writer.writeRaw(StringFormatter.format(" k=\"{0}\"", new Object[] { Short.valueOf(kp.value) }));
    }

    /**
     * The order of the constants sets the indentation depth; HKern is indented at Glyph depth.
     */
    enum SvgElement
    {
        Svg,  Defs,  Font,  Glyph,  HKern;
    }

    /**
     * Holds the two glyph labels as they are written in the output, plus the kerning amount.
     */
    private class KernPair
    {
        public String left;
        public String right;
        public short value;

        public KernPair(String left, String right, short kern)
        {
            this.left = left;
            this.right = right;
            this.value = kern;
        }
    }
}
