/*
 * Parses a CFF table from an offset stream into an OpenTypeFont. The helper readers all wrap the
 * same input, so every read and seek moves one shared position, and the steps in build follow the
 * layout of the data. That layout is the header, then four consecutive INDEX structures, then the
 * dictionary of the first named font, then subroutines and names. After those come either the
 * encoding or the per-subtable dictionaries. Results accumulate in the font's metrics table and in
 * a glyph table FontState, and two final steps copy names from that state onto the font itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Reads a CFF table into a font.
 */
class CffFontBuilder {

    private OffsetStreamReader input;
    private OpenTypeFont font;
    private IndexReader indexWriter;
    private GlyphLoader charStringWriter;
    private CffCharsetReader subrWriter;
    private CffEncodingReader charsetWriter;
    private SubtableReader encodingWriter;

    /**
     * Constructor
     *
     * @param input Input data stream.
     * @param font  Output font.
     */
    public CffFontBuilder(OffsetStreamReader input, OpenTypeFont font) {
        this.input = input;
        this.font = font;
        // Every helper is given the same input object, so a read by one moves the position that
        // the others see next.
        this.indexWriter = new IndexReader(input);
        this.charStringWriter = new GlyphLoader(this, input);
        this.subrWriter = new CffCharsetReader(font, input);
        this.charsetWriter = new CffEncodingReader(font, input);
        this.encodingWriter = new SubtableReader(font, input);
    }

    /**
     * Build font.
     *
     * @return fully loaded font
     */
    public OpenTypeFont build() {

        int counter = 0;

        //Read header
        int headerLength = 0;
        byte offsetSize;
        // The header is four bytes: major version, minor version, header size, then the offset
        // size, which is kept in a local because it is checked next.
        font.getMetricsTable().getStrings().getHeader().setMajorVersion(input.readByte());
        font.getMetricsTable().getStrings().getHeader().setMinorVersion(input.readByte());
        font.getMetricsTable().getStrings().getHeader().setHeaderSize(input.readByte());
        offsetSize = input.readByteValue();
        font.getMetricsTable().getStrings().getHeader().setOffsetSize(offsetSize);

        // Offset sizes outside 0 to 4 stop the build with an InvalidFontFormatException before any
        // INDEX is read.
        if (!(offsetSize >= 0 && offsetSize <= 4))
            throw new InvalidFontFormatException(StringHelper.format("Incorrect value for 'offSize' field = {0}. Allowed range is [1, 4] bytes", new Object[]{offsetSize}));

        //Position index values
        input.seek(font.getMetricsTable().getStrings().getHeader().getHeaderSize() & 255);

        // Prepare indices
        indexWriter.readIndex(this.font.getMetricsTable().getCharStrings());
        // These INDEX reads run in stream order with no seek between them, so reordering them
        // would read each structure from the wrong bytes.
        indexWriter.readIndex(this.font.getMetricsTable().getGlobalSubrs());
        indexWriter.readIndex(this.font.getMetricsTable().getLocalSubrs());
        indexWriter.readIndex(this.font.getMetricsTable().getEncodings());

        // A new FontState becomes the font's glyph table, and the dictionary, subroutines, names
        // and sub-tables loaded below are stored on it.
        font.setGlyphTable(new FontState(true));

        // Read the font name and load its dictionary
        int index = 0;
        String subroutine = null;
        // Java has no out parameters, so the position and the string come back through one-element
        // arrays that are copied into the locals afterwards.
        Integer[] integers = new Integer[]{index};
        String[] oldfont = new String[]{subroutine};
        findFirstNonEmptyString(integers, oldfont);
        index = integers[0];
        subroutine = oldfont[0];
        // When no entry qualifies, index stays 0 and the name is empty.
        this.font.getGlyphTable().setFontName(subroutine);

        int start = 0;
        int end = 0;
        int[] startIndex = new int[]{start};
        int[] endIndex = new int[]{end};
        // The entry at the same position in the second INDEX is looked up, and its byte range is
        // handed to loadGlyph, which fills the glyph table.
        font.getMetricsTable().getGlobalSubrs().findRunBounds(index, startIndex, endIndex);
        start = startIndex[0];
        end = endIndex[0];
        charStringWriter.loadGlyph(this.font.getGlyphTable(), font.getMetricsTable().getGlobalSubrs().getData(), start, end);

        // This offset is taken from the properties of the glyph table loaded just above, so that
        // load must happen before this seek.
        this.input.seek(this.font.getGlyphTable().getProperties().getSubrsIndexOffset());

        //Read Subroutines
        this.indexWriter.readIndex(this.font.getGlyphTable().getSubrs());
        this.subrWriter.read(this.font.getGlyphTable().getGlyphNames());

        // The two hasValidCmap branches are exclusive: without a valid cmap the encoding is read
        // into the kern pair table, and with one the sub-table dictionaries and hint data are read
        // instead.
        if(!font.hasValidCmap()) {
            this.charsetWriter.readEncoding(this.font.getGlyphTable().getKernPairs());
        }

        if (font.hasValidCmap()) {
            // Read the sub-table index and load each sub-table
            input.seek(this.font.getGlyphTable().getProperties().getFlexSubrsOffset());

            indexWriter.readIndex(this.font.getGlyphTable().getFlexSubrs());
            // One FontState is made per entry of the sub-table INDEX; a count of zero gives an
            // empty array and skips the loop.
            font.setSubsetTables( new FontState[font.getGlyphTable().getFlexSubrs().getCount()]);
            for (index = 0; index < font.getGlyphTable().getFlexSubrs().getCount(); index++) {
                font.getSubsetTables()[index] = new FontState(false);
                // Each sub-table is given the glyph table's own subroutine, flex subroutine and
                // hint data objects, so they are shared by reference rather than copied.
                font.getSubsetTables()[index].setSubrs(font.getGlyphTable().getSubrs());
                font.getSubsetTables()[index].setFlexSubrs(font.getGlyphTable().getFlexSubrs());
                font.getSubsetTables()[index].setHintData(font.getGlyphTable().getHintData());
                // The same one-element arrays are reused for each entry; after the lookup they
                // hold the start and end of entry index.
                startIndex[0] = start;
                endIndex[0] = end;
                font.getGlyphTable().getFlexSubrs().findRunBounds(index, startIndex, endIndex);
                start = startIndex[0];
                end = endIndex[0];
                charStringWriter.loadGlyph(font.getSubsetTables()[index], font.getGlyphTable().getFlexSubrs().getData(), start,
                        end);
            }

            // This runs after the loop, and it is passed the same hint data object that every
            // sub-table was already given.
            this.encodingWriter.readSubtable(this.font.getGlyphTable().getHintData());
        }


        // Compute the subroutine bias
        font.getMetricsTable().getStrings().setSubrBias(getSubrBias(font.getMetricsTable().getEncodings().getCount()));

        //Post parsing operations

        applyNominalWidth(font.getGlyphTable());
        // Name steps run last: the first copies the font name and family name, and this one copies
        // the PostScript name, both from the finished glyph table.
        applyDefaultWidth(font.getGlyphTable());

        return font;
    }

