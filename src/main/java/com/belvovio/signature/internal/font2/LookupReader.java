/*
 * Reads a pair-adjustment lookup subtable through a FontDataReader and fills an ObjectIndex that
 * maps each first glyph to LookupRecord entries holding the second glyph or class and two value
 * records. The constructor saves the stream position. parse then seeks to the subtable, reads
 * either per-glyph pair sets or a class matrix, and restores that position. readValueRecord reads
 * the fields chosen by the format bits and hands packed delta arrays to readPackedValues, which
 * jumps away and comes back. getLookup stays empty until parse has run.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Implements reading of lookup records (and mapping them to glyphs)
 */
public class LookupReader
{
    private long baseOffset;
    private List<Long> offsets;

    /**
     * Lookup records collected by parse()
     */
    public final ObjectIndex getLookup()
    {
        return lookup;
    }

    private ObjectIndex lookup = new ObjectIndex();
    private FontDataReader reader;
    private long startPosition;

    /**
     * Saves the stream position so parse can put it back. The offset is relative to baseOffset,
     * and parse reads only the first entry of the list.
     */
    public LookupReader(FontDataReader reader, long baseOffset, long offset)
    {
        this.reader = reader;
        this.startPosition = this.reader.getStream().getPosition();

        this.baseOffset = baseOffset;
        List<Long> offsets = new List<Long>();
        offsets.addItem(offset);
        this.offsets = offsets;
    }

    /**
     * Parse the pair adjustment subtable (glyph pairs or class pairs) and populate the lookup
     */
    public final void parse()
    {
        this.reader.getStream().setPosition(baseOffset + offsets.get_Item(0));

        short SubTableFormat = reader.readInt16();
        long CoverageOffset = ((long) (reader.readUInt16() & 0xFFFF));

        byte ValueFormat1 = (byte) reader.readInt16();
        byte ValueFormat2 = (byte) reader.readInt16();

        // The coverage table is parsed from its own offset; later its glyph map is looked up by
        // pair-set index to find the first glyph of each set.
        CmapSubtable cmapSubtable1 = new CmapSubtable(reader, baseOffset + offsets.get_Item(0) + CoverageOffset);
        cmapSubtable1.parseSubtable();

        if (SubTableFormat == 1)
        {
            short PairSetCount = reader.readInt16();
            for (long index = 0; (index & 0xFFFFFFFFL) < (long) (PairSetCount); index += 1)
            {
                // Each pair set is reached through a 16-bit offset; the position after that offset
                // is saved and restored, so the next offset in the array is read in turn.
                long dummy = ((long) (reader.readUInt16() & 0xFFFF));
                List<LookupRecord> records = new List<LookupRecord>();

                long saved = reader.getStream().getPosition();
                reader.getStream().setPosition(baseOffset + offsets.get_Item(0) + dummy);

                long PairValueCount = ((long) (reader.readUInt16() & 0xFFFF));
                for (long pair = 0; (pair & 0xFFFFFFFFL) < (PairValueCount & 0xFFFFFFFFL); pair += 1)
                {
                    long SecondGlyph = ((long) (reader.readUInt16() & 0xFFFF));
                    CmapInfo values1 = readValueRecord(ValueFormat1);
                    CmapInfo values2 = readValueRecord(ValueFormat2);

                    LookupRecord record = new LookupRecord(SecondGlyph, values1, values2);
                    records.addItem(record);

                    // A pair is indexed only when the coverage map has an entry for the pair-set
                    // index; if index 2 maps to glyph 40, each record of set 2 is stored under 40.
                    if (cmapSubtable1.getGlyphMap().containsKey(index))
                        lookup.add((cmapSubtable1.getGlyphMap().get_Item(index)), record);
                }

                reader.getStream().setPosition(saved);
            }
        }
        else
        {
            long offsetClassDef1 = ((long) (reader.readUInt16() & 0xFFFF));
            CmapSubtable2 class1 = new CmapSubtable2(reader, baseOffset + offsets.get_Item(0) + offsetClassDef1);
            class1.readMappings();

            long offsetClassDef2 = ((long) (reader.readUInt16() & 0xFFFF));
            CmapSubtable2 class2 = new CmapSubtable2(reader, baseOffset + offsets.get_Item(0) + offsetClassDef2);
            class2.readMappings();

            long class1Count = ((long) (reader.readUInt16() & 0xFFFF));
            long class2Count = ((long) (reader.readUInt16() & 0xFFFF));

            // When both value formats are zero, no value record has any bytes, so the class matrix
            // is skipped.
            boolean hasValues = (ValueFormat1 != 0) || (ValueFormat2 != 0);
            for (long firstClass = 0; hasValues && (firstClass & 0xFFFFFFFFL) < (class1Count & 0xFFFFFFFFL); firstClass += 1)
            {
                List<LookupRecord> records = new List<LookupRecord>();

                for (long secondClass = 0; (secondClass & 0xFFFFFFFFL) < (class2Count & 0xFFFFFFFFL); secondClass += 1)
                {
                    long index = secondClass;
                    // Both records are read for every cell, even empty ones, because the matrix is
                    // laid out row by row and skipping one would shift every later read.
                    CmapInfo values1 = readValueRecord(ValueFormat1);
                    CmapInfo values2 = readValueRecord(ValueFormat2);

                    if ((values1.isEmpty() == false) || (values2.isEmpty() == false))
                    {
                        LookupRecord record = new LookupRecord(index, values1, values2);

                        // A non-empty cell is expanded to every glyph pair of the two classes:
                        // class1 glyphs {10, 11} and class2 glyphs {20} give records 10 to 20 and
                        // 11 to 20, each stored under the first glyph.
                        if (class1.getGlyphMap().containsKey(firstClass) && class2.getGlyphMap().containsKey(secondClass))
                        {
                            for (int i1 = 0; i1 < class1.getGlyphMap().get_Item(firstClass).size(); i1++)
                                for (int i2 = 0; i2 < class2.getGlyphMap().get_Item(secondClass).size(); i2++)
                                {
                                    LookupRecord pairRecord = new LookupRecord(class2.getGlyphMap().get_Item(secondClass).get_Item(i2), values1, values2);

                                    lookup.add((class1.getGlyphMap().get_Item(firstClass).get_Item(i1)), pairRecord);
                                }
                        }

                        records.addItem(record);
                    }
                }
            }
        }

        // Puts back the position saved in the constructor, so parsing leaves the caller's stream
        // where it was.
        reader.getStream().setPosition(startPosition);
    }

