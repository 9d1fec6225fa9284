/*
 * Parses a format 2 character-to-glyph subtable, in which the high byte of a code selects a
 * subheader and the low byte indexes that subheader's run of glyph ids. It then answers single
 * lookups and builds a glyph cache from them. read must run before getGlyphIndex or buildCharMap,
 * because it fills subHeaderKeys, subHeaders, glyphIdArrayOffset and glyphIndexArray, which the
 * lookups share. buildCharMap calls getGlyphIndex for every char value and pairs each nonzero
 * result with its horizontal metric. SubHeader holds the per-run fields plus the stream position
 * they are measured from, and it is registered with TypeConverter so the type helpers can create
 * it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap;

import com.belvovio.signature.internal.c.a.pd.internal.cff.CmapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontTable;
import com.belvovio.signature.internal.c.a.pd.internal.cff.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.cff.GlyphCache;
import com.belvovio.signature.internal.c.a.pd.internal.cff.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.cff.IndexPair;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ObjectActivator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

/**
 * High-byte mapping through table.
 */
public class CmapFormat2 extends CmapSubtable
{
    /**
     * One key per possible high byte (0 to 255). Each key is a subheader index times 8, so
     * getGlyphIndex divides by 8, and key 0 means the byte is looked up on its own in the first
     * subheader.
     */
    private int[] subHeaderKeys = new int[256];

    /**
     * Stream position of the lowest glyph id referenced by any subheader. glyphIndexArray starts
     * here, so a stream position becomes an array index by subtracting this value and halving.
     */
    private long glyphIdArrayOffset;

    /**
     * One entry per distinct value in subHeaderKeys; keys 0, 8 and 16 give three subheaders.
     */
    private SubHeader[] subHeaders;

    /**
     * Value object for one subheader; copy, equals and both clone methods all go through the same
     * five fields.
     */
    private static class SubHeader extends BaseObject
    {

        /**
         * First valid low-byte for this SubHeader.
         */
        public int firstCode;

        /**
         * Number of valid low-bytes for this SubHeader.
         */
        public int entryCount;

        /**
         * Signed amount added to a nonzero glyph id taken from the array.
         */
        public short idDelta;

        /**
         * Byte distance from glyphOffset to this run's first glyph id; only the low 16 bits are
         * used.
         */
        public int idRangeOffset;

        /**
         * Stream position right after the idRangeOffset field of this SubHeader.
         */
        public long glyphOffset;

        /**
         * Copies the fields of this object to another one.
         *
         * @param dest The object to copy to.
         */
        public void copyTo(SubHeader dest)
        {
            dest.firstCode = this.firstCode;
            dest.entryCount = this.entryCount;
            dest.idDelta = this.idDelta;
            dest.idRangeOffset = this.idRangeOffset;
            dest.glyphOffset = this.glyphOffset;
        }

        /**
         * Copies an object.
         *
         * @return The copy.
         */
        public SubHeader copy()
        {
            SubHeader clone = new SubHeader();
            copyTo(clone);
            return clone;
        }

        @Override
        public Object clone()
        {
            return this.copy();
        }

        private boolean equalsFields(SubHeader other)
        {
            return other.firstCode == firstCode &&
                    other.entryCount == entryCount &&
                    other.idDelta == idDelta &&
                    other.idRangeOffset == idRangeOffset &&
                    other.glyphOffset == glyphOffset;
        }

        @Override
        public boolean equals(Object input)
        {
            if (ObjectHelper.referenceEquals(null, input))
            {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, input))
            {
                return true;
            }
            if (!(input instanceof SubHeader))
            {
                return false;
            }
            return equalsFields((SubHeader) input);
        }

        /**
         * Method for static checking is two objects are same
         *
         * @param objectOne first object to compare
         * @param objectTwo second object to compare
         * @return result if two objects are same
         */
        public static boolean sameAs(SubHeader objectOne, SubHeader objectTwo)
        {
            // objectOne must not be null, because equals is called on it; a null objectTwo gives
            // false.
            return objectOne.equals(objectTwo);
        }