    /**
     * Returns the subroutine bias depending on the subroutine count.
     *
     * @param subrCounts number of subroutines
     * @return subroutine bias
     */
    int getSubrBias(int subrCounts) {
        // Type 1 charstrings take no bias. For any other type the count is read as an unsigned
        // 16-bit value: 500 gives 107, 2000 gives 1131 and 40000 gives 32768. build passes the
        // count of the fourth INDEX it reads.
        if (font.getGlyphTable().getProperties().getCharstringType() == 1)
            return 0;
        if ((subrCounts & 0xFFFF) < 1240)
            return 107;
        else if ((subrCounts & 0xFFFF) < 33900)
            return 1131;
        return 32768;
    }


    /**
     * Finds the first non-empty string in the index.
     *
     * @param index        receives the position of the string
     * @param glyphCharset receives the string
     */
    private void findFirstNonEmptyString(Integer[] index, String[] glyphCharset) {
        // Entries of the first INDEX are scanned in order, and the scan stops at the first whose
        // first byte is not zero; the name and its position come back through the one-element
        // arrays.
        CffIndex charStringIndex = this.font.getMetricsTable().getCharStrings();
        index[0] = 0;
        String result = "";

        int indexStart = 0;
        int indexEnd = 0;
        for (int i = 0; i < charStringIndex.getCount(); i++) {
            indexStart = 0;
            indexEnd = 0;
            int[] sIndex = {indexStart};
            int[] eIndex = {indexEnd};
            charStringIndex.findRunBounds(i, sIndex, eIndex);
            indexStart = sIndex[0];
            indexEnd = eIndex[0];

            if (charStringIndex.getData()[indexStart] != (byte) 0) {
                // The entry's bytes are decoded with the default encoding helper and the loop
                // ends, so later entries are never examined.
                result = EncodingHelper.getDefault().getString(charStringIndex.getData(), indexStart, indexEnd);
                index[0] = i;
                break;
            }
        }
        glyphCharset[0] = result;
    }

    /**
     * Applies the font name and, when present, the family name.
     */
    private void applyNominalWidth(FontState glyphTable) {
        // The font name is copied without condition. The family name is set only when its id is
        // not the -1 sentinel and the font's string source casts to SidResolver; otherwise it is
        // left unchanged.
        this.font.setFontName(glyphTable.getFontName());

        if (glyphTable.getProperties().getFamilyNameId() != -1) {
            SidResolver t = TypeConverter.safeCast(this.font.getStringSource(), SidResolver.class);
            if (t != null) {
                this.font.setFamilyName(t.resolve(glyphTable.getProperties().getFamilyNameId()));
            }
        }
    }

    /**
     * Applies the PostScript name when present.
     */
    private void applyDefaultWidth(FontState glyphTable) {
        // The same rule as the family name applies: -1 means there is no PostScript name, and a
        // string source that is not a SidResolver leaves the name unset.
        if (glyphTable.getProperties().getPostScriptNameId() != -1) {
            SidResolver t = TypeConverter.safeCast(this.font.getStringSource(), SidResolver.class);
            if (t != null) {
                this.font.setPostScriptName(t.resolve(glyphTable.getProperties().getPostScriptNameId()));
            }
        }
    }
}
