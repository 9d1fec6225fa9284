/*
 * Models a composite Type0 font that uses Identity-H encoding. A CharMapper assigns glyph indices
 * to characters as text is encoded. encode writes those indices as two-byte codes, and widthArray
 * reports the widths that differ from an average. accept writes three objects in order: the Type0
 * font dictionary, the descendant font, and a ToUnicode CMap stream. The CMap inverts the mapper's
 * character-to-glyph table so the written codes can be turned back into text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cidfont;

import com.belvovio.signature.internal.c.a.pd.internal.cff.CharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.DictionaryUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.SortedIntList;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.StreamObject;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Type0Font2 extends SimpleFont {
    private final Type0Font descendantFont;
    private final CharMapper encoding;
    private final StreamObject toUnicodeCMap;

    public Type0Font2(PdfDocument document, int fontIndex, TrueTypeFont font, int fontKind, int flags) {
        super(document, fontIndex, font, fontKind);
        descendantFont = new Type0Font(document, this);
        toUnicodeCMap = new StreamObject(document);

        // The font counts as symbolic when flag value 4 is set in flags. This must happen before
        // the mapper is built, because the next lines read isSymbolic.
        setSymbolic(DictionaryUtils.hasFlag(flags, 4));

        baseName = buildBaseName();
        // The third argument is true only for a non-symbolic font created while the document still
        // has no objects.
        encoding = new CharMapper(font, isSymbolic(), !isSymbolic() && document.getObjects().getCount() == 0);
        // Map 'A' up front
        encoding.getGlyphIndex('A');
    }

    public boolean encode(String text, PdfContentWriter writer) {
        boolean hasNotEncoded = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // glyph may be negative for a character the mapper cannot map. Such a character is
            // skipped in the output.
            int glyph = encoding.getGlyphIndex(c);

            if (glyph >= 0)
                writer.writeShort(glyph);
            // Glyph 0 is still written but also counts as not encoded. For example, "Ab" where 'b'
            // yields -1 writes only A's glyph and returns true.
            if (glyph <= 0)
                hasNotEncoded = true;
        }
        return hasNotEncoded;
    }

    @Override
    public void write(Stream stream) {
        encoding.write(stream, false, isSymbolic());
    }

    /**
     * For each mapped character, this looks up the width by Unicode value in the font program and
     * scales it. It writes an entry only when the width differs from avgWidth. For example, glyph
     * 36 with width 600 and an average of 500 gives "[36[600]]".
     */
    public String widthArray(int avgWidth) {
        TextBuilder2 sb = new TextBuilder2();
        sb.append("[");


        for (int i = 0; i < encoding.getCharIndexes().size(); i++) {
            char unicode = (char)encoding.getCharIndexes().getKeyAt(i);
            int glyph = TypeConverter.castTo(encoding.getCharIndexes().getValueAt(i), int.class).intValue();
            int width = scale(fontProgram.getGlyphMap().getGlyph(unicode).getWidth());

            if (width != avgWidth) {
                sb.append(ValueFormatter.formatIntCulture(glyph));
                sb.append("[");
                sb.append(ValueFormatter.formatIntCulture(width));
                sb.append("]");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void accept(PdfWriter writer)
    {
        // The font dictionary is written first, and it only refers to the descendant font and
        // ToUnicode stream by reference. Those two objects follow it.
        writeFontDict(writer);
        descendantFont.accept(writer);
        writeToUnicode(writer);
    }

    @Override
    protected String generateResourceName() {
        TextBuilder2 name = new TextBuilder2();
        name.append("F");

        // The object number is zero-padded to five digits, and each digit is shifted by 17 into
        // the letters A to J. For example, object 42 gives "00042" and then the name "FAAAEC".
        String objectNumber = StringHelper.format("{0:D5}", super.getObjectNumber());
        int shift = 17;

        for (int i = 0; i < objectNumber.length(); i++)
            name.append((char)(objectNumber.charAt(i) + shift));

        return name.toString();
    }

    private void writeFontDict(PdfWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();

        writer.writeEntry("/Type", "/Font");
        writer.writeEntry("/Subtype", "/Type0");
        // With Identity-H, the two-byte codes from encode are used directly as CIDs.
        writer.writeEntry("/Encoding", "/Identity-H");
        writer.writeEntry("/BaseFont", StringHelper.format("/{0}", baseName));
        writer.writeEntry("/DescendantFonts", StringHelper.format("[{0}]", descendantFont.getReference()));
        writer.writeEntry("/ToUnicode", toUnicodeCMap.getReference());

        writer.endDictionary();
        writer.endObject();
    }

    private void writeToUnicode(PdfWriter writer) {
        // The CMap text is built in the stream in a fixed order: header, code space, mappings,
        // then trailer. Only after that is the stream written.
        toUnicodeCMap.writeName("/CIDInit /ProcSet findresource begin");
        toUnicodeCMap.writeName("11 dict begin");
        toUnicodeCMap.writeName("begincmap");
        toUnicodeCMap.writeName("/CIDSystemInfo");
        toUnicodeCMap.writeName("<< /Registry (Adobe)");
        toUnicodeCMap.writeName("/Ordering (UCS)");
        toUnicodeCMap.writeName("/Supplement 0");
        toUnicodeCMap.writeName(">> def");
        toUnicodeCMap.writeName("/CMapName /Adobe-Identity-UCS def");
        toUnicodeCMap.writeName("/CMapType 2 def");
        toUnicodeCMap.writeName("1 begincodespacerange");
        // The code space covers every two-byte code, which matches the shorts written by encode.
        toUnicodeCMap.writeName("<0000><FFFF>");
        toUnicodeCMap.writeName("endcodespacerange");

        writeCharMappings();

        toUnicodeCMap.writeName("endcmap");
        toUnicodeCMap.writeName("CMapName currentdict /CMap defineresource pop");
        toUnicodeCMap.writeName("end");
        toUnicodeCMap.writeName("end");


        toUnicodeCMap.accept(writer);
    }

    private void writeCharMappings() {
        SortedIntList charMap = buildCharMap();
        // The entry count must come before the entries. For example, three mappings write "3
        // beginbfchar".
        toUnicodeCMap.writeKeyValue("{0} beginbfchar", ValueFormatter.formatIntCulture(charMap.size()));

        for (int i = 0; i < charMap.size(); i++) {
            int glyph = charMap.getKeyAt(i);
            int unicode = TypeConverter.castTo(charMap.getValueAt(i), int.class).intValue();

            toUnicodeCMap.writeTriple("<{0}><{1}>",
                    ValueFormatter.formatHexUpper4(glyph), ValueFormatter.formatHexUpper4(unicode));
        }
        toUnicodeCMap.writeName("endbfchar");
    }

    /**
     * This inverts the mapper's Unicode-to-glyph table into a list keyed by glyph, so the bfchar
     * entries come out ordered by glyph index.
     */
    private SortedIntList buildCharMap() {
        SortedIntList charMap = new SortedIntList();

        for (int i = 0; i < encoding.getCharIndexes().size(); i++) {
            int unicode = encoding.getCharIndexes().getKeyAt(i);
            int glyph = TypeConverter.castTo(encoding.getCharIndexes().getValueAt(i), int.class).intValue();

            charMap.put(glyph, Integer.valueOf(unicode));
        }
        return charMap;
    }
}