    /**
     * Parse a value record
     * @return value record
     */
    private CmapInfo readValueRecord(byte ValueFormat)
    {
        // Fields are read in bit order because they follow one another in the stream; a format
        // with no bits set reads nothing.
        CmapInfo result = new CmapInfo();

        if ((ValueFormat & 1) != 0)
            result.setPlatformId(reader.readInt16());
        if ((ValueFormat & 2) != 0)
            result.setEncodingId(reader.readInt16());
        if ((ValueFormat & 4) != 0)
            result.setFormat(reader.readInt16());
        if ((ValueFormat & 8) != 0)
            result.setLanguage(reader.readInt16());

        if ((ValueFormat & 0x10) != 0)
            result.setGlyphToCharMap(readPackedValues());
        if ((ValueFormat & 0x20) != 0)
            result.setCharToGlyphMap(readPackedValues());
        if ((ValueFormat & 0x40) != 0)
            result.setLigatureMap(readPackedValues());
        if ((ValueFormat & 0x80) != 0)
            result.setAlternateMap(readPackedValues());

        return result;
    }

    /**
     * Create packed values map from subtable
     * @return packed values map
     */
    private Dictionary<Long, Integer> readPackedValues()
    {
        Dictionary<Long, Integer> result = null;

        // This local baseOffset is the position just after the offset word. It hides the field and
        // is restored at the end, so the value record goes on reading from there. DeltaFormat
        // values other than 1 to 3 leave the result null.
        long Offset = ((long) (reader.readUInt16() & 0xFFFF));
        long baseOffset = reader.getStream().getPosition();

        reader.getStream().setPosition(this.baseOffset + offsets.get_Item(0) + Offset);

        long StartSize = ((long) (reader.readUInt16() & 0xFFFF));
        long EndSize = ((long) (reader.readUInt16() & 0xFFFF));
        int DeltaFormat = reader.readUInt16() & 0xFFFF;

        if ((DeltaFormat == 1) || (DeltaFormat == 2) || (DeltaFormat == 3))
        {
            result = new Dictionary<Long, Integer>();
            // bitCount is 2, 4 or 8 for formats 1, 2 and 3, which gives 8, 4 or 2 values per
            // 16-bit word and masks of 3, 15 or 255.
            int bitCount = TypeHelper.castToInt32(Double.valueOf(MathUtil.pow(2.0, DeltaFormat)), 14);
            int valuesPerWord = (16 / bitCount);
            int mask = TypeHelper.castToInt32(Double.valueOf(MathUtil.pow(2.0, bitCount) - 1), 14);

            long current = StartSize;
            do
            {
                long value = ((long) (reader.readUInt16() & 0xFFFF));

                for (int i = 0; i < valuesPerWord; i++)
                {
                    // At most EndSize - StartSize + 1 values are kept, and unused slots in the
                    // last word are dropped: sizes 10 to 12 in format 3 read two words and keep
                    // three values.
                    if (result.size() <= (((EndSize & 0xFFFFFFFFL) - (StartSize & 0xFFFFFFFFL)) & 0xFFFFFFFFL))
                    {
                        // Values are taken from the highest bits downward, signed. For example,
                        // word 0x1234 in format 2 gives 1, 2, 3, 4.
                        int extracted = (int) ((value >> (16 - (i + 1) * bitCount)) & mask);
                        // Values above half the mask are negative: in format 3 the byte 0xFB (251)
                        // becomes 251 - 256 = -5.
                        if (extracted > (mask >> 1))
                            extracted -= mask + 1;
                        result.addItem(current++, extracted);
                    }
                }
            } while ((current & 0xFFFFFFFFL) <= (EndSize & 0xFFFFFFFFL));
        }

        reader.getStream().setPosition(baseOffset);
        return result;
    }
}
