package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class GlyphLocationTable {

    ////////////////////////////////////////////////////////////////////////////
    // Embedded types
    private static class LocaDataReader {
        private int position = 0;
        private byte[] data;

        /**
         * The location for the current record.
         */
        public int offset;

        /**
         * The flags for the current record.
         */
        public short value;

        /**
         * Initializes a new instance of the LocaDataReader class.
         *
         * @param reader     the reader.
         * @param glyphCount the glyph count.
         * @param repeats    the repeats.
         */
        public LocaDataReader(BinaryReader reader, int glyphCount, int repeats) {
            this.data = reader.readBytes((4 * glyphCount) + (2 * repeats));
        }

        /**
         * Reads the next location.
         */
        public void readLocation() {
            int offset = TypeConverter.castByte(this.data[this.position++], 6);
            offset <<= 8;
            offset |= TypeConverter.castByte(this.data[this.position++], 6);

            this.offset = TypeConverter.castToInt(offset, 9);

            int value = TypeConverter.castByte(this.data[this.position++], 6);
            value <<= 8;
            value |= TypeConverter.castByte(this.data[this.position++], 6);

            this.value = TypeConverter.castToShort(value, 9);
        }

        /**
         * Reads the flags entry.
         *
         * @return the entry.
         */
        public short readShort() {
            int value = TypeConverter.castByte(this.data[this.position++], 6);
            value <<= 8;
            value |= TypeConverter.castByte(this.data[this.position++], 6);

            return this.value = TypeConverter.castToShort(value, 9);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Members
    public GlyphLocation[] locations;
    public short[] extraOffsets;

    /// <summary>
    /// Initializes a new instance of the GlyphLocationTable class.
    /// </summary>
    /// <param name="reader">the reader.</param>
    /// <param name="glyphCount">The glyph count.</param>
    /// <param name="locationOffsetsCount">The location offsets count.</param>
    public GlyphLocationTable(BinaryReader reader, int glyphCount, int locationOffsetsCount) {
        int remaining = Math.max(0, locationOffsetsCount - glyphCount);
        LocaDataReader locaDataReader = new LocaDataReader(reader, glyphCount, remaining);

        this.locations = new GlyphLocation[glyphCount];

        for (int i = 0; i < glyphCount; i++) {
            locaDataReader.readLocation();

            this.locations[i] = new GlyphLocation(locaDataReader.offset, locaDataReader.value);
        }

        this.extraOffsets = new short[remaining];

        // fill out remaining offsets
        for (int i = 0; i < remaining; i++) {
            this.extraOffsets[i] = locaDataReader.readShort();
        }
    }

    /**
     * Retrieve an individual locations for the specified glyph.
     *
     * @param index the glyph index.
     * @return the location
     */
    public GlyphLocation getLocation(int index) {
        if (index < this.locations.length) {
            return this.locations[index];
        } else {
            GlyphLocation location = this.locations[this.locations.length - 1].copy();
            short flags = 0;
            if (index - this.locations.length < this.extraOffsets.length) {
                flags = this.extraOffsets[index - this.locations.length];
            }
            return new GlyphLocation(location.offset, flags);
        }
    }
}