        @Override
        public Object Clone()
        {
            return this.copy();
        }

        @Override
        public void CloneTo(Object dest)
        {
            copyTo((SubHeader) dest);
        }
    }

    /**
     * Registers a factory so TypeConverter can create SubHeader instances. It runs once when the
     * class loads, before read builds the subHeaders array.
     */
    static
    {
        /**
         * Static constructor. Explicitly registers the type converters for this type.
         */

        TypeConverter.register(SubHeader.class, new ObjectActivator()
        {
            public SubHeader create()

            {
                return new SubHeader();
            }

            @Override
            public Object createObject()
            {
                return create();
            }
        });
    }

    /**
     * Glyph ids covering every subheader's run, read from glyphIdArrayOffset up to the furthest
     * run end.
     */
    private int[] glyphIndexArray;

    public CmapFormat2(int platformId, int encodingId, FontTable source)
    {
        super(platformId, encodingId, source);
    }

    /**
     * Reads and parses a CMAP format 2 table.
     *
     * @param reader A reader.
     */
    @Override
    public void read(BinaryStreamReader reader)
    {
        // The two leading fields are skipped; the subtable length is not used to size anything
        // here.
        reader.readUInt32(); // Length.
        reader.readUInt32(); // Version (language).

        // Collects the distinct key values only to count them; the stored values stay null.
        IDictionary2<Integer, Object> allKeys = new Dictionary2<Integer, Object>();
        for (int i = 0; i < 256; i++)
        {
            subHeaderKeys[i] = reader.readUInt32() & 0xFFFF;
            if (!allKeys.containsKey(subHeaderKeys[i]))
            {
                allKeys.addItem(subHeaderKeys[i], null);
            }
        }

        subHeaders = (SubHeader[]) ArrayHelper.toArray(ArrayHelper.newArray(TypeConverter.getType(SubHeader.class), allKeys.size()));
        // Starts at the end of the stream and is lowered below to the smallest run start seen.
        this.glyphIdArrayOffset = reader.getStream().getLength() - 1;

        long maxOffset = 0;
        for (int i = 0; i < subHeaders.length; i++)
        {
            subHeaders[i] = new SubHeader();
            subHeaders[i].firstCode = reader.readUInt32();
            subHeaders[i].entryCount = reader.readUInt32();
            subHeaders[i].idDelta = reader.readInt16();

            // The offset into the font file until the glyphIndexArray[...], for this subheader.
            subHeaders[i].idRangeOffset = reader.readUInt32();
            // Recorded before any seek, because idRangeOffset is measured from this position.
            subHeaders[i].glyphOffset = reader.getStream().getPosition();

            // Run start and end as stream positions, with entryCount two-byte ids per run. For
            // example, position 300, idRangeOffset 40 and entryCount 10 give a start of 340 and an
            // end of 360.
            long subHeaderStart = reader.getStream().getPosition() + (subHeaders[i].idRangeOffset & 0xffff);
            long subHeaderEnd = reader.getStream().getPosition() + (subHeaders[i].idRangeOffset & 0xffff) + (subHeaders[i].entryCount & 0xffff) * 2;

            if (subHeaderStart < this.glyphIdArrayOffset)
            {
                this.glyphIdArrayOffset = subHeaderStart;
            }
            if (subHeaderEnd > maxOffset)
            {
                maxOffset = subHeaderEnd;
            }
        }

        // Read the glyphIndexArray.
        int glypIndexArrayLength = (int) Math.max(0L, (maxOffset - this.glyphIdArrayOffset) / 2);
        // The byte span from the lowest start to the highest end is halved and clamped at zero; a
        // start of 340 and an end of 360 give 10 entries.
        glyphIndexArray = new int[glypIndexArrayLength];
        // Repositions the stream to the lowest run start before reading the shared array.
        reader.getStream().seek(this.glyphIdArrayOffset, 0);
        for (long i = 0; i < glyphIndexArray.length; i++)
        {
            glyphIndexArray[(int) i] = reader.readUInt32();
        }

        // Read next table if any.
        super.read(reader);
    }

    @Override
    public int getGlyphIndex(char character)
    {
        // Takes the char's two bytes; for a Big5 subtable (isNotBig5 false), encodeChar supplies
        // the bytes instead.
        byte[] data = BitConverter2.getBytes((short) character);
        if (!isNotBig5())
        {
            data = encodeChar(character);
        }

        byte firstByte = data[0];
        int index;
        byte codeByte;

        if (data.length > 1)
        {
            // The key for the first byte picks the subheader. Key 0 means the first byte itself is
            // the code looked up in subheader 0; any other key makes the second byte the low byte.
            index = this.subHeaderKeys[firstByte & 0xFF] / 8;

            if (index == 0)
            {
                codeByte = firstByte;
            }
            else
            {
                codeByte = data[1];
            }
        }
        else
        {
            // A one-byte encoding always uses subheader 0 with that byte.
            index = 0;
            codeByte = firstByte;
        }

        // A key beyond the parsed subheaders maps to glyph 0.
        if (index < 0 || index >= this.subHeaders.length)
        {
            return 0;
        }

        SubHeader subHeader = this.subHeaders[index].copy();

        // The code byte must lie in [firstCode, firstCode + entryCount); for example, firstCode
        // 0x40 with entryCount 4 accepts 0x40 through 0x43.
        if ((subHeader.firstCode & 0xFFFF) <= (codeByte & 0xFF) && (codeByte & 0xFF) < (subHeader.firstCode & 0xFFFF) + (subHeader.entryCount & 0xFFFF))
        {
            // Converts the run start into an array index and adds the offset within the run. For
            // example, glyphOffset 300, idRangeOffset 40 and glyphIdArrayOffset 330 give (300 + 40
            // - 330) / 2 = 5, and code byte 0x42 with firstCode 0x40 adds 2, giving index 7.
            long arrayIndex = (subHeader.glyphOffset + (subHeader.idRangeOffset & 0xFFFF) - this.glyphIdArrayOffset) / 2 + ((codeByte & 0xFF) - (subHeader.firstCode & 0xFFFF));
            if (arrayIndex < 0 || arrayIndex >= this.glyphIndexArray.length)
            {
                return 0;
            }
            int glyphIndex = this.glyphIndexArray[(int) arrayIndex] & 0xFFFF;

            // Spec:
            // "This mapping is done by adding idDelta to the glyph index; any value
            // greater than 65535 should be calculated modulo 65536."
            if (glyphIndex != 0)
            {
                // A zero id stays zero as the missing glyph; only nonzero ids get idDelta added.
                glyphIndex = (glyphIndex + subHeader.idDelta) % 65536;
            }

            return glyphIndex;
        }

        return 0;
    }

    @Override
    public GlyphCache buildCharMap(HorizontalMetrics metrics)
    {
        GlyphCache map = new GlyphCache(((CmapTable) this.getSource()).hasWindowsSymbolTable());
        for (char c = 0; ; c++)
        {
            int index = getGlyphIndex(c);
            // Only codes that map to a nonzero glyph are added, each paired with the metric for
            // its glyph index.
            if (index > 0)
            {
                IndexPair pair = metrics.getMetric(index).copy();
                Glyph glyph = new Glyph(c, index, pair.key & 0xFFFF, pair.value);
                map.addGlyph(glyph);
                if (glyph.getGlyphIndex() == 0)
                {
                    map.setDefaultGlyph(glyph);
                }
            }
            // The explicit break ends the scan, because incrementing c past 0xFFFF wraps it to 0
            // and the loop would never stop.
            if (c >= 0xFFFF)
            {
                break;
            }
        }
        return map;
    }
}
